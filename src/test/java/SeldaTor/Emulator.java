package SeldaTor;

import java.io.File;
import java.lang.reflect.InvocationTargetException;

/**
 * Starts the MIDlet suite once per test JVM in MicroEmulator, the way org.microemu.app.Headless
 * does (no window, record stores in memory), and runs test bodies inside the MIDlet's own class
 * loader, so that they see the MIDlet's classes and statics. Surefire forks a JVM per test class,
 * so each test class starts from a first run.
 */
public final class Emulator {
	private static ClassLoader loader;

	/**
	 * Runs the public static no-argument method of the test class inside the running MIDlet.
	 */
	public static void run(Class test, String method) throws Throwable {
		if (loader == null) {
			File testClasses = new File(Emulator.class.getProtectionDomain().getCodeSource().getLocation().toURI());
			File classes = new File(testClasses.getParentFile(), "classes");
			// emulator.jad, as in the README's start command, points the connection at this machine.
			File project = testClasses.getParentFile().getParentFile();
			org.microemu.app.Headless.main(new String[] {"--propertiesjad", new File(project, "emulator.jad").getPath(),
					"--appclasspath", classes + File.pathSeparator + testClasses, "SeldaTor.BiKenVNMidlet"});
			loader = org.microemu.MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
			loader.loadClass(Emulator.class.getName()).getMethod("awaitStart").invoke(null);
		}
		try {
			loader.loadClass(test.getName()).getMethod(method).invoke(null);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	/**
	 * Waits, inside the MIDlet, until it is displayed and the splash has opened the first screen.
	 */
	public static void awaitStart() {
		waitFor("the first screen", new Until() {
			public boolean met() {
				return javax.microedition.lcdui.Display.getDisplay(BiKenVNMidlet.instance).getCurrent() == GameCanvas2.current
						&& GameCanvas.activeScreen != null;
			}
		});
	}

	private static server.GameServer standIn;

	/**
	 * The game-server stand-in of stubs/server, started inside the MIDlet's class loader on the
	 * port the client uses, so a test can also look at what it keeps.
	 */
	public static server.GameServer standIn() {
		return standIn;
	}

	public static server.GameServer server() throws Exception {
		if (standIn == null) {
			standIn = server.GameServer.start(BiKenVNMidlet.port);
		}
		return standIn;
	}

	/**
	 * From the first screen to the login screen, with the language row that is highlighted.
	 */
	public static void toLogin() {
		if (GameCanvas.activeScreen == GameCanvas.languageScreen) {
			GameCanvas.languageScreen.onEvent(1000, null);
		}
		waitFor("the login screen", new Until() {
			public boolean met() {
				return GameCanvas.activeScreen == GameCanvas.loginScreen;
			}
		});
	}

	/**
	 * From the first screen into the world, as a guest with a new character of the given name.
	 */
	public static void enterWorld(String name) throws Exception {
		server();
		toLogin();
		GameCanvas.loginScreen.onEvent(1000, null);
		waitForScreen(unnamed.CharCreateScreen.getInstance());
		((unnamed.TextField2) field(unnamed.CharCreateScreen.getInstance(), "nameField")).setText(name);
		press(-5);
		waitForScreen(unnamed.SaveSlotScreen.getInstance());
		tap(((Integer) field(unnamed.SaveSlotScreen.getInstance(), "startX")).intValue() + 10,
				((Integer) field(unnamed.SaveSlotScreen.getInstance(), "startY")).intValue() + 10);
		waitForScreen(unnamed.GameState.getInstance());
	}

	/**
	 * A private field of a game object, as the screen holds it.
	 */
	public static Object field(Object owner, String name) throws Exception {
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	/**
	 * Waits until the given screen is the active one.
	 */
	public static void waitForScreen(final Object screen) {
		waitFor(screen.getClass().getName(), new Until() {
			public boolean met() {
				return GameCanvas.activeScreen == screen;
			}
		});
	}

	/**
	 * A message or dialog is open.
	 */
	public static final Until DIALOG = new Until() {
		public boolean met() {
			return GameCanvas.dialog != null;
		}
	};

	/**
	 * A condition polled by waitFor.
	 */
	public abstract static class Until {
		public abstract boolean met();
	}

	/**
	 * Polls every frame for up to five seconds; fails with the description when it never holds.
	 */
	public static void waitFor(String what, Until until) {
		waitFor(what, until, 5);
	}

	/**
	 * As waitFor, up to the given seconds (threads that sleep seconds between their turns).
	 */
	public static void waitFor(String what, Until until, int seconds) {
		for (int i = 0; i < seconds * 20; i++) {
			if (until.met()) {
				return;
			}
			sleep(50);
		}
		throw new AssertionError("never happened: " + what);
	}

	/**
	 * A key press and release on the displayed canvas, one frame apart.
	 */
	public static void press(int keyCode) {
		GameCanvas2.current.keyPressed(keyCode);
		sleep(120);
		GameCanvas2.current.keyReleased(keyCode);
		sleep(120);
	}

	/**
	 * A tap (press and release without moving) on the displayed canvas.
	 */
	public static void tap(int x, int y) {
		GameCanvas2.current.pointerPressed(x, y);
		sleep(120);
		GameCanvas2.current.pointerReleased(x, y);
		sleep(150);
	}

	/**
	 * A chat line as the server sends it: kind 0 public, 1 private.
	 */
	public static void chatLine(int kind, String from, String text) throws Exception {
		java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
		java.io.DataOutputStream out = new java.io.DataOutputStream(bytes);
		out.writeByte(kind);
		out.writeUTF(from);
		out.writeUTF(text);
		unnamed.PacketDispatcher.instance.onPacket(new unnamed.Packet(unnamed.ChatSender.CHAT, bytes.toByteArray()));
	}

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
