package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import SeldaTor.BiKenVNMidlet;
import SeldaTor.Emulator;
import SeldaTor.GameCanvas;
import SeldaTor.GameCanvas2;

/**
 * The mod menu against the server stand-in: the toggles, the daily-quest
 * switch, fake skill, the menus and the guide, the bag's item menu, the native forms saved and read
 * back at start, auto chat, SMS and the link. The steps build on each other.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ModMenuTest {

	private static MenuItem find(int id) {
		ItemList items = GameCanvas.menuScreen.items;
		for (int i = 0; i < items.size(); i++) {
			if (((MenuItem) items.elementAt(i)).commandId == id) {
				return (MenuItem) items.elementAt(i);
			}
		}
		throw new AssertionError("no menu entry " + id);
	}

	private static Displayable shown() {
		return Display.getDisplay(BiKenVNMidlet.instance).getCurrent();
	}


	// Waits until the owner's form (its field of that name) is on the display.
	private static Form form(final Object owner, String name) throws Exception {
		final Object form = Emulator.field(owner, name);
		Emulator.waitFor("the form " + name, new Emulator.Until() {
			public boolean met() {
				return shown() == form;
			}
		});
		return (Form) form;
	}

	// Presses the form's own save command.
	private static void save(CommandListener owner, Form form) throws Exception {
		owner.commandAction((Command) Emulator.field(owner, "saveCommand"), form);
	}

	@Test
	public void a_togglesFlipTheirFlagsAndLabels() throws Throwable {
		Emulator.run(ModMenuTest.class, "toggles");
	}

	public static void toggles() throws Exception {
		Emulator.enterWorld("Kakashi");
		Emulator.press(-7);
		String massacreOff = find(66601).text;
		find(66601).perform();
		find(66602).perform();
		find(66603).perform();
		assertTrue(AutoFlags.massacre && AutoFlags.autoAttack && AutoFlags.autoRevive);
		MenuController.handleCommand(6660);
		assertFalse(massacreOff.equals(find(66601).text));
		find(66601).perform();
		find(66602).perform();
		find(66603).perform();
		assertFalse(AutoFlags.massacre || AutoFlags.autoAttack || AutoFlags.autoRevive);
	}

	@Test
	public void b_dailyQuestSwitchesOnAndOff() throws Throwable {
		Emulator.run(ModMenuTest.class, "dailyQuest");
	}

	public static void dailyQuest() {
		MenuController.handleCommand(66606);
		Emulator.waitFor("the runner", new Emulator.Until() {
			public boolean met() {
				return QuestRunner.running;
			}
		});
		MenuController.handleCommand(66606);
		assertFalse(QuestRunner.running);
	}

	@Test
	public void c_fakeSkillSetsTheSkillOfTheChosenWeapon() throws Throwable {
		Emulator.run(ModMenuTest.class, "fakeSkill");
	}

	public static void fakeSkill() {
		MenuController.handleCommand(666010);
		find(6660103).perform();
		find(66601031).perform();
		assertEquals(77, CharacterSprites.getInstance().skillBar.skill.skillId);
	}

	@Test
	public void d_menusGuideAndInfo() throws Throwable {
		Emulator.run(ModMenuTest.class, "menus");
	}

	public static void menus() {
		MenuController.handleCommand(66604);
		for (int id = 666040; id <= 666044; id++) {
			find(id);
		}
		MenuController.handleCommand(666011);
		find(666012);
		find(666018);
		find(666017);
		find(666015);
		find(666016);
		MenuController.handleCommand(666012);
		find(666013);
		find(666014);
		GameCanvas.closeMenus();
		MenuController.handleCommand(66605);
		assertNotNull(GameCanvas.dialog);
		GameCanvas.clearDialog();
		MenuController.handleCommand(666015);
		assertNotNull(GameCanvas.dialog);
		GameCanvas.clearDialog();
	}

	@Test
	public void e_itemMenuAddsToThePickupListAndBuysMany() throws Throwable {
		Emulator.run(ModMenuTest.class, "itemMenu");
	}

	public static void itemMenu() {
		Emulator.press(-6);
		find(12012).perform();
		((MenuItem) GameCanvas.menuScreen.items.elementAt(0)).perform();
		find(66607).perform();
		assertEquals(13, ((HelpText) ItemFilterScreen.pickedItems.lastElement()).id);
		GameCanvas.clearDialog();
		final InventoryItem potion = CharacterSprites.getInstance().units[0];
		final int count = potion.quantity;
		String[] wrong = {"", "abc", "0"};
		for (int i = 0; i < wrong.length; i++) {
			find(66608).perform();
			GameCanvas.inputScreen.messageField.setText(wrong[i]);
			MenuController.handleCommand(66609);
			assertNotNull(GameCanvas.dialog);
			GameCanvas.clearDialog();
		}
		find(66608).perform();
		GameCanvas.inputScreen.messageField.setText("2");
		MenuController.handleCommand(66609);
		Emulator.waitFor("two more bought", new Emulator.Until() {
			public boolean met() {
				return CharacterSprites.getInstance().units[0].quantity == count + 2;
			}
		});
		GameCanvas.closeMenus();
	}

	@Test
	public void f_formsAreSavedAndReadBackAtStart() throws Throwable {
		Emulator.run(ModMenuTest.class, "forms");
	}

	public static void forms() throws Exception {
		// Auto attack saved as the form first shows it, with no zone list: a new start reads it back.
		MenuController.handleCommand(666040);
		save(AutoAttackForm.instance, form(AutoAttackForm.instance, "form"));
		GameCanvas.clearDialog();
		AutoFlags.rangeLimit = AutoFlags.crossZone = true;
		AutoFlags.attackRange = 0;
		new MenuController();
		assertTrue(!AutoFlags.rangeLimit && !AutoFlags.crossZone);
		assertEquals(300, AutoFlags.attackRange);
		assertEquals("", AutoFlags.zoneList.trim());

		// Auto attack: a range under 35 gets the alert; 120 with a locked range is kept.
		MenuController.handleCommand(666040);
		Form form = form(AutoAttackForm.instance, "form");
		((ChoiceGroup) form.get(2)).setSelectedIndex(1, true);
		((TextField) form.get(3)).setString("30");
		save(AutoAttackForm.instance, form);
		Emulator.waitFor("the alert", new Emulator.Until() {
			public boolean met() {
				return shown() instanceof Alert;
			}
		});
		Display.getDisplay(BiKenVNMidlet.instance).setCurrent(form);
		form(AutoAttackForm.instance, "form");
		((TextField) form.get(3)).setString("120");
		((ChoiceGroup) form.get(4)).setSelectedIndex(1, true);
		((TextField) form.get(5)).setString("2;3");
		save(AutoAttackForm.instance, form);
		Emulator.waitFor("the game again", new Emulator.Until() {
			public boolean met() {
				return shown() == GameCanvas2.current;
			}
		});
		GameCanvas.clearDialog();

		// General settings: "Auto tin nhắn riêng" and "Fix hồi sinh xa".
		MenuController.handleCommand(666044);
		form = form(SettingsForm.instance, "form");
		((ChoiceGroup) form.get(0)).setSelectedIndex(0, true);
		((ChoiceGroup) form.get(0)).setSelectedIndex(3, true);
		save(SettingsForm.instance, form);
		GameCanvas.clearDialog();

		// Pickup: limited to 80 around the player, money only.
		MenuController.handleCommand(666041);
		ItemFilterScreen pickup = Settings.getInstance().pickupFilter;
		form = form(pickup, "settingsForm");
		((ChoiceGroup) Emulator.field(pickup, "rangeChoice")).setSelectedIndex(1, true);
		((TextField) Emulator.field(pickup, "rangeField")).setString("80");
		((ChoiceGroup) Emulator.field(pickup, "filterChoices")).setSelectedIndex(1, true);
		save(pickup, form);
		GameCanvas.clearDialog();

		// A new start reads them back.
		AutoFlags.rangeLimit = AutoFlags.crossZone = AutoFlags.rangeLimited = ItemFilterScreen.filterMoney = false;
		AutoFlags.attackRange = AutoFlags.pickupRange = 0;
		AutoFlags.zoneList = "";
		Settings.greetOnView = Settings.autoHunt = false;
		new MenuController();
		assertTrue(AutoFlags.rangeLimit && AutoFlags.crossZone);
		assertEquals(120, AutoFlags.attackRange);
		assertEquals("2;3", AutoFlags.zoneList);
		assertTrue(Settings.greetOnView && Settings.autoHunt);
		assertTrue(AutoFlags.rangeLimited && ItemFilterScreen.filterMoney);
		assertEquals(80, AutoFlags.pickupRange);
	}

	@Test
	public void g_toolFormsAndAutoChat() throws Throwable {
		Emulator.run(ModMenuTest.class, "toolForms");
	}

	public static void toolForms() throws Exception {
		SettingsScreen tools = (SettingsScreen) Emulator.field(MenuController.getInstance(), "settingsScreen");
		String[][] forms = {{"666014", "s7;x90"}, {"666018", "xu free"}, {"6660422", "mua bán đồ hiếm"}};
		for (int i = 0; i < forms.length; i++) {
			MenuController.handleCommand(Integer.parseInt(forms[i][0]));
			Form form = form(tools, "form");
			((TextField) Emulator.field(tools, "textField")).setString(forms[i][1]);
			save(tools, form);
			GameCanvas.clearDialog();
		}
		assertEquals("s7;x90", Settings.chatCommands);
		assertEquals("xu free", Settings.filterWords);
		MenuController.handleCommand(6660421);
		final ChannelEntry tab = ChannelMenu.getInstance().findChannel(ClientStrings.channelNames[0]);
		Emulator.waitFor("the auto chat line", new Emulator.Until() {
			public boolean met() {
				return "c0mua bán đồ hiếm".equals(tab.messages.lastElement());
			}
		});
		MenuController.handleCommand(6660421);
		assertFalse(Settings.autoChatEnabled);
	}

	@Test
	public void h_smsIsRefusedLikeAnUnpaidPhone() throws Throwable {
		Emulator.run(ModMenuTest.class, "sms");
	}

	public static void sms() {
		final java.util.Vector ran = new java.util.Vector();
		MenuListener listener = new MenuListener() {
			public void onEvent(int id, Object data) {
				ran.addElement(new Integer(id));
			}
		};
		SmsMessage.sendSms("TEST", "sms://8077", new MenuItem("ok", listener, 1, null), new MenuItem("fail", listener, 2, null));
		Emulator.waitFor("the SMS result", new Emulator.Until() {
			public boolean met() {
				return ran.size() > 0;
			}
		});
		assertEquals("[2]", ran.toString());
	}

	@Test
	public void i_linkGoesToThePlatformAndCloses() throws Throwable {
		Emulator.run(ModMenuTest.class, "link");
	}

	public static void link() {
		MenuController.handleCommand(666016);
		Emulator.waitFor("the MIDlet to close", new Emulator.Until() {
			public boolean met() {
				return org.microemu.MIDletBridge.getCurrentMIDlet() != BiKenVNMidlet.instance;
			}
		});
	}
}
