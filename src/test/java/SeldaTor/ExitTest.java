package SeldaTor;

import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * The exit soft key of the language screen closes the MIDlet.
 */
public class ExitTest {

	@Test
	public void exitKeyClosesTheGame() throws Throwable {
		Emulator.run(ExitTest.class, "exit");
	}

	public static void exit() {
		Emulator.waitFor("the language screen", new Emulator.Until() {
			public boolean met() {
				return GameCanvas.activeScreen != null && GameCanvas.activeScreen == GameCanvas.languageScreen;
			}
		});
		Emulator.press(-7);
		Emulator.waitFor("the game thread to stop", new Emulator.Until() {
			public boolean met() {
				return !GameCanvas.running;
			}
		});
		assertFalse(org.microemu.MIDletBridge.getCurrentMIDlet() == BiKenVNMidlet.instance);
	}
}
