package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import SeldaTor.Emulator;
import SeldaTor.GameCanvas;

/**
 * Typed chat commands entered in the chat input, against the server stand-in.
 * The steps build on each other.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class CommandTest {

	static String h2() {
		return HelpText.getLine(2);
	}

	// The line as typed in the chat input and sent with the menu's command entry (4).
	static void type(String text) throws Exception {
		((TextField2) Emulator.field(ChatScreen.getInstance(), "field")).setText(text);
		ChatScreen.getInstance().onEvent(4, null);
	}

	static String squeeze(String text) {
		StringBuffer b = new StringBuffer();
		for (int i = 0; i < text.length(); i++) {
			if (text.charAt(i) != ' ') {
				b.append(text.charAt(i));
			}
		}
		return b.toString();
	}

	// The last line of the public tab, its wrapped parts joined, without spaces.
	static String lastLine() {
		Vector lines = ChannelMenu.getInstance().findChannel(ClientStrings.publicChatInfo[0]).messages;
		String text = "";
		for (int i = lines.size() - 1; i >= 0 && !((String) lines.elementAt(i)).startsWith("c3"); i--) {
			text = ((String) lines.elementAt(i)).substring(2) + text;
		}
		return squeeze(text);
	}

	static void printed(final String line) {
		Emulator.waitFor("the line " + line, new Emulator.Until() {
			public boolean met() {
				return lastLine().equals(squeeze(line));
			}
		});
	}

	// The text of the message dialog, which is then closed.
	static String message() throws Exception {
		String[] lines = (String[]) Emulator.field(GameCanvas.dialog, "lines");
		String text = "";
		for (int i = 0; i < lines.length; i++) {
			text += lines[i];
		}
		GameCanvas.clearDialog();
		return squeeze(text);
	}


	static void at(final int x, final int y) {
		Emulator.waitFor("the player at " + x + "," + y, new Emulator.Until() {
			public boolean met() {
				return CharacterSprites.getInstance().x == x && CharacterSprites.getInstance().y == y;
			}
		});
	}

	@Test
	public void a_parserTakesNumbersOnlyAfterItsLettersAndEchoesTheRest() throws Throwable {
		Emulator.run(CommandTest.class, "parser");
	}

	public static void parser() throws Exception {
		Emulator.enterWorld("Minato");
		Method isNumeric = Settings.class.getDeclaredMethod("isNumeric", new Class[] {String.class});
		isNumeric.setAccessible(true);
		assertFalse(((Boolean) isNumeric.invoke(null, new Object[] {""})).booleanValue());
		assertTrue(((Boolean) isNumeric.invoke(null, new Object[] {"0129"})).booleanValue());
		assertFalse(((Boolean) isNumeric.invoke(null, new Object[] {"12a"})).booleanValue());
		// Bare letters that take a number, an unknown word and the case-sensitive ID are echoed.
		String[] echoed = {"s", "td", "hp", "k", "ID", "xin chào"};
		for (int i = 0; i < echoed.length; i++) {
			type(echoed[i]);
			printed(echoed[i]);
		}
		// The others are matched lower-cased.
		type("S12");
		printed(h2() + AngelChipList.getEntry(6) + "12");
		assertEquals(12, Settings.speedLevel);
		type("Kiem7X");
		printed(h2() + "fake skill kiếm 7x");
		assertEquals(61, CharacterSprites.getInstance().stats.profile.skillId);
	}

	@Test
	public void aa_fakeSkillIsTheSkillOfTheModsAttacks() throws Throwable {
		Emulator.run(CommandTest.class, "fakeSkill");
	}

	static void attackedWith(final int skill) {
		CharacterSprites.getInstance().mobTarget = (MapObject) GameState.monsters.elementAt(3);
		Emulator.press(-5);
		Emulator.waitFor("an attack with skill " + skill, new Emulator.Until() {
			public boolean met() {
				java.util.List skills = Emulator.standIn().world.skills(CharacterSprites.getInstance().name, true);
				return skills.size() > 0 && skills.get(skills.size() - 1).equals(Integer.valueOf(skill));
			}
		});
	}

	public static void fakeSkill() throws Exception {
		// From the mod menu: Tiêu 8x; then typed: đao 10x.
		MenuController.handleCommand(66601011);
		attackedWith(78);
		type("dao10x");
		attackedWith(80);
	}

	@Test
	public void b_settingCommandsSetTheirValueAndPrint() throws Throwable {
		Emulator.run(CommandTest.class, "settings");
	}

	public static void settings() throws Exception {
		CharacterSprites.Stats stats = CharacterSprites.getInstance().stats;
		type("n30");
		printed(h2() + AngelChipList.getEntry(8) + "30");
		type("c20");
		printed(h2() + AngelChipList.getEntry(9) + "20");
		type("m15");
		printed(h2() + AngelChipList.getEntry(10) + "15");
		assertTrue(stats.strength == 30 && stats.agility == 20 && stats.intellect == 15 && stats.skillPoints == 0);
		type("td70");
		assertEquals(30L, Clock.frameMillis);
		assertEquals(squeeze(AngelChipList.getEntry(15) + "70"), message());
		type("td60");
		GameCanvas.clearDialog();
		type("hp300");
		assertEquals(300, Settings.minHp);
		assertEquals(squeeze("Tránh quái khi HP xuống thấp hơn 300"), message());
		type("atg");
		printed(h2() + AngelChipList.getEntry(36) + AngelChipList.getEntry(12));
		assertTrue(Settings.autoDailyTask);
		type("atg");
		printed(h2() + AngelChipList.getEntry(36) + AngelChipList.getEntry(13));
		type("af");
		printed(h2() + AngelChipList.getEntry(19) + "1");
		type("rg");
		printed(h2() + AngelChipList.getEntry(21));
		assertEquals(0, AttackRotation.tapQueue.size());
		type("avp");
		printed(h2() + "ẩn vật phẩm" + AngelChipList.getEntry(12));
		assertTrue(Settings.hideItems);
		type("avp");
		type("ack");
		printed(h2() + "đánh chuyển khu" + AngelChipList.getEntry(12));
		type("ack");
		// The overlays: the first bag item's id, and the map.
		type("id");
		type("wv");
		assertTrue(((Boolean) Emulator.field(Settings.getInstance(), "showItemId")).booleanValue());
		Settings.drawDebugInfo(Image.createImage(100, 100).getGraphics());
		type("id");
		type("wv");
		type("hd");
		assertTrue(message().startsWith(squeeze("Hướng Dẫn")));
		type("mv");
		assertTrue(GameCanvas.menuScreen.active);
		assertEquals(666040, ((MenuItem) GameCanvas.menuScreen.items.elementAt(0)).commandId);
		GameCanvas.closeMenus();
	}

	@Test
	public void c_walkCommandsMoveThePlayer() throws Throwable {
		Emulator.run(CommandTest.class, "walks");
	}

	public static void walks() throws Exception {
		CharacterSprites player = CharacterSprites.getInstance();
		int x = player.x;
		int y = player.y;
		type("u");
		printed(h2() + AngelChipList.getEntry(1));
		type("d30");
		printed(h2() + AngelChipList.getEntry(2) + "30");
		assertEquals(y - 70, player.y);
		type("u30");
		type("d");
		at(x, y);
		type("l30");
		printed(h2() + AngelChipList.getEntry(3) + "30");
		type("r");
		printed(h2() + AngelChipList.getEntry(4));
		at(x + 70, y);
		type("l");
		type("r30");
		at(x, y);
		// Go to the target: here the NPC talked to last.
		player.npc = (Creature) GameState.npcs.elementAt(1);
		type("g");
		printed(h2() + AngelChipList.getEntry(20));
		at(player.npc.x, player.npc.y);
		player.npc = null;
		MenuController.moveTo(x, y);
		// A tapped monster is the target that g goes to and aq pushes away.
		MapObject monster = (MapObject) GameState.monsters.elementAt(1);
		MenuController.moveTo(monster.x - 40, monster.y);
		Emulator.sleep(200);
		Emulator.tap(monster.x - GameState.offsetX, monster.y - 8 - GameState.offsetY);
		type("g");
		at(monster.x, monster.y);
		type("aq");
		assertTrue(monster.x == -100 && monster.y == -100);
		player.mobTarget = null;
		type("aq");
		MenuController.moveTo(x, y);
		// bv keeps the spot that i goes back to, after a walk (the moves sent before it are out first).
		Emulator.sleep(500);
		type("bv");
		printed(h2() + "tránh quái" + AngelChipList.getEntry(12));
		Emulator.press(-4);
		at(x + 22, y);
		type("i");
		printed(h2() + AngelChipList.getEntry(24));
		at(x, y);
		// Avoiding monsters: below the HP value the player goes to the spot saved by sv, which it names.
		Emulator.sleep(200);
		type("sv");
		assertEquals(squeeze("Đã lưu vị trí tránh quái tại tọa độ hiện tại: (" + x + ", " + y + ")"), message());
		type("hp1000");
		GameCanvas.clearDialog();
		type("r60");
		at(x, y);
		type("bv");
		printed(h2() + "tránh quái" + AngelChipList.getEntry(13));
	}

	@Test
	public void d_skillOnTheFirstCreatureWalksThereAndBack() throws Throwable {
		Emulator.run(CommandTest.class, "skill");
	}

	public static void skill() throws Exception {
		final CharacterSprites player = CharacterSprites.getInstance();
		final int hp = player.hp;
		int x = player.x;
		// The creature (NPC 25) is 80 px away: there, the action (the monster near it hits back), back.
		type("k1");
		printed(h2() + AngelChipList.getEntry(5) + "1");
		assertEquals(x, player.x);
		Emulator.waitFor("the hit back", new Emulator.Until() {
			public boolean met() {
				return player.hp < hp;
			}
		});
	}

	@Test
	public void e_eventItemIsDropped() throws Throwable {
		Emulator.run(CommandTest.class, "eventItem");
	}

	static boolean holds(int template) {
		InventoryItem[] bag = CharacterSprites.getInstance().units;
		for (int i = 0; i < bag.length; i++) {
			if (bag[i].info.id == template) {
				return true;
			}
		}
		return false;
	}

	static boolean onGround(int template) {
		for (int i = 0; i < GameState.groundItems.size(); i++) {
			if (((GroundItem) GameState.groundItems.elementAt(i)).info.id == template) {
				return true;
			}
		}
		return false;
	}

	public static void eventItem() throws Exception {
		assertTrue(holds(953));
		type("an");
		printed(h2() + AngelChipList.getEntry(25));
		Emulator.waitFor("the event item on the ground", new Emulator.Until() {
			public boolean met() {
				return !holds(953) && onGround(953);
			}
		});
	}

	@Test
	public void f_revivalListRevivesNearAndFarAndBuffs() throws Throwable {
		Emulator.run(CommandTest.class, "revive");
	}

	static void revived(final String name) {
		Emulator.waitFor("the revive", new Emulator.Until() {
			public boolean met() {
				return Emulator.standIn().world.residentHp() > 0;
			}
		}, 20);
		printed(h2() + AngelChipList.getEntry(36) + name);
	}

	public static void revive() throws Exception {
		final CharacterSprites player = CharacterSprites.getInstance();
		String name = "Hiệp Sĩ";
		// With the chat closed, a tap on him makes him the target.
		if (ChatScreen.getInstance().pending) {
			Emulator.press(-7);
		}
		for (int i = 0; i < GameState.characters.size(); i++) {
			CharacterSprites other = (CharacterSprites) GameState.characters.elementAt(i);
			if (other.name.equals(name)) {
				MenuController.moveTo(other.x - 40, other.y);
				Emulator.sleep(200);
				Emulator.tap(other.x - GameState.offsetX, other.y - 8 - GameState.offsetY);
			}
		}
		Emulator.waitFor("the target", new Emulator.Until() {
			public boolean met() {
				return player.pet != null;
			}
		});
		type("add");
		printed(h2() + "đã thêm " + name + " vào ds hồi sinh");
		// Auto hunt attacks every 3 s; the dead resident is revived (near, then far).
		Settings.autoHunt = true;
		type("ahs");
		printed(h2() + "tự động hồi sinh" + AngelChipList.getEntry(12));
		Emulator.standIn().world.killResident();
		revived(name);
		final MapObject monster = (MapObject) GameState.monsters.elementAt(0);
		Emulator.waitFor("the hunted monster's death", new Emulator.Until() {
			public boolean met() {
				return monster.status == 0;
			}
		}, 20);
		MenuController.moveTo(player.pet.x + 150, player.pet.y);
		int x = player.x;
		Emulator.standIn().world.killResident();
		revived(name);
		at(x, player.pet.y);
		type("ahs");
		Settings.autoHunt = false;
		// Buffs 47 and 51 on the first listed player.
		type("abf");
		printed(h2() + "auto buff" + AngelChipList.getEntry(12));
		Emulator.waitFor("both buffs", new Emulator.Until() {
			public boolean met() {
				return Emulator.standIn().world.skills(player.name, false).contains(Integer.valueOf(47))
						&& Emulator.standIn().world.skills(player.name, false).contains(Integer.valueOf(51));
			}
		}, 20);
		type("abf");
		type("rhs");
		printed(h2() + "reset ds hồi sinh");
		assertEquals(0, Settings.revivalList.size());
	}

	@Test
	public void g_warpCommandGoesToItsMap() throws Throwable {
		Emulator.run(CommandTest.class, "warp");
	}

	public static void warp() throws Exception {
		// y works only on its two maps: here it is echoed.
		type("y");
		printed("y");
		type("rd");
		Emulator.waitFor("map 4", new Emulator.Until() {
			public boolean met() {
				return Constants.mapId == 4;
			}
		});
	}
}
