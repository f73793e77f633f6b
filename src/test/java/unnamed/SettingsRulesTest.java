/*
 * Writes record stores by hand in the layouts the app reads, then runs the real loaders (the
 * MenuController constructor and ItemFilterScreen.loadSettings) and checks the static fields they
 * fill. pickupList also drives ItemFilterScreen's form through its private commands, fetched with
 * Emulator.field, to check that delete and done rewrite the store. chatCommands runs the saved
 * command line through MenuController.handleCommand.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import SeldaTor.Emulator;
import SeldaTor.GameCanvas;

/**
 * Rules of the saved settings: the record layouts read at start and a store of the
 * wrong size, the custom pickup list, the chat-command list split at ';'.
 */
public class SettingsRulesTest {

	/**
	 * Calls ItemFilterScreen.deleteStore first, then adds one record per string in array order, as
	 * bytes in the platform default encoding.
	 */
	private static void write(String name, String[] records) throws Exception {
		ItemFilterScreen.deleteStore(name);
		RecordStore store = RecordStore.openRecordStore(name, true);
		for (int i = 0; i < records.length; i++) {
			byte[] bytes = records[i].getBytes();
			store.addRecord(bytes, 0, bytes.length);
		}
		store.closeRecordStore();
	}

	@Test
	public void startReadsTheStoredFormsAndSkipsAStoreOfTheWrongSize() throws Throwable {
		Emulator.run(SettingsRulesTest.class, "stores");
	}

	public static void stores() throws Exception {
		// Eight records: six true/false flags, the attack range 120 and the zone list "1;2", which
		// the asserts below map onto AutoFlags fields.
		write(HelpText.getLine(17), new String[] {"true", "true", "false", "true", "false", "true", "120", "1;2"});
		// Four flags, read into greetOnView, attackOnAlert, pendingStart and autoHunt in that
		// order.
		write(HelpText.getLine(18), new String[] {"true", "false", "true", "false"});
		new MenuController();
		assertTrue(AutoFlags.autoAttack && AutoFlags.rangeLimit && !AutoFlags.crossZone);
		assertTrue(AutoFlags.excludeFlags[0] && !AutoFlags.excludeFlags[1] && AutoFlags.excludeFlags[2]);
		assertEquals(120, AutoFlags.attackRange);
		assertEquals("1;2", AutoFlags.zoneList);
		assertTrue(Settings.greetOnView && !Settings.attackOnAlert && Settings.pendingStart && !Settings.autoHunt);

		// Seven records instead of eight, so the store is skipped whole and autoAttack and
		// attackRange keep the values loaded just before.
		write(HelpText.getLine(17), new String[] {"false", "false", "true", "false", "false", "false", "80"});
		new MenuController();
		assertTrue(AutoFlags.autoAttack);
		assertEquals(120, AutoFlags.attackRange);

		// A pickup store whose range record is still the placeholder of a failed save: the rest is read.
		String[] pickup = {"false", "true", "false", "false", "false", "false", "false", "false", "false", "false", "false", "false", "false",
				"false", "false", "false", "false", "false", "false", "true", "\0"};
		// Twenty flags and a "\0" range record: the second flag turns on filterMoney and the
		// twentieth rangeLimited, while pickupRange keeps the 50 set below.
		write("wt9xItemSetting", pickup);
		AutoFlags.pickupRange = 50;
		ItemFilterScreen.loadSettings();
		assertTrue(ItemFilterScreen.filterMoney && AutoFlags.rangeLimited);
		assertEquals(50, AutoFlags.pickupRange);
	}

	@Test
	public void customPickupListRefusesDuplicatesAndIsReadBack() throws Throwable {
		Emulator.run(SettingsRulesTest.class, "pickupList");
	}

	public static void pickupList() throws Exception {
		ItemFilterScreen.deleteStore("wt9xItemOption");
		ItemFilterScreen.pickedItems.removeAllElements();
		ItemFilterScreen.addItem((short) 13, "Bình HP nhỏ");
		GameCanvas.clearDialog();
		// Id 13 is already listed, so this add shows a dialog and leaves the list at one item.
		ItemFilterScreen.addItem((short) 13, "Bình HP nhỏ");
		assertNotNull(GameCanvas.dialog);
		GameCanvas.clearDialog();
		ItemFilterScreen.addItem((short) 18, "Bình MP nhỏ");
		assertEquals(2, ItemFilterScreen.pickedItems.size());
		RecordStore store = RecordStore.openRecordStore("wt9xItemOption", false);
		// Each item is its own record.
		assertEquals(2, store.getNumRecords());
		store.closeRecordStore();

		ItemFilterScreen.pickedItems.removeAllElements();
		ItemFilterScreen.loadSettings();
		assertEquals(2, ItemFilterScreen.pickedItems.size());
		assertEquals(18, ((HelpText) ItemFilterScreen.pickedItems.elementAt(1)).id);

		// "Nâng cao" lists them; "Xóa" drops the chosen one and "Xong" rewrites the store.
		ItemFilterScreen form = Settings.getInstance().pickupFilter;
		// Calls commandAction as the phone would on a menu choice, with the private commands and
		// screens fetched by Emulator.field.
		form.commandAction((Command) Emulator.field(form, "advancedCommand"), (Displayable) Emulator.field(form, "settingsForm"));
		List list = (List) Emulator.field(form, "itemList");
		// Selecting index 0 and deleting drops id 13; done saves, and the reload finds only 18.
		list.setSelectedIndex(0, true);
		form.commandAction((Command) Emulator.field(form, "deleteCommand"), list);
		form.commandAction((Command) Emulator.field(form, "doneCommand"), list);
		ItemFilterScreen.pickedItems.removeAllElements();
		ItemFilterScreen.loadSettings();
		assertEquals(1, ItemFilterScreen.pickedItems.size());
		assertEquals(18, ((HelpText) ItemFilterScreen.pickedItems.elementAt(0)).id);
	}

	@Test
	public void savedChatCommandsRunOneByOne() throws Throwable {
		Emulator.run(SettingsRulesTest.class, "chatCommands");
	}

	public static void chatCommands() {
		Settings.chatCommands = "";
		// 666013 runs Settings.chatCommands; an empty list shows a dialog instead.
		MenuController.handleCommand(666013);
		assertNotNull(GameCanvas.dialog);
		GameCanvas.clearDialog();
		// Split at ';' this gives "s5", an empty part that is skipped, and "x120": speed level 5,
		// then range 120 with fixedRange on, and no dialog.
		Settings.chatCommands = "s5;;x120";
		MenuController.handleCommand(666013);
		assertEquals(5, Settings.speedLevel);
		assertEquals(120, AutoFlags.range);
		assertTrue(AutoFlags.fixedRange);
		assertFalse(GameCanvas.dialog != null);
	}
}
