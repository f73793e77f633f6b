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
	public static long[] levelExp;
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
	 * The right key opens the mod menu (MenuController 6660).
	 */
	public void show() {
		rightKey = new MenuItem(ClientStrings.pkModes[4], 6660);
		super.show();
	}

	public void paint(Graphics2 g) {
		MenuController.drawPaths(g);
		super.paint(g);
	}

	/**
	 * Title and text in a message dialog closed by its centre key; flag shows the wait cursor.
	 */
	public void showDialog(String title, String text, boolean flag) {
		MessageDialog dialog = new MessageDialog();
		dialog.init(new StringBuffer(title).append('\n').append(text).toString(), null, new MenuItem(ClientStrings.closeLabel, GameCanvas.instance, 8882, null), null);
		dialog.cursorVisible = flag;
		GameCanvas.dialog = dialog;
	}

	/**
	 * Commands of the chat-tab menu (ItemMenuScreen): 12001 shows tab param, 12006 blocks the
	 * shown tab's sender.
	 */
	public void onCommand(int commandId, Object param) {
		switch (commandId) {
			case 12001:
				ChannelMenu.getInstance().setIndex(((Integer) param).intValue());
				getChatView().scrollToBottom();
				return;
			case 12006:
				ChannelMenu.getInstance().hideName(ChannelMenu.getInstance().getCurrent().name);
				return;
		}
	}

	/**
	 * Asks the server to take the player to warp target.
	 */
	public void warp(int target) {
		try {
			Packet packet = new Packet(ChatSender.WARP);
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
		offsetX = player.x - GameCanvas.screenWidth / 2;
		offsetY = player.y - GameCanvas.screenHeight / 2;
		refreshAll();
	}

	/**
	 * Recomputes the view position (screenX/screenY) of the player, the characters and the
	 * creatures.
	 */
	public static void refreshAll() {
		updateState();
		place(characters);
		place(creatures);
		place(npcs);
	}

	private static void place(Vector objects) {
		for (int i = 0; i < objects.size(); i++) {
			GameObject object = (GameObject) objects.elementAt(i);
			object.screenX = object.x - offsetX;
			object.screenY = object.y - offsetY;
		}
	}

	/**
	 * Before a packet goes out: the player's view position is brought up to date.
	 */
	public static void updateState() {
		CharacterSprites player = CharacterSprites.getInstance();
		player.screenX = player.x - offsetX;
		player.screenY = player.y - offsetY;
	}

	/**
	 * Blank part frames until the character list brings the real ones.
	 */
	public static void resetParts() {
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
	 * among them), the characters (the player last) and the floating sprites, in world
	 * coordinates shifted by the view.
	 */
	public static void drawMap(Graphics2 g) {
		g.setColor(0x3C6E28);
		g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
		g.translate(-offsetX, -offsetY);
		g.setColor(0xFFD700);
		for (int i = 0; i < groundItems.size(); i++) {
			Gauge item = (Gauge) groundItems.elementAt(i);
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
		drawBlock(g, CharacterSprites.getInstance().x, CharacterSprites.getInstance().y, 0xFFFFFF, CharacterSprites.getInstance().name);
		CharacterSprites.getInstance().draw(g);
		for (int i = 0; i < enemies.size(); i++) {
			((Enemy) enemies.elementAt(i)).draw(g);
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
			FontHolder.nameFont.drawString(g, name, x, y - 19 - FontHolder.metrics.height, 2, FontHolder.nameColor);
		}
	}

	public static byte activeKind() {
		return taskKind;
	}

	public static CharacterSprites findOwner(int ownerId) {
		for (int i = 0; i < characters.size(); i++) {
			CharacterSprites character = (CharacterSprites) characters.elementAt(i);
			if (character.id == ownerId) {
				return character;
			}
		}
		return null;
	}
}
