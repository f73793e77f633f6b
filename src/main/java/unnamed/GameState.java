package unnamed;

import java.io.IOException;
import java.util.Vector;
import javax.microedition.lcdui.Image;
import SeldaTor.GameCanvas;

/**
 * The world: what is on the map, the tables it is drawn from, the view and the selections.
 * Everything is filled from the server's packets; until then the lists are empty. The one
 * instance is also the in-game screen.
 */
public class GameState extends GameScreen {
	private static GameState instance;
	private static TileInfo blankFrame;
	public static Vector characters = new Vector();
	public static Vector creatures = new Vector();
	public static Vector npcs = new Vector();
	public static Vector monsters = new Vector();
	public static Vector enemies = new Vector();
	public static Vector projectiles = new Vector();
	public static Vector groundItems = new Vector();
	public static Vector markers = new Vector();
	public static Vector units = new Vector();
	public static Vector activeTargets = new Vector();
	public static FrameSet[] frameSets;
	public static FrameSet[] tileSets;
	public static WaypointList[] effectTypes;
	public static ItemType[] itemTypes;
	// Experience of each level (index = level), against which the level progress is shown; the
	// server gives the player's own (CHARACTER_STATS).
	public static long[] levelExp = new long[256];
	public static Image spriteSheet;
	public static Image buttonImage;
	public static Image buttonFocusImage;
	public static Image slotActive;
	public static Image slotIdle;
	public static Image sparkImage;
	public static Image bubbleImage;
	public static Image heartImage;
	public static Image starImage;
	public static Image dropImage;
	public static Image coinImage;
	/**
	 * Top-left corner of the view in the world.
	 */
	public static int offsetX;
	public static int offsetY;
	/**
	 * Background scroll counter of the menu screens, and their screen height.
	 */
	public static int scrollX;
	public static int viewHeight;
	/**
	 * Panel rectangle that takes taps (TouchTarget).
	 */
	public static int panelX;
	public static int panelY;
	public static int panelWidth;
	public static int panelHeight;
	public static int selectedIndex;
	public static int selectedSlot;
	public static int lastMessageIndex;
	public static boolean autoScroll;
	public static Object pendingData;
	/**
	 * Kind of the NPC the player's current task leads to (-1: none); set with the task data.
	 */
	public static byte taskKind = -1;

	public static GameState getInstance() {
		if (instance == null) {
			instance = new GameState();
		}
		return instance;
	}

	/**
	 * The left key opens the game menu (12002), the right key the mod menu (MenuController 6660).
	 */
	public void show() {
		// Labels are read at each show, so a language change appears the next time the screen is
		// shown.
		leftKey = new MenuItem(ClientStrings.worldLabels[0], 12002);
		rightKey = new MenuItem(ClientStrings.pkModes[4], 6660);
		super.show();
	}

	/**
	 * Every frame the view follows the player.
	 */
	public void onLoad() {
		refresh();
	}

	/**
	 * Keys 2/4/6/8 walk a step, fire attacks the monster target; a tap on an NPC talks to it, on
	 * a living monster attacks it, on a ground item picks it up, elsewhere on the map walks there.
	 * While the chat input is open, the centre key is its menu and a tap on its line edits it;
	 * while a speech bubble has more parts, the centre key (fire too) is its next.
	 */
	public void handleInput() {
		ChatScreen chat = ChatScreen.getInstance();
		CharacterSprites player = CharacterSprites.getInstance();
		// The chat input's menu takes the centre key before a bubble's next button does.
		centerKey = chat.pending ? chat.menuButton : ChatBubble.current != null ? ChatBubble.current.nextButton : null;
		if (!chat.pending) {
			// Triples of {key, dx, dy}: 2 up, 4 left, 6 right, 8 down, 22 pixels from the player's
			// current spot. Each key flag is cleared, so one press makes one step.
			int[] steps = { 2, 0, -22, 4, -22, 0, 6, 22, 0, 8, 0, 22 };
			for (int i = 0; i < steps.length; i += 3) {
				if (GameCanvas.keys[steps[i]]) {
					GameCanvas.keys[steps[i]] = false;
					MenuController.moveTo(player.x + steps[i + 1], player.y + steps[i + 2]);
				}
			}
			// Fire only attacks while centerKey is null, so the chat and bubble keep key 5. Status
			// 0 and 1 mean not attackable here, as in tap and drawMap.
			if (GameCanvas.keys[5] && centerKey == null) {
				GameCanvas.keys[5] = false;
				if (player.mobTarget != null && player.mobTarget.status != 0 && player.mobTarget.status != 1) {
					AutoFlags.attack();
				}
			}
			// Taps within buttonHeight + 5 of the bottom are left to the soft keys in
			// super.handleInput. held is cleared so a tap acts once; the point is shifted by the
			// view into world coordinates.
			if (GameCanvas.tapped && GameCanvas.held && GameCanvas.pointerY < GameCanvas.height - buttonHeight - 5) {
				GameCanvas.held = false;
				tap(player, GameCanvas.pointerX + offsetX, GameCanvas.pointerY + offsetY);
			}
		}
		super.handleInput();
		if (chat.pending) {
			chat.handleInput();
		}
		// Pointer state is cleared only after super and the chat have seen the tap.
		if (GameCanvas.tapped) {
			GameCanvas.clearPointerState();
		}
	}

	/**
	 * A tap at world point (x, y); objects take it within their 24x30 box over the feet.
	 */
	private static void tap(CharacterSprites player, int x, int y) {
		// Order of precedence is NPC, other player, living monster, ground item, then plain
		// walking; the first hit returns. The box is |dx| <= 12 and from 24 above the feet to 6
		// below.
		for (int i = 0; i < npcs.size(); i++) {
			Creature npc = (Creature) npcs.elementAt(i);
			if (RandomUtil.abs(x - npc.x) <= 12 && y >= npc.y - 24 && y <= npc.y + 6) {
				player.npc = player.npcTarget = npc;
				MenuController.moveTo(npc.x, npc.y);
				ChatSender.getInstance().menuSelect(npc.info.id, 0, 0);
				return;
			}
		}
		// Another player becomes the player's target (pet), which g, add and the revive list use.
		for (int i = 0; i < characters.size(); i++) {
			CharacterSprites other = (CharacterSprites) characters.elementAt(i);
			if (RandomUtil.abs(x - other.x) <= 12 && y >= other.y - 24 && y <= other.y + 6) {
				player.pet = other;
				return;
			}
		}
		for (int i = 0; i < monsters.size(); i++) {
			MapObject monster = (MapObject) monsters.elementAt(i);
			if (monster != null && monster.status != 0 && monster.status != 1 && RandomUtil.abs(x - monster.x) <= 12 && y >= monster.y - 24 && y <= monster.y + 6) {
				player.mobTarget = monster;
				AutoFlags.attack();
				return;
			}
		}
		for (int i = 0; i < groundItems.size(); i++) {
			GroundItem item = (GroundItem) groundItems.elementAt(i);
			// A ground item's place is (startValue, endValue). The 10-pixel box is centred 3 above
			// it, on the 6x6 square drawMap paints.
			if (RandomUtil.abs(x - item.startValue) <= 10 && RandomUtil.abs(y - item.endValue + 3) <= 10) {
				MenuController.moveTo(item.startValue, item.endValue);
				ChatSender.getInstance().pickItem(item.typeId);
				return;
			}
		}
		MenuController.moveTo(x, y);
	}

	/**
	 * Map and markers, the chat window while the chat input is open, then the bars.
	 */
	public void paint(Graphics2 g) {
		MenuController.drawPaths(g);
		if (ChatScreen.getInstance().pending) {
			ChatScreen.getInstance().paint(g);
		}
		super.paint(g);
	}

	/**
	 * Title and text in a message dialog closed by its centre key; cursorVisible shows the wait cursor.
	 */
	public void showDialog(String title, String text, boolean cursorVisible) {
		MessageDialog dialog = new MessageDialog();
		// Title and text become one string split by a newline. The close command 8882 goes to
		// GameCanvas.instance.
		dialog.init(new StringBuffer(title).append('\n').append(text).toString(), null, new MenuItem(ClientStrings.closeLabel, GameCanvas.instance, 8882, null), null);
		dialog.cursorVisible = cursorVisible;
		GameCanvas.dialog = dialog;
	}

	/**
	 * Commands of the chat-tab menu (ItemMenuScreen): 12001 shows tab param, 12006 blocks the
	 * shown tab's sender, 12011 closes tab param. The game menu (12002): chat input (12003), chat
	 * tabs (12004), zone change (12005, 12007), the bag (12012) and its item menu (12013, param
	 * the bag index). 12009 revives, 12010 answers an NPC menu.
	 */
	public void onCommand(int commandId, Object param) {
		switch (commandId) {
			case 12001:
				ChannelMenu.getInstance().setIndex(((Integer) param).intValue());
				getChatView().scrollToBottom();
				getChatView().show();
				return;
			case 12006:
				ChannelMenu.getInstance().hideName(ChannelMenu.getInstance().getCurrent().name);
				return;
			case 12002: {
				ItemList menu = new ItemList();
				menu.addElement(new MenuItem(ClientStrings.worldLabels[1], 12003));
				menu.addElement(new MenuItem(ClientStrings.worldLabels[2], 12004));
				menu.addElement(new MenuItem(ClientStrings.worldLabels[3], 12005));
				menu.addElement(new MenuItem(ClientStrings.worldLabels[8], 12012));
				MenuController.addMenuItems(menu);
				GameCanvas.menuScreen.setItems(menu);
				return;
			}
			case 12012: {
				InventoryItem[] bag = CharacterSprites.getInstance().units;
				ItemList menu = new ItemList();
				// A null bag gives an empty menu. Each entry carries its bag index for 12013.
				for (int i = 0; bag != null && i < bag.length; i++) {
					menu.addElement(new MenuItem(new StringBuffer(bag[i].info.name).append(" x").append(bag[i].quantity).toString(), 12013, new Integer(i)));
				}
				GameCanvas.menuScreen.setItems(menu);
				return;
			}
			case 12013: {
				// The item menu: MenuController's own entries work on units[selectedIndex].
				selectedIndex = ((Integer) param).intValue();
				ItemList menu = new ItemList();
				menu.addElement(MenuController.getInstance().addPickupMenuItem);
				menu.addElement(MenuController.getInstance().useMultipleMenuItem);
				GameCanvas.menuScreen.setItems(menu);
				return;
			}
			case 12003:
				getChatView().open();
				return;
			case 12004:
				GameCanvas.menuScreen.setItems(channelMenu());
				return;
			case 12005:
				GameCanvas.inputScreen.showText(ClientStrings.worldLabels[4], new MenuItem(ClientStrings.okLabel, 12007), 1);
				return;
			case 12007: {
				// Empty or non-numeric input throws NumberFormatException, which shows
				// invalidInputError instead of changing zone.
				String zone = GameCanvas.inputScreen.messageField.getText();
				GameCanvas.hideInput();
				try {
					Settings.changeZone(Integer.parseInt(zone));
				} catch (NumberFormatException e) {
					GameCanvas.showMessage(ClientStrings.invalidInputError);
				}
				return;
			}
			case 12011:
				// The shown tab is closed: back to the public tab first.
				ChannelMenu.getInstance().setIndex(0);
				// The same param, the tab entry, is passed on as event 1000.
				GameCanvas.menuScreen.onEvent(1000, param);
				return;
			case 12009:
				GameCanvas.clearDialog();
				ChatSender.getInstance().revive();
				return;
			case 12010: {
				// Three ints in the order menuSelect takes them, as the NPC tap sends (id, 0, 0).
				int[] choice = (int[]) param;
				ChatSender.getInstance().menuSelect(choice[0], choice[1], choice[2]);
				return;
			}
		}
	}

	/**
	 * The chat-tab menu, as ItemMenuScreen rebuilds it: one entry per tab, closing the shown
	 * private tab, blocking, bug report.
	 */
	public static ItemList channelMenu() {
		ItemList menu = new ItemList();
		for (int i = 0; i < ChannelMenu.getInstance().channels.size(); i++) {
			menu.addElement(new MenuItem(((ChannelEntry) ChannelMenu.getInstance().channels.elementAt(i)).name, null, 12001, new Integer(i)));
		}
		// Only a private tab (type 2) gets a close entry.
		if (ChannelMenu.getInstance().getCurrent().type == 2) {
			menu.addElement(new MenuItem(ClientStrings.closeLabel, null, 12011, ChannelMenu.getInstance().getCurrent()));
		}
		menu.addElement(new MenuItem(ClientStrings.blockMessageLabel, null, 12006, null));
		menu.addElement(new MenuItem(ClientStrings.bugReportLabel, null, 12008, null));
		return menu;
	}

	/**
	 * Asks the server to take the player to warp target.
	 */
	public void warp(int target) {
		try {
			Packet packet = new Packet(ChatSender.WARP);
			// writeShort sends only the low 16 bits of target. On IOException the trace is printed
			// and nothing is sent.
			packet.output.writeShort(target);
			ChatSender.getInstance().send(packet);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static ChatScreen getChatView() {
		return ChatScreen.getInstance();
	}

	/**
	 * Empty world behind the menu screens: view at the origin, no selection; clearWorld also
	 * empties the map lists.
	 */
	public static void reset(boolean clearWorld) {
		offsetX = 0;
		offsetY = 0;
		selectedIndex = 0;
		selectedSlot = 0;
		if (clearWorld) {
			characters.removeAllElements();
			creatures.removeAllElements();
			npcs.removeAllElements();
			monsters.removeAllElements();
			enemies.removeAllElements();
			projectiles.removeAllElements();
			groundItems.removeAllElements();
			markers.removeAllElements();
			units.removeAllElements();
			activeTargets.removeAllElements();
		}
	}

	/**
	 * Centres the view on the player, then places everything in it.
	 */
	public static void refresh() {
		CharacterSprites player = CharacterSprites.getInstance();
		// Player x 500 on a 240-wide screen gives offsetX 380, which puts the player mid-screen.
		offsetX = player.x - GameCanvas.screenWidth / 2;
		offsetY = player.y - GameCanvas.screenHeight / 2;
		refreshAll();
	}

	/**
	 * Places the player, the characters and the creatures where this frame draws them
	 * (screenX/screenY); the player's is also the spot sv names (tileX/tileY).
	 */
	public static void refreshAll() {
		CharacterSprites player = CharacterSprites.getInstance();
		player.screenX = player.tileX = player.x;
		player.screenY = player.tileY = player.y;
		place(characters);
		place(creatures);
		place(npcs);
	}

	private static void place(Vector objects) {
		for (int i = 0; i < objects.size(); i++) {
			GameObject object = (GameObject) objects.elementAt(i);
			object.screenX = object.x;
			object.screenY = object.y;
		}
	}

	/**
	 * Before a packet goes out: nothing is placed anew, so a move records the spot the player
	 * is drawn at, the one the walk leaves (the i command goes back there).
	 */
	public static void updateState() {
	}

	/**
	 * Blank part frames until the character list brings the real ones.
	 */
	public static void resetParts() {
		// 256 separate FrameSets, which all point at the one shared blank TileInfo.
		tileSets = new FrameSet[256];
		for (int i = 0; i < tileSets.length; i++) {
			tileSets[i] = blankFrameSet();
		}
	}

	public static void resetFrames() {
		frameSets = new FrameSet[256];
		for (int i = 0; i < frameSets.length; i++) {
			frameSets[i] = blankFrameSet();
		}
	}

	/**
	 * Eight frames of tile 0.
	 */
	static FrameSet blankFrameSet() {
		// A single TileInfo is shared by every blank frame, so changing it changes them all.
		if (blankFrame == null) {
			blankFrame = new TileInfo();
		}
		FrameSet frameSet = new FrameSet(0);
		for (int i = 0; i < frameSet.frames.length; i++) {
			frameSet.frames[i] = blankFrame;
		}
		return frameSet;
	}

	/**
	 * Plain ground, then the ground items, the living monsters, the creatures (the NPCs are
	 * among them), the characters (the player last), the floating sprites and the overlays
	 * (speech bubbles, effects), in world coordinates shifted by the view.
	 */
	public static void drawMap(Graphics2 g) {
		g.setColor(0x3C6E28);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		// From here on everything draws in world coordinates. The translate at the end must undo
		// this, or later drawing is shifted.
		g.translate(-offsetX, -offsetY);
		g.setColor(0xFFD700);
		// Hidden with the item icons (avp, Settings.hideItems).
		for (int i = 0; !Settings.hideItems && i < groundItems.size(); i++) {
			GroundItem item = (GroundItem) groundItems.elementAt(i);
			g.fillRect(item.startValue - 3, item.endValue - 6, 6, 6);
		}
		for (int i = 0; i < monsters.size(); i++) {
			MapObject monster = (MapObject) monsters.elementAt(i);
			if (monster != null && monster.status != 0 && monster.status != 1) {
				drawBlock(g, monster.x, monster.y, 0xC03030, MapObject.templates[monster.templateId].name);
			}
		}
		for (int i = 0; i < creatures.size(); i++) {
			Creature creature = (Creature) creatures.elementAt(i);
			drawBlock(g, creature.x, creature.y, 0x3060C0, null);
			creature.draw(g);
		}
		for (int i = 0; i < characters.size(); i++) {
			CharacterSprites character = (CharacterSprites) characters.elementAt(i);
			drawBlock(g, character.x, character.y, 0xE0E0E0, character.name);
			character.draw(g);
		}
		// The player is drawn after the other characters so it appears on top of them.
		drawBlock(g, CharacterSprites.getInstance().x, CharacterSprites.getInstance().y, 0xFFFFFF, CharacterSprites.getInstance().name);
		CharacterSprites.getInstance().draw(g);
		for (int i = 0; i < enemies.size(); i++) {
			((Enemy) enemies.elementAt(i)).draw(g);
		}
		// Speech bubbles and effects, at their owners' places on the map.
		for (int i = 0; i < Overlay.topLayer.size(); i++) {
			((Overlay) Overlay.topLayer.elementAt(i)).paint(g);
		}
		g.translate(offsetX, offsetY);
	}

	/**
	 * A 12x16 block standing on (x, y), with the name above it: shown under the sprites, which
	 * draw nothing while their images are missing.
	 */
	private static void drawBlock(Graphics2 g, int x, int y, int color, String name) {
		g.setColor(color);
		g.fillRect(x - 6, y - 16, 12, 16);
		if (name != null) {
			// The name's top sits 3 pixels above the 16-pixel block, centred by anchor 2.
			FontHolder.nameFont.drawString(g, name, x, y - 19 - FontHolder.metrics.height, 2, FontHolder.nameColor);
		}
	}

	public static byte activeKind() {
		return taskKind;
	}

	public static CharacterSprites findOwner(int ownerId) {
		for (int i = 0; i < characters.size(); i++) {
			CharacterSprites character = (CharacterSprites) characters.elementAt(i);
			// Returns the first character with this id, or null when no character on the map has
			// it.
			if (character.id == ownerId) {
				return character;
			}
		}
		return null;
	}
}
