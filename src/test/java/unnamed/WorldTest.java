/*
 * Plays one session in the emulator against its server, in method name order. walk enters the
 * world as "Sasuke", and each later method starts from wherever the one before left the player,
 * the menus and the chat screen. The NPC task taken in d_ is the one the pickup in e_ counts
 * toward, and the revive in f_ leaves the player alive for the zone and map changes in g_.
 * Emulator.waitFor is used because the results of presses, taps and server replies show up later.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.TextBox;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import SeldaTor.BiKenVNMidlet;
import SeldaTor.Emulator;
import SeldaTor.GameCanvas;

/**
 * In the world against the server stand-in:
 * walk, the menu, chat, NPC talk, a kill and its drop, death and revive, zone and map. The steps
 * build on each other.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WorldTest {

	/**
	 * Returns the first MenuItem whose commandId matches, or null when none does.
	 */
	private static MenuItem find(ItemList items, int id) {
		for (int i = 0; i < items.size(); i++) {
			if (((MenuItem) items.elementAt(i)).commandId == id) {
				return (MenuItem) items.elementAt(i);
			}
		}
		return null;
	}

	@Test
	public void a_walkingIsSentAndTheViewerIsGreeted() throws Throwable {
		Emulator.run(WorldTest.class, "walk");
	}

	public static void walk() throws Exception {
		Settings.greetOnView = true;
		Emulator.enterWorld("Sasuke");
		int x = CharacterSprites.getInstance().x;
		// One step is 22 pixels, so a press of -4 must move x from, say, 100 to 122.
		final int next = x + 22;
		Emulator.press(-4);
		Emulator.waitFor("one step right", new Emulator.Until() {
			public boolean met() {
				return CharacterSprites.getInstance().x == next;
			}
		});
		// The stand-in saw the step: its player, close by now, looks at us and gets the greeting.
		Emulator.waitFor("the greeting", new Emulator.Until() {
			public boolean met() {
				// Lines our client sent privately to the emulated player "Hiệp Sĩ", oldest first.
				java.util.List lines = Emulator.standIn().world.privateLinesTo("Hiệp Sĩ");
				// The greeting, then the player's figures.
				return lines.size() >= 6 && lines.get(0).equals("xin chào Hiệp Sĩ") && ((String) lines.get(1)).startsWith("cấp độ: 20")
						&& lines.get(2).equals("yên: 5.000");
			}
		});
	}

	@Test
	public void b_menuKeyOpensTheGameMenuWithTheModEntries() throws Throwable {
		Emulator.run(WorldTest.class, "menu");
	}

	public static void menu() {
		// -6 in the world opens the game menu, which must hold the entries 6660 and 666011.
		Emulator.press(-6);
		Emulator.waitFor("the game menu", new Emulator.Until() {
			public boolean met() {
				return GameCanvas.menuScreen.active;
			}
		});
		assertNotNull(find(GameCanvas.menuScreen.items, 6660));
		assertNotNull(find(GameCanvas.menuScreen.items, 666011));
	}

	@Test
	public void c_chatLinesGoOutAndComeBack() throws Throwable {
		Emulator.run(WorldTest.class, "chat");
	}

	public static void chat() throws Exception {
		// Entry 12003 opens the chat screen; the menus are closed so the presses below reach that
		// screen.
		find(GameCanvas.menuScreen.items, 12003).perform();
		GameCanvas.closeMenus();
		TextField2 field = (TextField2) Emulator.field(ChatScreen.getInstance(), "field");
		// An empty line is refused.
		Emulator.press(-6);
		Emulator.waitFor("the refusal", Emulator.DIALOG);
		GameCanvas.clearDialog();
		// The phone's editor hands the typed line back.
		field.onEvent(1, null);
		TextBox box = (TextBox) Display.getDisplay(BiKenVNMidlet.instance).getCurrent();
		box.setString("chào cả làng");
		new TextBoxListener(field, box).commandAction(new Command(ClientStrings.okLabel, Command.OK, 1), box);
		Emulator.press(-6);
		// The echoed line lands in the public tab with a "c0" prefix before the text.
		final ChannelEntry tab = ChannelMenu.getInstance().findChannel(ClientStrings.channelNames[0]);
		Emulator.waitFor("the line back in the public tab", new Emulator.Until() {
			public boolean met() {
				return "c0chào cả làng".equals(tab.messages.lastElement());
			}
		});
		// A private line, its tab shown, then one with a link: the spam filter drops the tab, and
		// the public tab is shown.
		Emulator.chatLine(1, "Spam", "chào bạn");
		// Command 12001 with the last tab index shows the private tab just opened for "Spam".
		GameState.getInstance().onCommand(12001, new Integer(ChannelMenu.getInstance().channels.size() - 1));
		Emulator.chatLine(1, "Spam", "vào abc.com nhận quà");
		assertEquals(null, ChannelMenu.getInstance().findChannel("Spam"));
		assertEquals(ClientStrings.channelNames[0], ChannelMenu.getInstance().getCurrent().name);
		ChatScreen.getInstance().onEvent(3, null);
	}

	@Test
	public void ca_blockedSenderIsNotHeardUntilItsTabIsClosed() throws Throwable {
		Emulator.run(WorldTest.class, "block");
	}

	public static void block() throws Exception {
		Emulator.chatLine(1, "Kẻ Lạ", "mua đồ không");
		ChannelEntry tab = ChannelMenu.getInstance().findChannel("Kẻ Lạ");
		ChannelMenu.getInstance().select(tab);
		// 12006 acts on the selected tab, so the sender's first line is needed to open and select
		// it.
		find(GameState.channelMenu(), 12006).perform();
		int lines = tab.messages.size();
		Emulator.chatLine(1, "Kẻ Lạ", "mua đồ không?");
		assertEquals(lines, tab.messages.size());
		// 12011 closes the tab; after that the same sender is heard again and gets a new tab.
		find(GameState.channelMenu(), 12011).perform();
		GameCanvas.closeMenus();
		assertEquals(null, ChannelMenu.getInstance().findChannel("Kẻ Lạ"));
		Emulator.chatLine(1, "Kẻ Lạ", "mua đồ không?");
		assertNotNull(ChannelMenu.getInstance().findChannel("Kẻ Lạ"));
	}

	@Test
	public void cb_speechBubbleStepsThroughItsPartsWithFireAndTap() throws Throwable {
		Emulator.run(WorldTest.class, "bubble");
	}

	public static void bubble() throws Exception {
		// The two newlines give three parts; a -5 press moves on by one part, and so does a tap
		// near the bottom edge.
		Emulator.chatLine(0, "Hiệp Sĩ", "dong mot\ndong hai\ndong ba");
		final ChatBubble first = ChatBubble.current;
		assertNotNull(first);
		Emulator.press(-5);
		Emulator.waitFor("part two", new Emulator.Until() {
			public boolean met() {
				return ChatBubble.current != first && ChatBubble.current != null;
			}
		});
		final ChatBubble second = ChatBubble.current;
		// Part two's time has run out: part three still gets a time of its own.
		java.lang.reflect.Field ttl = ChatBubble.class.getDeclaredField("ttl");
		ttl.setAccessible(true);
		// ttl is private, so it is zeroed by reflection to make part two expire before the tap.
		ttl.setInt(second, 0);
		Emulator.tap(GameCanvas.width / 2, GameCanvas.height - 5);
		Emulator.waitFor("part three", new Emulator.Until() {
			public boolean met() {
				return ChatBubble.current != second && ChatBubble.current != null;
			}
		});
		// The pause gives an expired bubble time to be dropped; part three must still be in
		// Overlay.topLayer after it.
		Emulator.sleep(200);
		assertTrue(Overlay.topLayer.contains(ChatBubble.current));
		Emulator.press(-5);
		Emulator.waitFor("the bubble closed", new Emulator.Until() {
			public boolean met() {
				return ChatBubble.current == null;
			}
		});
	}

	@Test
	public void d_npcTalkTakesTheDailyTask() throws Throwable {
		Emulator.run(WorldTest.class, "npc");
	}

	public static void npc() {
		Creature npc = null;
		// Keeps the last NPC of template 25 in GameState.npcs; the world must hold one, or npc
		// stays null.
		for (int i = 0; i < GameState.npcs.size(); i++) {
			if (((Creature) GameState.npcs.elementAt(i)).info.id == 25) {
				npc = (Creature) GameState.npcs.elementAt(i);
			}
		}
		// World coordinates minus the camera offset give screen coordinates; the tap is 8 pixels
		// above the NPC's y.
		Emulator.tap(npc.x - GameState.offsetX, npc.y - 8 - GameState.offsetY);
		Emulator.waitFor("the NPC's menu", new Emulator.Until() {
			public boolean met() {
				return GameCanvas.menuScreen.active && find(GameCanvas.menuScreen.items, 12010) != null;
			}
		});
		((MenuItem) GameCanvas.menuScreen.items.elementAt(0)).perform();
		GameCanvas.closeMenus();
		Emulator.waitFor("the task", new Emulator.Until() {
			public boolean met() {
				return CharacterSprites.getInstance().tasks.size() > 0 && GameCanvas.dialog != null;
			}
		});
		// The task taken from that NPC asks for 3 in total.
		assertEquals(3, ((TaskInfo) CharacterSprites.getInstance().tasks.elementAt(0)).total);
		GameCanvas.clearDialog();
	}

	@Test
	public void e_killedMonsterDropsAnItemToPickUp() throws Throwable {
		Emulator.run(WorldTest.class, "kill");
	}

	public static void kill() {
		// The third monster is made the target; two -5 presses must kill it (status 0) and leave
		// one more item on the ground.
		final MapObject monster = (MapObject) GameState.monsters.elementAt(2);
		CharacterSprites.getInstance().mobTarget = monster;
		final int items = GameState.groundItems.size();
		Emulator.press(-5);
		Emulator.press(-5);
		Emulator.waitFor("the kill and its drop", new Emulator.Until() {
			public boolean met() {
				return monster.status == 0 && GameState.groundItems.size() == items + 1;
			}
		});
		GroundItem drop = (GroundItem) GameState.groundItems.lastElement();
		// Walk up to it so that it is on the screen, then tap it.
		MenuController.moveTo(drop.startValue - 30, drop.endValue);
		Emulator.sleep(200);
		Emulator.tap(drop.startValue - GameState.offsetX, drop.endValue - 3 - GameState.offsetY);
		Emulator.waitFor("the pickup", new Emulator.Until() {
			public boolean met() {
				return GameState.groundItems.size() == items;
			}
		});
		// Picking the drop up counts toward the task: 1 of its 3.
		assertEquals(1, ((TaskInfo) CharacterSprites.getInstance().tasks.elementAt(0)).count);
		// The stand-in's other player owns the item lying at (310, 270): not ours to take.
		AutoFlags.pickupBlocked = false;
		MenuController.moveTo(280, 270);
		Emulator.sleep(200);
		Emulator.tap(310 - GameState.offsetX, 267 - GameState.offsetY);
		Emulator.waitFor("the refusal", new Emulator.Until() {
			public boolean met() {
				return AutoFlags.pickupBlocked;
			}
		});
	}

	@Test
	public void f_deathOffersARevive() throws Throwable {
		Emulator.run(WorldTest.class, "death");
	}

	public static void death() {
		CharacterSprites.getInstance().mobTarget = (MapObject) GameState.monsters.elementAt(5);
		// Up to 30 presses against the sixth monster, stopping as soon as hp reaches 0.
		for (int i = 0; i < 30 && CharacterSprites.getInstance().hp > 0; i++) {
			Emulator.press(-5);
		}
		Emulator.waitFor("the revive dialog", new Emulator.Until() {
			public boolean met() {
				return GameCanvas.dialog != null;
			}
		});
		assertEquals(0, CharacterSprites.getInstance().hp);
		// -6 takes the revive offer; the player is back once hp is above 0.
		Emulator.press(-6);
		Emulator.waitFor("back alive", new Emulator.Until() {
			public boolean met() {
				return CharacterSprites.getInstance().hp > 0;
			}
		});
	}

	@Test
	public void g_zoneAndMapChangeLoadTheNewPlace() throws Throwable {
		Emulator.run(WorldTest.class, "travel");
	}

	public static void travel() {
		AutoFlags.messageReceived = false;
		// Zone 29 is full: the server answers with a message and the player stays in zone 0.
		Settings.changeZone(29);
		Emulator.waitFor("the full-zone message", new Emulator.Until() {
			public boolean met() {
				return AutoFlags.messageReceived;
			}
		});
		assertEquals(0, Constants.zoneId);
		Settings.changeZone(3);
		Emulator.waitFor("zone 3", new Emulator.Until() {
			public boolean met() {
				return Constants.zoneId == 3 && !Settings.waiting;
			}
		});
		GameState.getInstance().warp(2);
		Emulator.waitFor("map 2", new Emulator.Until() {
			public boolean met() {
				return Constants.mapId == 2;
			}
		});
		// After the map load the canvas must no longer be waiting.
		assertFalse(GameCanvas.waiting);
	}
}
