package SeldaTor;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.*;

/**
 * Main game controller: the game thread, screen size and layout flags, key and pointer state,
 * screen/menu/dialog switching and resource loading. It is GameCanvas2's screen, so paint and
 * input callbacks arrive here.
 */
public class GameCanvas extends SeldaTor.GameScreen implements Runnable, MenuListener {
	/**
	 * Set by the constructor; the static helpers below reach the canvas through it.
	 */
	public static GameCanvas instance;
	public static boolean running;
	/**
	 * The game loop is this canvas: update() runs one frame of logic.
	 */
	public static GameCanvas gameLoop;
	public static int frameCount;
	public int tickCount;
	public int tickCounter;
	public boolean effectsActive;
	public Screen screen = new Screen();
	public static Screen input = new Screen();

	/**
	 * State of the screen stack read by background threads (screen.busy) and the soft-key bar
	 * (input.pending).
	 */
	public static class Screen {
		/**
		 * Both true while a dialog, overlay or menu is open over the active screen.
		 */
		public boolean busy;
		public boolean pending;
	}

	public static int screenWidth;
	public static int screenHeight;
	public static int width;
	public static int height;
	public static int centerX;
	public static int centerY;
	public int screenBottom;
	public int rightX;
	public int frameWidth;
	public int frameHeight;
	public Image[] borderImages;
	public boolean wide;
	public static boolean compact;
	public static boolean compactMode;
	public static boolean isTouchScreen;
	public static boolean topBarVisible;
	public static boolean censorMode;
	public static int startMode;
	private static int backgroundStyle;
	private static final int[] skyColors = {0x5CA8E0, 0x7EC0EE, 0xF0A060, 0x3060A0, 0x80D0C0, 0x204070, 0x406080, 0xC08060, 0x90A8D0};

	/**
	 * keys, keyPressed and keyHeld are one array: slots 0-9 digits, 10 '*', 11 '#', 12 left soft
	 * key, 13 right soft key; arrows and fire map onto 2, 4, 6, 8 and 5.
	 */
	public static boolean[] keys = new boolean[14];
	public static boolean[] keyPressed = keys;
	public static boolean[] keyHeld = keys;
	/**
	 * Frame number of each slot's last press; keyReleased compares it with frameCount.
	 */
	private static int[] keyFrame = new int[14];
	// One pointer state under the names the screens read: down/hover while touching; held,
	// pointerHeld and pointerTapped while the touch has not moved away (a click); tapped,
	// pointerPressed and pointerReleased for the frame after the release; tapPending until a
	// Scroller takes the release.
	public static boolean held;
	public static boolean hover;
	public static boolean tapped;
	public static boolean tapPending;
	public static boolean pointerDown;
	public static boolean pointerHeld;
	public static boolean pointerPressed;
	public static boolean pointerReleased;
	public static boolean pointerTapped;
	public static int pointerX;
	public static int pointerY;
	private static int pressX;
	private static int pressY;

	public static unnamed.GameScreen activeScreen;
	public static BaseScreen currentScreen;
	public static SplashScreen splash;
	public static LoginScreen loginScreen;
	public static LanguageMenu languageScreen;
	public static unnamed.GameScreen registerScreen;
	public static ItemMenuScreen menuScreen;
	public static ItemMenuScreen serverMenu;
	public static TextScreen inputScreen;
	public static Hud hud = new Hud();
	public static BaseScreen dialog;
	public static boolean waiting;
	private Graphics2 graphics2 = new Graphics2();

	public GameCanvas() {
		instance = this;
		gameLoop = this;
		GameCanvas2.current.screen = this;
		screenWidth = width = GameCanvas2.current.getWidth();
		screenHeight = height = GameCanvas2.current.getHeight();
		centerX = screenWidth / 2;
		centerY = screenHeight / 2;
		screenBottom = screenHeight;
		rightX = centerX;
		// Screens 320 pixels wide or more count as wide.
		wide = screenWidth >= 320;
		// Compact layout and touch mode always follow pointer support, so all three flags stay
		// equal.
		compact = compactMode = isTouchScreen = GameCanvas2.current.hasPointerEvents();
		running = true;
	}

	public void run() {
		while (running) {
			long start = System.currentTimeMillis();
			// One failing frame is printed and the loop goes on, so an exception never ends the
			// game thread.
			try {
				update();
				GameCanvas2.current.repaint();
				GameCanvas2.current.serviceRepaints();
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Sleeps whatever is left of the frame budget: if Clock.frameMillis were 50 and the
			// frame took 30 ms, it sleeps 20. An overrun still sleeps 1 ms so other threads get a
			// turn.
			long rest = Clock.frameMillis - (System.currentTimeMillis() - start);
			Clock.sleep(rest > 0 ? rest : 1);
		}
	}

	/**
	 * One frame of logic: the splash until a screen is shown, then the active screen, with input
	 * going to the topmost of dialog, overlay screen, menus and the screen itself.
	 */
	public void update() {
		// frameCount is counted up before anything reads it, so the first frame is 1.
		tickCount = tickCounter = ++frameCount;
		if (activeScreen == null) {
			if (splash != null) {
				splash.onLoad();
			}
		} else {
			activeScreen.onLoad();
			// Only one layer takes input each frame. The order here is the reverse of the paint
			// order, so the topmost drawn layer is the one that reacts.
			if (dialog != null) {
				dialog.update();
			} else if (currentScreen != null) {
				currentScreen.update();
			} else if (serverMenu.active) {
				serverMenu.update();
				// The login's server row reads selectedIndex as the saved server, not the list row.
				if (!serverMenu.active) {
					serverMenu.selectedIndex = Preferences.getInt("indServer");
				}
			} else if (menuScreen.active) {
				menuScreen.update();
			} else {
				activeScreen.handleInput();
			}
			// Worked out after input, so a dialog or menu closed this frame frees the busy flag in
			// the same frame.
			screen.busy = input.pending = dialog != null || currentScreen != null || menuScreen.active || serverMenu.active;
			// Speech bubbles and effects; a tick may remove its own element.
			for (int i = Overlay.topLayer.size() - 1; i >= 0; i--) {
				((Overlay) Overlay.topLayer.elementAt(i)).tick();
			}
		}
		MessageBanner.update();
		ToastBanner.update();
		// The popup loses one frame's milliseconds each frame. With a 3000 duration and 50 ms
		// frames it stays for 60 frames.
		if (HelpText.visible && (HelpText.duration -= (int) Clock.frameMillis) <= 0) {
			HelpText.hide();
		}
	}

	/**
	 * Back to the splash, which reloads resources with the chosen language and opens the login
	 * screen.
	 */
	public static void restart() {
		// The config is loaded before the splash is shown.
		SplashScreen.loadConfig();
		splash.show();
	}

	/**
	 * Loads the strings in the stored language, the UI images and the screens.
	 */
	public static void loadResources() {
		int language = Preferences.getInt("indLanguage");
		// A negative stored language index falls back to language 0.
		ClientStrings.languageIndex = language < 0 ? 0 : language;
		ClientStrings.loadStrings();
		// The fixed chat tabs (the first four) take their names and intro lines in the chosen
		// language (the chat packets name them so); the lines that came after the intro stay.
		ChannelMenu intro = new ChannelMenu();
		// Loops over the fresh channel count, so the live ChannelMenu must hold at least that many
		// channels.
		for (int i = 0; i < intro.channels.size(); i++) {
			ChannelEntry channel = (ChannelEntry) ChannelMenu.getInstance().channels.elementAt(i);
			ChannelEntry fresh = (ChannelEntry) intro.channels.elementAt(i);
			// Drops the old intro lines up to the first line starting with "c3". If no such line
			// exists, every message of the tab is removed.
			while (channel.messages.size() > 0 && !((String) channel.messages.firstElement()).startsWith("c3")) {
				channel.messages.removeElementAt(0);
			}
			// Inserting from last to first at index 0 keeps the fresh intro lines in their own
			// order.
			for (int k = fresh.messages.size() - 1; k >= 0; k--) {
				channel.messages.insertElementAt(fresh.messages.elementAt(k), 0);
			}
			channel.name = fresh.name;
		}
		unnamed.GameScreen.updateButtonHeight();
		// The button and slot names share one image object.
		GameState.buttonImage = GameState.slotIdle = loadImage("/hd/btn0.png");
		GameState.buttonFocusImage = GameState.slotActive = loadImage("/hd/btn1.png");
		instance.borderImages = new Image[] {loadImage("/hd/corner.png"), loadImage("/hd/title.png")};
		// The frame size is taken from the corner image.
		instance.frameWidth = Graphics2.getImageWidth(instance.borderImages[0]);
		instance.frameHeight = Graphics2.getImageHeight(instance.borderImages[0]);
		Resources.titleImage = instance.borderImages[1];
		// The screens are built anew on every load, so menu state from an earlier load is dropped.
		serverMenu = new ItemMenuScreen();
		menuScreen = new ItemMenuScreen();
		inputScreen = new TextScreen();
		loginScreen = new LoginScreen();
		languageScreen = new LanguageMenu();
		registerScreen = new RegisterScreen();
	}

	/**
	 * Any failure gives null instead of an exception, so callers must accept a null image.
	 */
	public static Image loadImage(String path) {
		try {
			return Image.createImage(path);
		} catch (Exception e) {
			return null;
		}
	}

	public static void loadBackground(int backgroundId) {
		backgroundStyle = backgroundId;
	}

	/**
	 * Sky in the colour of the loaded style, a ground band and clouds drifting with
	 * GameState.scrollX.
	 */
	public static void paintBackground(Graphics2 g) {
		// Style ids past the nine colours wrap around: 10 gives colour 1.
		g.setColor(skyColors[backgroundStyle % skyColors.length]);
		g.fillRect(0, 0, screenWidth, screenHeight);
		g.setColor(0x2E5A1C);
		// The ground band fills the lower quarter of the screen.
		g.fillRect(0, screenHeight * 3 / 4, screenWidth, screenHeight / 4);
		g.setColor(0xFFFFFF);
		for (int i = 0; i < 3; i++) {
			// Clouds repeat every screenWidth + 80 pixels and move at half the scroll speed.
			// Java's % keeps the sign, so a result below -80 is moved one period right. With width
			// 240 and scrollX 400, cloud 1 gives 106 - 200 = -94, then 226. Values from -80 to 0
			// are kept so a cloud slides off the left edge.
			int x = (i * (screenWidth + 80) / 3 - GameState.scrollX / 2) % (screenWidth + 80);
			if (x < -80) {
				x += screenWidth + 80;
			}
			g.fillRoundRect(x, 20 + i * 25, 60, 18, 16, 16);
		}
	}

	/**
	 * Small wait spinner: eight dots around (x, y), one lit, turning with the frame count.
	 */
	public static void drawCursor(int x, int y, Graphics2 g) {
		int[] dx = {0, 4, 6, 4, 0, -4, -6, -4};
		int[] dy = {-6, -4, 0, 4, 6, 4, 0, -4};
		for (int i = 0; i < 8; i++) {
			// The lit dot moves one step per frame and comes round every 8 frames.
			g.setColor(i == frameCount % 8 ? 0xFFFFFF : 0x808080);
			// Each dot is 3x3 pixels centred on its offset.
			g.fillRect(x + dx[i] - 1, y + dy[i] - 1, 3, 3);
		}
	}

	/**
	 * A map point inside the view.
	 */
	public boolean isOnScreen(int x, int y) {
		x -= GameState.offsetX;
		y -= GameState.offsetY;
		// Both edges count as inside.
		return x >= 0 && x <= width && y >= 0 && y <= height;
	}

	public void repaintMap() {
		GameCanvas2.current.repaint();
	}

	public void repaintHud() {
		// Repaints only the HUD bar strip, one pixel taller than the bar.
		GameCanvas2.current.repaint(0, screenBottom - Hud.barHeight, screenWidth, Hud.barHeight + 1);
	}

	public static boolean hitTest(int x, int y, int w, int h) {
		return pointerInside(x, y, w, h);
	}

	public static boolean pointerInside(int x, int y, int w, int h) {
		// Edges are inclusive, so a box of width w matches w + 1 pixel columns.
		return pointerX >= x && pointerX <= x + w && pointerY >= y && pointerY <= y + h;
	}

	public static boolean isPointerInRect(int x, int y, int w, int h) {
		return pointerInside(x, y, w, h);
	}

	public static void clearInput() {
		// keyPressed and keyHeld share this array, so they are cleared too.
		for (int i = 0; i < keys.length; i++) {
			keys[i] = false;
		}
		clearPointerState();
	}

	public static void clearKeyState() {
		clearInput();
	}

	public static void clearPointerState() {
		// Only the release flags are cleared; down, held and hover keep their values.
		pointerPressed = pointerReleased = tapped = false;
	}

	public static void flushFrame() {
		GameCanvas2.current.repaint();
	}

	public static void closeMenus() {
		menuScreen.active = false;
		serverMenu.active = false;
	}

	public static void closeOverlays() {
		currentScreen = null;
		dialog = null;
	}

	public static void hideInput() {
		currentScreen = null;
	}

	public void backToLogin() {
		loginScreen.show();
	}

	public static void showMessage(String text) {
		MessageDialog message = new MessageDialog();
		// Event 8882 goes back to this canvas, whose onEvent closes the dialog.
		message.init(text, null, new MenuItem(ClientStrings.okLabel, instance, 8882, null), null);
		dialog = message;
	}

	public static void showDialog(String text, MenuItem left, MenuItem right) {
		MessageDialog message = new MessageDialog();
		message.init(text, left, null, right);
		dialog = message;
	}

	public static void showWaitDialog(String text) {
		MessageDialog message = new MessageDialog();
		message.init(text, null, null, null);
		message.cursorVisible = true;
		dialog = message;
	}

	/**
	 * Unlike the other dialog helpers, this one does not set dialog itself; it relies on
	 * MessageDialog.show.
	 */
	public static void showLoading() {
		MessageDialog message = new MessageDialog();
		message.show();
		message.cursorVisible = true;
	}

	public static void clearDialog() {
		dialog = null;
	}

	public static void connect() {
		// The only place the server host is taken: the JAD attribute Server-Host where it is set,
		// else the entry chosen on the login screen.
		String host = BiKenVNMidlet.instance.getAppProperty("Server-Host");
		if (host == null) {
			host = BiKenVNMidlet.pendingUrl;
		}
		new Thread(new ConnectTask(GameConnection.getInstance(), "socket://" + host + ":" + BiKenVNMidlet.port)).start();
	}

	/**
	 * 8882 closes the dialog, or else the overlay screen; 8885 exits.
	 */
	public void onEvent(int id, Object data) {
		switch (id) {
			case 8882:
				if (dialog != null) {
					clearDialog();
				} else {
					currentScreen = null;
				}
				break;
			case 8885:
				BiKenVNMidlet.instance.exitGame();
				break;
		}
	}

	protected void paint(Graphics g) {
		Graphics2 g2 = graphics2;
		g2.graphics = g;
		// The clip is reset to the whole screen so every layer starts from full size.
		g2.setClip(0, 0, screenWidth, screenHeight);
		g2.setColor(0);
		g2.fillRect(0, 0, screenWidth, screenHeight);
		// Drawn bottom to top: screen, server menu, item menu, overlay screen, dialog.
		if (activeScreen != null) {
			activeScreen.paint(g2);
			if (serverMenu.active) {
				serverMenu.paint(g2);
			}
			if (menuScreen.active) {
				menuScreen.paint(g2);
			}
			if (currentScreen != null) {
				currentScreen.render(g2);
			}
			if (dialog != null) {
				dialog.render(g2);
			}
		}
		MessageBanner.render(g2);
		ToastBanner.render(g2);
		// Whole screen again for the popup and for GameCanvas2's debug lines.
		g2.setClip(0, 0, screenWidth, screenHeight);
		if (HelpText.visible) {
			Hud.drawWindowFrame(20, centerY - 30, screenWidth - 40, 60, g2);
			FontHolder.font.drawString(g2, HelpText.title, centerX, centerY - 16, 2);
			if (HelpText.subtitle != null) {
				FontHolder.font.drawString(g2, HelpText.subtitle, centerX, centerY + 2, 2);
			}
		}
	}

	/**
	 * Logical slot of a raw key code, or -1.
	 */
	private static int keySlot(int keyCode) {
		// Digit keys report their character codes.
		if (keyCode >= '0' && keyCode <= '9') {
			return keyCode - '0';
		}
		switch (keyCode) {
			case '*':
				return 10;
			case '#':
				return 11;
			// Two codes per direction and soft key cover handsets that use different codes. Code
			// 10 (Enter) also counts as fire.
			case -1:
			case -38:
				return 2;
			case -2:
			case -39:
				return 8;
			case -3:
				return 4;
			case -4:
				return 6;
			case -5:
			case 10:
				return 5;
			case -6:
			case -21:
				return 12;
			case -7:
			case -22:
				return 13;
		}
		return -1;
	}

	/**
	 * With a dialog or overlay screen open the raw code goes to it (its fields take typed
	 * characters); otherwise the key's slot is set.
	 */
	protected void keyPressed(int keyCode) {
		int slot = keySlot(keyCode);
		if (slot >= 0) {
			// The frame is recorded even when an overlay takes the key, so a later release follows
			// the same rule.
			keyFrame[slot] = frameCount;
		}
		BaseScreen overlay = dialog != null ? dialog : currentScreen;
		if (overlay != null) {
			// The overlay gets the raw code and no slot is set, so the screen below never sees the
			// press.
			overlay.handleKey(keyCode);
		} else if (slot >= 0) {
			keys[slot] = true;
		}
	}

	/**
	 * A release clears the slot once a frame has seen the press, so a quick tap is not lost.
	 */
	protected void keyReleased(int keyCode) {
		int slot = keySlot(keyCode);
		// A release within the press's own frame leaves the slot true until clearInput runs.
		if (slot >= 0 && keyFrame[slot] != frameCount) {
			keys[slot] = false;
		}
	}

	protected void pointerDragged(int x, int y) {
		pointerX = x;
		pointerY = y;
		// Moving more than 10 pixels turns the touch into a drag, which is no click.
		if (Math.abs(x - pressX) > 10 || Math.abs(y - pressY) > 10) {
			held = pointerHeld = pointerTapped = false;
		}
	}

	protected void pointerPressed(int x, int y) {
		// The press point is remembered as the anchor for the 10-pixel drag test.
		pointerX = pressX = x;
		pointerY = pressY = y;
		pointerDown = hover = true;
		held = pointerHeld = pointerTapped = true;
		// A new touch drops any release that no Scroller has taken yet.
		tapPending = false;
	}

	protected void pointerReleased(int x, int y) {
		pointerX = x;
		pointerY = y;
		pointerDown = hover = false;
		// These stay true until clearPointerState, so the next frame can read the release.
		pointerPressed = pointerReleased = tapped = tapPending = true;
	}

	/**
	 * Registration: two fields over the login screen; OK sends them to the server, whose
	 * REGISTERED reply (PacketDispatcher) makes them the pending account there.
	 */
	private static final class RegisterScreen extends unnamed.GameScreen implements MenuListener {
		private TwoFieldDialog form = new TwoFieldDialog();

		public void show() {
			form.setLabels("ID", "Pass");
			form.setContent(ClientStrings.changeUsernameLabel, new MenuItem(ClientStrings.closeLabel, instance, 8882, null),
					new MenuItem(ClientStrings.okLabel, this, 1000, null), 0, 2);
		}

		public void onEvent(int id, Object data) {
			String account = form.firstField.getText();
			String password = form.secondField.getText();
			// Blank fields are refused before any connection is made.
			if (account.equals("") || password.equals("")) {
				showMessage(ClientStrings.invalidInputError);
				return;
			}
			// A connection is opened only when none is up.
			if (!GameConnection.getInstance().connected) {
				connect();
			}
			ChatSender.getInstance().register(account, password);
			showWaitDialog(ClientStrings.pleaseWaitText);
		}
	}
}
