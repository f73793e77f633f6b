package SeldaTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.CharCreateScreen;
import unnamed.ItemList;
import unnamed.LoginScreen;
import unnamed.MenuItem;
import unnamed.Preferences;
import unnamed.TwoFieldDialog;

/**
 * Against the server stand-in: the login menu, the server list, registration,
 * play with the stored account, a wrong password, a guest. The steps build on each other.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class LoginTest {

	@Test
	public void a_keysMoveThroughTheLoginRows() throws Throwable {
		Emulator.run(LoginTest.class, "rows");
	}

	public static void rows() throws Exception {
		Emulator.server();
		Emulator.toLogin();
		// No account yet: New play, Change username, Server. The second row opens registration.
		Emulator.press(-2);
		Emulator.press(-2);
		Emulator.press(-5);
		Emulator.waitFor("the registration form", new Emulator.Until() {
			public boolean met() {
				return GameCanvas.currentScreen instanceof TwoFieldDialog;
			}
		});
		Emulator.press(-6);
		Emulator.waitFor("the form closed", new Emulator.Until() {
			public boolean met() {
				return GameCanvas.currentScreen == null;
			}
		});
	}

	@Test
	public void b_chosenServerIsKept() throws Throwable {
		Emulator.run(LoginTest.class, "server");
	}

	public static void server() {
		GameCanvas.loginScreen.onEvent(1002, null);
		assertTrue(GameCanvas.serverMenu.active);
		// Chosen with the keys; the mod's entries stand before it in the list. Left goes to the last
		// entry whether the login's paint has selected the first yet or not, right then wraps.
		ItemList entries = GameCanvas.serverMenu.items;
		Emulator.press(-3);
		for (int i = 0; ((MenuItem) entries.elementAt(i)).commandId != 20002; i++) {
			Emulator.press(-4);
		}
		Emulator.press(-4);
		Emulator.press(-5);
		assertEquals(BiKenVNMidlet.serverOrder[2], Preferences.getInt("indServer"));
		// The server row names it at once, and after the next show.
		assertEquals(BiKenVNMidlet.serverOrder[2], GameCanvas.serverMenu.selectedIndex);
		GameCanvas.loginScreen.show();
		assertEquals(BiKenVNMidlet.serverOrder[2], GameCanvas.serverMenu.selectedIndex);
		assertSame(BiKenVNMidlet.serverHosts[2], BiKenVNMidlet.pendingUrl);
	}

	@Test
	public void c_registeredAccountPlaysAndIsKept() throws Throwable {
		Emulator.run(LoginTest.class, "register");
	}

	public static void register() {
		GameCanvas.loginScreen.onEvent(1001, null);
		final TwoFieldDialog form = (TwoFieldDialog) GameCanvas.currentScreen;
		form.firstField.setText("");
		form.secondField.setText("bi-mat");
		Emulator.press(-5);
		Emulator.waitFor("the refusal", Emulator.DIALOG);
		GameCanvas.clearDialog();
		form.firstField.setText("alice");
		Emulator.press(-5);
		Emulator.waitFor("the account", new Emulator.Until() {
			public boolean met() {
				return "alice".equals(LoginScreen.newAccount) && GameCanvas.currentScreen == null;
			}
		});
		GameCanvas.loginScreen.onEvent(1003, null);
		// A new account has no character yet: creation opens.
		Emulator.waitForScreen(CharCreateScreen.getInstance());
		assertEquals("alice", Preferences.getString("acc"));
		assertEquals("bi-mat", Preferences.getString("pass"));
	}

	@Test
	public void d_wrongPasswordShowsTheServersError() throws Throwable {
		Emulator.run(LoginTest.class, "wrongPassword");
	}

	public static void wrongPassword() {
		GameCanvas.instance.backToLogin();
		LoginScreen.password = "sai";
		GameCanvas.loginScreen.onEvent(1003, null);
		Emulator.waitFor("the error", new Emulator.Until() {
			public boolean met() {
				return GameCanvas.dialog != null && GameCanvas.activeScreen == GameCanvas.loginScreen && !GameCanvas.waiting;
			}
		});
	}

	@Test
	public void e_guestGetsAnAccountOfItsOwn() throws Throwable {
		Emulator.run(LoginTest.class, "guest");
	}

	public static void guest() {
		GameCanvas.clearDialog();
		GameCanvas.loginScreen.onEvent(1000, null);
		Emulator.waitForScreen(CharCreateScreen.getInstance());
		assertTrue(Preferences.getString("acc").startsWith("tmpusr"));
	}
}
