package SeldaTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.ClientStrings;
import unnamed.Preferences;

/**
 * The splash leads a first run to the language screen; the choice is kept and the
 * game restarts into the login screen. The steps build on each other, in name order.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LanguageTest {

	@Test
	public void a_firstRunShowsTheLanguageScreen() throws Throwable {
		Emulator.run(LanguageTest.class, "firstScreen");
	}

	public static void firstScreen() {
		Emulator.waitFor("the language screen", new Emulator.Until() {
			public boolean met() {
				return GameCanvas.activeScreen != null && GameCanvas.activeScreen == GameCanvas.languageScreen;
			}
		});
	}

	@Test
	public void b_choosingEnglishRestartsIntoLogin() throws Throwable {
		Emulator.run(LanguageTest.class, "chooseEnglish");
	}

	public static void chooseEnglish() {
		String vietnameseOk = ClientStrings.okLabel;
		// No row is selected at first on a touch screen: two presses reach the second row.
		Emulator.press(-2);
		Emulator.press(-2);
		Emulator.press(-5);
		Emulator.waitFor("the login screen", new Emulator.Until() {
			public boolean met() {
				return GameCanvas.activeScreen != null && GameCanvas.activeScreen == GameCanvas.loginScreen;
			}
		});
		assertEquals(1, ClientStrings.languageIndex);
		assertFalse(vietnameseOk.equals(ClientStrings.okLabel));
		// The chat tabs made at the start take the English intro lines too.
		assertTrue(((String) unnamed.ChannelMenu.getInstance().getCurrent().messages.firstElement()).startsWith("c8Messages"));
	}

	@Test
	public void c_choiceIsKeptAcrossARestart() throws Throwable {
		Emulator.run(LanguageTest.class, "restartKeepsChoice");
	}

	public static void restartKeepsChoice() throws Exception {
		// Forget what is in memory, as a new start would, so the stored record is read again.
		Field values = Preferences.class.getDeclaredField("values");
		values.setAccessible(true);
		values.set(null, null);
		assertEquals(1, Preferences.getInt("indLanguage"));
		ClientStrings.languageIndex = 0;
		ClientStrings.loadStrings();
		GameCanvas.restart();
		Emulator.waitFor("the login screen after the restart", new Emulator.Until() {
			public boolean met() {
				return GameCanvas.activeScreen == GameCanvas.loginScreen && ClientStrings.languageIndex == 1;
			}
		});
		assertSame(GameCanvas.loginScreen, GameCanvas.activeScreen);
	}
}
