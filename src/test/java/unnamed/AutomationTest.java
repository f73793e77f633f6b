package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.TextField;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import SeldaTor.Emulator;
import SeldaTor.GameCanvas;

/**
 * The AutoFlags checker thread against the server stand-in: pickup by
 * the filters, auto attack by the form's options, target/kill/massacre with a fixed range, guard,
 * revive and return after death; and the pickup filter's rule. The steps build on each other.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AutomationTest {

	static GroundItem item(int id) {
		for (int i = 0; i < GameState.groundItems.size(); i++) {
			if (((GroundItem) GameState.groundItems.elementAt(i)).typeId == id) {
				return (GroundItem) GameState.groundItems.elementAt(i);
			}
		}
		return null;
	}

	@Test
	public void a_pickupTakesFilteredItemsWithinRange() throws Throwable {
		Emulator.run(AutomationTest.class, "pickup");
	}

	public static void pickup() throws Exception {
		Emulator.enterWorld("Kakashi");
		CharacterSprites player = CharacterSprites.getInstance();
		int x = player.x;
		int y = player.y;
		// Item 1 (money) 140 px away is wanted; item 3 (HP 10) is 240 px away; item 2 (HP 1, only
		// by the custom list) is the other player's.
		AutoFlags.rangeLimited = true;
		AutoFlags.pickupRange = 200;
		ItemFilterScreen.addItem((short) 13, "Bình HP nhỏ");
		GameCanvas.clearDialog();
		Settings.getInstance().handleCommand("nhatxa");
		Emulator.waitFor("item 1 picked up and item 2 refused", new Emulator.Until() {
			public boolean met() {
				return item(1) == null && item(2).attempted && AutoFlags.pickupBlocked;
			}
		});
		Emulator.sleep(1000);
		assertTrue(item(3) != null && !item(3).attempted);
		assertTrue(player.x == x && player.y == y);
		Settings.getInstance().handleCommand("nhatxa");
		ItemFilterScreen.pickedItems.removeAllElements();
	}

	@Test
	public void b_autoAttackKeepsToTheFormsKindsAndRangeThenChangesZone() throws Throwable {
		Emulator.run(AutomationTest.class, "attack");
	}

	static void saveForm(int attack, boolean[] excepted, int lock, String range, int cross, String zones) throws Exception {
		if (AutoAttackForm.instance == null) {
			AutoAttackForm.instance = new AutoAttackForm();
		}
		AutoAttackForm form = AutoAttackForm.instance;
		form.show();
		((ChoiceGroup) Emulator.field(form, "autoAttackGroup")).setSelectedIndex(attack, true);
		((ChoiceGroup) Emulator.field(form, "exceptionGroup")).setSelectedFlags(excepted);
		((ChoiceGroup) Emulator.field(form, "rangeGroup")).setSelectedIndex(lock, true);
		((TextField) Emulator.field(form, "rangeField")).setString(range);
		((ChoiceGroup) Emulator.field(form, "crossZoneGroup")).setSelectedIndex(cross, true);
		((TextField) Emulator.field(form, "zoneListField")).setString(zones);
		form.commandAction((Command) Emulator.field(form, "saveCommand"), null);
		GameCanvas.clearDialog();
		GameCanvas.closeMenus();
	}


	static int farthest;

	public static void attack() throws Exception {
		final MapObject[] monsters = new MapObject[7];
		GameState.monsters.copyInto(monsters);
		final int home = CharacterSprites.getInstance().x;
		// Skill effect; Tinh Anh and Thủ Lĩnh attacked, Tà Thú excepted; 360 px around here;
		// zone 29 (full) then 3.
		saveForm(1, new boolean[] {false, false, true}, 1, "360", 1, "29;3");
		farthest = home;
		Emulator.waitFor("zone 3", new Emulator.Until() {
			public boolean met() {
				farthest = Math.max(farthest, CharacterSprites.getInstance().x);
				return Constants.zoneId == 3;
			}
		}, 40);
		// Đứng im: it stands still.
		saveForm(0, new boolean[] {false, false, true}, 0, "360", 0, "29;3");
		assertFalse(AutoFlags.autoAttack);
		for (int i = 0; i <= 3; i++) {
			assertEquals("monster " + i, 0, monsters[i].status);
		}
		// Monster 4 is out of the range, 5 and 6 (the guard in the corner) are excepted.
		for (int i = 4; i <= 6; i++) {
			assertTrue("monster " + i, monsters[i].status != 0);
		}
		assertTrue(farthest <= home + 360);
	}

	@Test
	public void c_targetAloneChoosesKillAttacksFromTheFixedRangeMassacreTakesExceptedKinds() throws Throwable {
		Emulator.run(AutomationTest.class, "target");
	}

	public static void target() throws Exception {
		final CharacterSprites player = CharacterSprites.getInstance();
		final MapObject guard = (MapObject) GameState.monsters.elementAt(6);
		MenuController.moveTo(20, 100);
		final int hp = player.hp;
		Settings.getInstance().handleCommand("at");
		Emulator.waitFor("a target", new Emulator.Until() {
			public boolean met() {
				return player.mobTarget != null;
			}
		});
		final MapObject target = player.mobTarget;
		assertTrue(target != guard);
		Emulator.sleep(700);
		assertEquals(hp, player.hp);
		Settings.getInstance().handleCommand("x600");
		Settings.getInstance().handleCommand("ak");
		Emulator.waitFor("the target's death", new Emulator.Until() {
			public boolean met() {
				return target.status == 0;
			}
		});
		assertTrue(player.x == 20 && player.y == 100);
		Settings.getInstance().handleCommand("ak");
		Settings.getInstance().handleCommand("at");
		Emulator.sleep(200);
		player.mobTarget = null;
		final int before = player.hp;
		MenuController.handleCommand(66601);
		Emulator.waitFor("the guard hit", new Emulator.Until() {
			public boolean met() {
				return player.mobTarget == guard && player.hp < before;
			}
		});
		MenuController.handleCommand(66601);
		AutoFlags.fixedRange = false;
		assertFalse(AutoFlags.massacre);
	}


	@Test
	public void d_guardUsesTheEventItem() throws Throwable {
		Emulator.run(AutomationTest.class, "guard");
	}

	public static void guard() throws Exception {
		assertTrue(CommandTest.holds(953));
		Settings.getInstance().handleCommand("chs");
		Emulator.waitFor("the event item dropped", new Emulator.Until() {
			public boolean met() {
				if (CommandTest.holds(953)) {
					return false;
				}
				for (int i = 0; i < GameState.groundItems.size(); i++) {
					if (((GroundItem) GameState.groundItems.elementAt(i)).info.id == 953) {
						return true;
					}
				}
				return false;
			}
		});
		Settings.getInstance().handleCommand("chs");
	}

	@Test
	public void e_afterDeathReviveAndReturnToTheSpot() throws Throwable {
		Emulator.run(AutomationTest.class, "death");
	}

	public static void death() throws Exception {
		final CharacterSprites player = CharacterSprites.getInstance();
		MenuController.handleCommand(66603);
		assertTrue(AutoFlags.autoRevive && AutoFlags.autoReturn);
		// The guard in the corner hits whoever comes near.
		// The death keeps the spot (deathSaved) until the player is back there.
		for (int i = 0; i < 40 && !AutoFlags.deathSaved; i++) {
			MenuController.moveTo(30, 50);
			Emulator.sleep(150);
		}
		assertTrue(AutoFlags.deathSaved);
		Emulator.waitFor("revived and back at the spot", new Emulator.Until() {
			public boolean met() {
				return player.hp > 0 && player.x == 30 && player.y == 50 && !AutoFlags.deathSaved;
			}
		}, 15);
		assertEquals(3, Constants.zoneId);
		assertTrue(GameCanvas.dialog == null);
		MenuController.handleCommand(66603);
		MenuController.moveTo(120, 240);
	}

	@Test
	public void f_pickupFilterRule() throws Throwable {
		Emulator.run(AutomationTest.class, "filter");
	}

	static boolean wanted(int id, int type) throws Exception {
		Method wanted = AutoFlags.class.getDeclaredMethod("wanted", new Class[] {ItemInfo.class});
		wanted.setAccessible(true);
		ItemInfo info = new ItemInfo((short) id, (byte) type, (byte) 0, null, null, (byte) 0, (short) 0, (short) 0, false);
		return ((Boolean) wanted.invoke(null, new Object[] {info})).booleanValue();
	}

	public static void filter() throws Exception {
		// The form's defaults: money, HP/MP from level 10, stones 3-5, event items, all weapons.
		assertTrue(wanted(12, 0) && wanted(14, 0) && wanted(953, 0) && wanted(1249, 0) && wanted(2, 0) && wanted(500, 1));
		assertFalse(wanted(13, 0) || wanted(18, 0) || wanted(0, 0) || wanted(500, 2));
		ItemFilterScreen.pickedItems.addElement(new HelpText((short) 13, "Bình HP nhỏ"));
		assertTrue(wanted(13, 0));
		ItemFilterScreen.filterMoney = false;
		ItemFilterScreen.filterAll = true;
		assertTrue(wanted(500, 2) && wanted(12, 0));
		ItemFilterScreen.filterAll = false;
		assertFalse(wanted(12, 0));
		ItemFilterScreen.filterMoney = true;
		ItemFilterScreen.pickedItems.removeAllElements();
	}
}
