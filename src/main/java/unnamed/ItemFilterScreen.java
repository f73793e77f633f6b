/*
 * Edits and stores the item pickup settings: whether pickup range is limited, the range itself,
 * nineteen category flags, and a list of single items the user chose. refreshForm copies the
 * static flags and AutoFlags into the form widgets and shows the form. The save command checks the
 * range, copies the widgets back into the statics and writes them as 21 text records to
 * "wt9xItemSetting". Chosen items are held in pickedItems as HelpText id/text pairs and stored as
 * one "id:text" record each in "wt9xItemOption". addItem appends an item, the list screen's delete
 * and done commands edit and rewrite the list, and loadSettings reads both stores back.
 */
package unnamed;

import SeldaTor.BiKenVNMidlet;
import SeldaTor.GameCanvas;
import SeldaTor.GameCanvas2;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextField;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class ItemFilterScreen implements CommandListener
{
	private Form settingsForm = new Form("Cài đặt nhặt đồ");
	
	private Command saveCommand = new Command("Lưu", Command.OK, 0),
	doneCommand = new Command("Xong", Command.BACK, 0),
	deleteCommand = new Command("Xóa", Command.OK, 1),
	cancelCommand = new Command("Hủy", Command.CANCEL, 2),
	advancedCommand = new Command("Nâng cao", Command.SCREEN, 1);
	
	/**
	 * Each flag sits at the same position in filterOptions, in the ChoiceGroup and in the settings
	 * store, where the store position is one higher: filterStone1 is choice index 13 and record
	 * 14. These initial values apply until loadSettings reads a complete store.
	 */
	public static boolean
	filterAll = false,
	filterMoney = true,
	filterEvent = true,
	filterHpLv1 = false,
	filterHpLv10 = true,
	filterHpLv30 = true,
	filterHpLv50 = true,
	filterHpLv70 = true,
	filterMpLv1 = false,
	filterMpLv10 = true,
	filterMpLv30 = true,
	filterMpLv50 = true,
	filterMpLv70 = true,
	filterStone1 = false,
	filterStone2 = false,
	filterStone3 = true,
	filterStone4 = true,
	filterStone5 = true,
	filterAllWeapons = true;	
	
	/**
	 * Holds one HelpText per chosen item, with the item id and name. addItem refuses an id that is
	 * already present, but loadSettings appends without checking.
	 */
	public static ItemList pickedItems = new ItemList();
	
	private ChoiceGroup filterChoices;
	/**
	 * Reloaded each time the list is shown. It stays null if the image can't be loaded, and the
	 * rows then show without an icon.
	 */
	private Image acceptIcon;
	private List itemList;
	
	// Item names
	private String[] filterOptions = 
	{
		"Tất cả", "Yên", "Sự kiện & Nhiệm vụ", "Bình HP lv 1", "Bình HP lv 10",
		"Bình HP lv 30", "Bình HP lv 50", "Bình HP lv 70", "Bình MP lv 1",
		"Bình MP lv 10", "Bình MP lv 30", "Bình MP lv 50", "Bình MP lv 70",
		"Đá cấp 1", "Đá cấp 2", "Đá cấp 3",
		"Đá cấp 4", "Đá cấp 5", "All Vũ Khí"
	};
	
	// Item icons
	private Image[] filterIcons = new Image[19];
	
	/**
	 * The text is read only when "Giới hạn" is selected at save time. With at most 5 digits, the
	 * parsed value always fits in an int.
	 */
	private TextField rangeField = new TextField("Phạm vi:", "", 5, TextField.NUMERIC);
	
	// Khoang cach nhat do
	private ChoiceGroup rangeChoice = new ChoiceGroup("• Nhặt xa:", ChoiceGroup.EXCLUSIVE, new String[] { "Toàn map", "Giới hạn" }, new Image[2]);
	
	/**
	 * The form is only built here; refreshForm shows it. This object listens to both the form and
	 * the item list, so commandAction tells them apart by the Displayable it receives.
	 */
	public ItemFilterScreen()
	{
		filterChoices = new ChoiceGroup("• Lọc đồ:", ChoiceGroup.MULTIPLE, filterOptions, filterIcons);
		settingsForm.append(rangeChoice);
		settingsForm.append(rangeField);
		settingsForm.append(filterChoices);
		settingsForm.addCommand(saveCommand);
		settingsForm.addCommand(cancelCommand);
		settingsForm.addCommand(advancedCommand);
		settingsForm.setCommandListener(this);
	}
	
	/**
	 * Rebuilds the list from pickedItems on every call, so earlier deletions appear at once. When
	 * the list is empty, an alert is shown instead. An Alert set without a next screen returns to
	 * the current screen, the form, once it is dismissed.
	 */
	private void showItemList()
	{
		if (pickedItems.size() > 0)
		{
			try
			{
				acceptIcon = Image.createImage("/x1/accept.png");
			}
			catch (IOException e)
			{
			}
			
			itemList = new List("Lọc đồ tùy chọn", List.IMPLICIT);
			
			for (int i = 0; i < pickedItems.size(); i++)
			{
				HelpText item = (HelpText)pickedItems.elementAt(i);
				
				// Rows read "id: text". Delete splits the row on ':' and compares only the id
				// part, so the space after the colon does not matter.
				itemList.append(item.id + ": " + item.text, acceptIcon);
			}
			
			itemList.addCommand(doneCommand);
			itemList.addCommand(deleteCommand);
			itemList.setCommandListener(this);
			Display.getDisplay(BiKenVNMidlet.instance).setCurrent(itemList);
		}
		else
		{
			Alert alert = new Alert("Thông báo", "Danh sách trống. Mở hành trang chọn món đồ bạn muốn thêm!", null, AlertType.INFO);
			alert.setTimeout(Alert.FOREVER);
			Display.getDisplay(BiKenVNMidlet.instance).setCurrent(alert);
		}
	}
	
	public final void refreshForm()
	{
		if (!AutoFlags.rangeLimited)
		{
			// Neu khong gioi han phạm vi -> chon phan tu 1 (Toan map)
			rangeChoice.setSelectedIndex(0, true);
		}
		else
		{
			// Neu gioi han -> chon phan tu 2 (Gioi han)
			rangeChoice.setSelectedIndex(1, true);
		}
		
		rangeField.setString(Integer.toString(AutoFlags.pickupRange));
		
		// The indexes follow the order of filterOptions and must stay in step with the save and
		// load code below.
		filterChoices.setSelectedIndex(0, filterAll);
		filterChoices.setSelectedIndex(1, filterMoney);
		filterChoices.setSelectedIndex(2, filterEvent);
		filterChoices.setSelectedIndex(3, filterHpLv1);
		filterChoices.setSelectedIndex(4, filterHpLv10);
		filterChoices.setSelectedIndex(5, filterHpLv30);
		filterChoices.setSelectedIndex(6, filterHpLv50);
		filterChoices.setSelectedIndex(7, filterHpLv70);
		filterChoices.setSelectedIndex(8, filterMpLv1);
		filterChoices.setSelectedIndex(9, filterMpLv10);
		filterChoices.setSelectedIndex(10, filterMpLv30);
		filterChoices.setSelectedIndex(11, filterMpLv50);
		filterChoices.setSelectedIndex(12, filterMpLv70);
		filterChoices.setSelectedIndex(13, filterStone1);
		filterChoices.setSelectedIndex(14, filterStone2);
		filterChoices.setSelectedIndex(15, filterStone3);
		filterChoices.setSelectedIndex(16, filterStone4);
		filterChoices.setSelectedIndex(17, filterStone5);
		filterChoices.setSelectedIndex(18, filterAllWeapons);
		Display.getDisplay(BiKenVNMidlet.instance).setCurrent(settingsForm);
	}
	
	public final void commandAction(Command command, Displayable d)
	{
		if (d == settingsForm)
		{
			if (command == saveCommand)
			{
				// The choices are taken after this check, so an early return leaves them as they were.
				if (rangeChoice.isSelected(1))
				{
					// The text is trimmed first, so input made only of spaces counts as empty.
					String distance = rangeField.getString().trim();
					
					if (distance.equals(""))
					{
						Display.getDisplay(BiKenVNMidlet.instance).setCurrent(new Alert("Lỗi", "Bạn chưa nhập khoảng cách nhặt xa!", null, AlertType.ERROR));
						return;
					}
					
					try
					{
						// "40" passes and is stored. "20" or "-5" parse but fall under the minimum
						// of 35 and are rejected. Text that is not a number lands in the catch
						// below. After each error alert, the form comes back with nothing saved.
						int dis = Integer.parseInt(distance);
						
						// Kiem tra khoang cach co qua ngan
						if (dis < 35)
						{
							Display.getDisplay(BiKenVNMidlet.instance).setCurrent(new Alert("Lỗi", "Khoảng cách nhặt xa gần thế?", null, AlertType.ERROR));
							return;
						}
						else
						{
							AutoFlags.pickupRange = dis;
						}
					}
					catch (NumberFormatException e)
					{
						Display.getDisplay(BiKenVNMidlet.instance).setCurrent(new Alert("Lỗi", "Vui lòng nhập một số nguyên!", null, AlertType.ERROR));
						return;
					}
				}
				
				// This is reached only when the checks passed or the range is "Toàn map". In the
				// second case, pickupRange keeps its old value and is saved unchanged.
				AutoFlags.rangeLimited = rangeChoice.isSelected(1);
				
				filterAll = filterChoices.isSelected(0);
				filterMoney = filterChoices.isSelected(1);
				filterEvent = filterChoices.isSelected(2);
				filterHpLv1 = filterChoices.isSelected(3);
				filterHpLv10 = filterChoices.isSelected(4);
				filterHpLv30 = filterChoices.isSelected(5);
				filterHpLv50 = filterChoices.isSelected(6);
				filterHpLv70 = filterChoices.isSelected(7);
				filterMpLv1 = filterChoices.isSelected(8);
				filterMpLv10 = filterChoices.isSelected(9);
				filterMpLv30 = filterChoices.isSelected(10);
				filterMpLv50 = filterChoices.isSelected(11);
				filterMpLv70 = filterChoices.isSelected(12);
				filterStone1 = filterChoices.isSelected(13);
				filterStone2 = filterChoices.isSelected(14);
				filterStone3 = filterChoices.isSelected(15);
				filterStone4 = filterChoices.isSelected(16);
				filterStone5 = filterChoices.isSelected(17);
				filterAllWeapons = filterChoices.isSelected(18);
				
				// The variable starts as null so that the error path can close the store only when
				// openRecordStore succeeded.
				RecordStore myRS = null;
				try
				{
					myRS = RecordStore.openRecordStore("wt9xItemSetting", true);
					
					// A newly created store has no records, so 21 one-byte placeholders are added
					// first. In a new store they get record ids 1 through 21, which the setRecord
					// calls below overwrite.
					if (myRS.getNumRecords() < 21)
					{
						// Lan dau chua luu
						for (int i = 0; i < 21; i++)
						{
							myRS.addRecord(new byte[1], 0, 1);
						}
					}
					
					// Flags are stored as the text of the boolean and the range as decimal digits.
					// loadSettings reads a flag as true only when its record equals
					// String.valueOf(true).
					byte[]  output1 = String.valueOf(filterAll).getBytes(),
					output2 = String.valueOf(filterMoney).getBytes(),
					output3 = String.valueOf(filterEvent).getBytes(),
					output4 = String.valueOf(filterHpLv1).getBytes(),
					output5 = String.valueOf(filterHpLv10).getBytes(),
					output6 = String.valueOf(filterHpLv30).getBytes(),
					output7 = String.valueOf(filterHpLv50).getBytes(),
					output8 = String.valueOf(filterHpLv70).getBytes(),
					output9 = String.valueOf(filterMpLv1).getBytes(),
					output10 = String.valueOf(filterMpLv10).getBytes(),
					output11 = String.valueOf(filterMpLv30).getBytes(),
					output12 = String.valueOf(filterMpLv50).getBytes(),
					output13 = String.valueOf(filterMpLv70).getBytes(),
					output14 = String.valueOf(filterStone1).getBytes(),
					output15 = String.valueOf(filterStone2).getBytes(),
					output16 = String.valueOf(filterStone3).getBytes(),
					output17 = String.valueOf(filterStone4).getBytes(),
					output18 = String.valueOf(filterStone5).getBytes(),
					output19 = String.valueOf(filterAllWeapons).getBytes(),
					output20 = String.valueOf(AutoFlags.rangeLimited).getBytes(),
					output21 = Integer.toString(AutoFlags.pickupRange).getBytes();
					
					myRS.setRecord(1, output1, 0, output1.length);
					myRS.setRecord(2, output2, 0, output2.length);
					myRS.setRecord(3, output3, 0, output3.length);
					myRS.setRecord(4, output4, 0, output4.length);
					myRS.setRecord(5, output5, 0, output5.length);
					myRS.setRecord(6, output6, 0, output6.length);
					myRS.setRecord(7, output7, 0, output7.length);
					myRS.setRecord(8, output8, 0, output8.length);
					myRS.setRecord(9, output9, 0, output9.length);
					myRS.setRecord(10, output10, 0, output10.length);
					myRS.setRecord(11, output11, 0, output11.length);
					myRS.setRecord(12, output12, 0, output12.length);
					myRS.setRecord(13, output13, 0, output13.length);
					myRS.setRecord(14, output14, 0, output14.length);
					myRS.setRecord(15, output15, 0, output15.length);
					myRS.setRecord(16, output16, 0, output16.length);
					myRS.setRecord(17, output17, 0, output17.length);
					myRS.setRecord(18, output18, 0, output18.length);
					myRS.setRecord(19, output19, 0, output19.length);
					
					// Ban ghi cho khoang cach nhat xa
					myRS.setRecord(20, output20, 0, output20.length);
					myRS.setRecord(21, output21, 0, output21.length);
					
					myRS.closeRecordStore();
				}
				catch (RecordStoreException e)
				{
					// The static flags already hold the new values, so they still apply for this
					// session even though the store is closed and deleted. The next save then
					// recreates the store with fresh placeholders.
					Display.getDisplay(BiKenVNMidlet.instance).setCurrent(GameCanvas2.current);
					GameCanvas.showMessage("Lỗi. Không thể lưu dữ liệu!");
					
					closeStore(myRS);
					deleteStore("wt9xItemSetting");
					return;
				}
				
				// On success, control returns to the game canvas with a message and then to the
				// skill menu.
				Display.getDisplay(BiKenVNMidlet.instance).setCurrent(GameCanvas2.current);
				GameCanvas.showMessage("Lưu cài đặt thành công");
				MenuController.getInstance();
				MenuController.showSkillMenu();
			}
			else if (command == advancedCommand)
			{
				showItemList();
			}
			else
			{
				Display.getDisplay(BiKenVNMidlet.instance).setCurrent(GameCanvas2.current);
			}
		}
		else if (d == itemList)
		{
			// Selecting a row does nothing, and the list stays on screen.
			if (command == List.SELECT_COMMAND)
			{
				return;
			}
			else if (command == deleteCommand)
			{
				// getSelectedIndex gives -1 when the list has no rows.
				int index = itemList.getSelectedIndex();
				// Danh sach rong, khong co gi de xoa
				if (index < 0)
				{
					return;
				}
				// The row and the pickedItems entry are removed separately, and they are matched
				// by id text. For example, the row "105: Sword" splits to "105", which equals
				// String.valueOf(105). Only the first match is removed. The store is not changed
				// until Xong is chosen.
				String[] idText = MenuController.splitString(itemList.getString(index), ":");
				
				itemList.delete(index);
				
				for (int i = 0; i < pickedItems.size(); i++)
				{
					HelpText item = (HelpText)pickedItems.elementAt(i);
					
					if (idText[0].equals(String.valueOf(item.id)))
					{
						pickedItems.removeElementAt(i);
						break;
					}
				}
				// Returning here keeps the list on screen after a delete.
				return;
			}
			else if (command == doneCommand)
			{
				// Luu lai
				deleteStore("chipItemOption");
				// Both stores are deleted and "wt9xItemOption" is then rebuilt from pickedItems,
				// so the store matches the list after any deletions. An empty list leaves no store
				// at all. Deleting a store that doesn't exist only prints the exception.
				deleteStore("wt9xItemOption");
				if (pickedItems.size() > 0)
				{
					RecordStore myStore = null;
					try
					{
						myStore = RecordStore.openRecordStore("wt9xItemOption", true);
						for (int i = 0; i < pickedItems.size(); i++)
						{
							HelpText item = (HelpText)pickedItems.elementAt(i);
							
							// The text is encoded as UTF-8 to match the UTF-8 decoding in
							// loadSettings.
							byte[] bos = (item.id + ":" + item.text).getBytes("UTF-8");
							
							myStore.addRecord(bos, 0, bos.length);
						}
						
						myStore.closeRecordStore();
					}
					catch (UnsupportedEncodingException e)
					{
					}
					catch (RecordStoreException e)
					{
						closeStore(myStore);
						deleteStore("wt9xItemOption");
					}
				}
			}
			
			// Every list command other than select and delete ends here and returns to the form.
			// This includes Xong when the rewrite failed.
			Display.getDisplay(BiKenVNMidlet.instance).setCurrent(settingsForm);
		}
	}
	
	public static void loadSettings()
	{
		RecordStore myStore = null;
		try
		{
			// With create set to false, a store that doesn't exist throws a RecordStoreException.
			// The catch below then closes nothing and tries a delete that only prints, so the
			// defaults stay.
			myStore = RecordStore.openRecordStore("wt9xItemSetting", false);
			// A store with fewer than 21 records leaves every flag and the range as they are, but
			// it is still closed.
			if (myStore != null && myStore.getNumRecords() >= 21)
			{
				String output1 = new String(myStore.getRecord(1));
				String output2 = new String(myStore.getRecord(2));
				String output3 = new String(myStore.getRecord(3));
				String output4 = new String(myStore.getRecord(4));
				String output5 = new String(myStore.getRecord(5));
				String output6 = new String(myStore.getRecord(6));
				String output7 = new String(myStore.getRecord(7));
				String output8 = new String(myStore.getRecord(8));
				String output9 = new String(myStore.getRecord(9));
				String output10 = new String(myStore.getRecord(10));
				String output11 = new String(myStore.getRecord(11));
				String output12 = new String(myStore.getRecord(12));
				String output13 = new String(myStore.getRecord(13));
				String output14 = new String(myStore.getRecord(14));
				String output15 = new String(myStore.getRecord(15));
				String output16 = new String(myStore.getRecord(16));
				String output17 = new String(myStore.getRecord(17));
				String output18 = new String(myStore.getRecord(18));
				String output19 = new String(myStore.getRecord(19));
				String output20 = new String(myStore.getRecord(20)),
				output21 = new String(myStore.getRecord(21));
				
				// Any content other than exactly "true" reads as false, including the one-byte
				// placeholder written on first save.
				filterAll = output1.equals(String.valueOf(true));
				filterMoney = output2.equals(String.valueOf(true));
				filterEvent = output3.equals(String.valueOf(true));
				filterHpLv1 = output4.equals(String.valueOf(true));
				filterHpLv10 = output5.equals(String.valueOf(true));
				filterHpLv30 = output6.equals(String.valueOf(true));
				filterHpLv50 = output7.equals(String.valueOf(true));
				filterHpLv70 = output8.equals(String.valueOf(true));
				filterMpLv1 = output9.equals(String.valueOf(true));
				filterMpLv10 = output10.equals(String.valueOf(true));
				filterMpLv30 = output11.equals(String.valueOf(true));
				filterMpLv50 = output12.equals(String.valueOf(true));
				filterMpLv70 = output13.equals(String.valueOf(true));
				filterStone1 = output14.equals(String.valueOf(true));
				filterStone2 = output15.equals(String.valueOf(true));
				filterStone3 = output16.equals(String.valueOf(true));
				filterStone4 = output17.equals(String.valueOf(true));
				filterStone5 = output18.equals(String.valueOf(true));
				filterAllWeapons = output19.equals(String.valueOf(true));
				AutoFlags.rangeLimited = output20.equals(String.valueOf(true));
				
				try
				{
					AutoFlags.pickupRange = Integer.parseInt(output21);
				}
				catch (NumberFormatException e)
				{
					// Not a number: the distance stays as it was.
				}
			}
			myStore.closeRecordStore();
		}
		catch (RecordStoreException e)
		{
			closeStore(myStore);
			deleteStore("wt9xItemSetting");
		}
		
		// The variable is reset so the catches below never close the first store a second time.
		myStore = null;
		try
		{
			myStore = RecordStore.openRecordStore("wt9xItemOption", false);
			if (myStore != null)
			{
				if (myStore.getNumRecords() > 0)
				{
					// Records are read by ids 1 to getNumRecords. Each record is split on ':' and
					// the id is parsed as a short, so "105:Sword" becomes id 105 with the text
					// "Sword".
					for (int i = 1; i <= myStore.getNumRecords(); i++)
					{
						String[] idText = MenuController.splitString(new String(myStore.getRecord(i), "UTF-8"), ":");
						// Entries are appended without clearing pickedItems or checking for
						// duplicates.
						pickedItems.addElement(new HelpText(Short.parseShort(idText[0]), idText[1]));
					}
				}
				myStore.closeRecordStore();
			}
		}
		catch (NumberFormatException e)
		{
			// A bad id stops the loop. Items already read stay in pickedItems, and the store is
			// closed but kept.
			closeStore(myStore);
		}
		catch (UnsupportedEncodingException e)
		{
			closeStore(myStore);
		}
		catch (RecordStoreException e)
		{
			closeStore(myStore);
			deleteStore("wt9xItemOption");
		}
	}
	
	public static void deleteStore(String storeName)
	{
		try
		{
			RecordStore.deleteRecordStore(storeName);
		}
		catch (RecordStoreException e)
		{
			// Khong xoa duoc
			System.out.println(e.toString());
		}
	}
	
	// Closes a store left open by a failed read or write, so that it can be deleted.
	public static void closeStore(RecordStore store)
	{
		try
		{
			if (store != null)
			{
				store.closeRecordStore();
			}
		}
		catch (RecordStoreException e)
		{
		}
	}
	
	/**
	 * A duplicate id only shows a message. Otherwise one record is appended to the store, and the
	 * item joins pickedItems only after that write succeeds, so a failed write leaves the list
	 * unchanged.
	 */
	public static void addItem(short itemId, String itemName)
	{
		if (pickedItems.size() > 0)
		{
			for (int i = 0; i < pickedItems.size(); i++)
			{
				if (((HelpText)pickedItems.elementAt(i)).id == itemId)
				{
					// Da co Id trong danh sach. Bao loi!
					GameCanvas.showMessage(itemName + " đã có trong danh sách.");
					return;
				}
			}
		}
		
		// Same "id:text" format that Xong rewrites and loadSettings splits.
		String itemString = itemId + ":" + itemName;
		
		RecordStore myStore = null;
		try
		{
			myStore = RecordStore.openRecordStore("wt9xItemOption", true);
			
			byte[] bos = itemString.getBytes("UTF-8");
			
			myStore.addRecord(bos, 0, bos.length);
			
			pickedItems.addElement(new HelpText(itemId, itemName));
			GameCanvas.showMessage("Đã thêm " + itemName + " vào d.s nhặt đồ tùy chọn.");
			
			myStore.closeRecordStore();
		}
		catch (UnsupportedEncodingException e)
		{
			closeStore(myStore);
		}
		catch (RecordStoreException e)
		{
			closeStore(myStore);
			deleteStore("wt9xItemOption");
		}
	}
}
