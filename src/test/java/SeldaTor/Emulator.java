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
			org.microemu.app.Headless.main(new String[] {"--appclasspath", classes + File.pathSeparator + testClasses, "SeldaTor.BiKenVNMidlet"});
			loader = org.microemu.MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
		}
		try {
			loader.loadClass(test.getName()).getMethod(method).invoke(null);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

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
		for (int i = 0; i < 100; i++) {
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

	public static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}
}
