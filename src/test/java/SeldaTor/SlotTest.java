package SeldaTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import unnamed.CharCreateScreen;
import unnamed.Constants;
import unnamed.Creature;
import unnamed.GameConnection;
import unnamed.GameState;
import unnamed.MapObject;
import unnamed.SaveSlotScreen;
import unnamed.TextField2;

/**
 * Against the server stand-in: create a character, pick it, leave the
 * picker, enter the world, lose the connection. The steps build on each other.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SlotTest {

	@Test
	public void a_createdCharacterAppearsInItsSlot() throws Throwable {
		Emulator.run(SlotTest.class, "create");
	}

	public static void create() throws Exception {
		Emulator.server();
		Emulator.toLogin();
		GameCanvas.loginScreen.onEvent(1000, null);
		Emulator.waitForScreen(CharCreateScreen.getInstance());
		java.lang.reflect.Field field = CharCreateScreen.class.getDeclaredField("nameField");
		field.setAccessible(true);
		// An empty name is refused on the phone; a name goes to the server.
		Emulator.press(-5);
		Emulator.waitFor("the refusal", Emulator.DIALOG);
		GameCanvas.clearDialog();
		((TextField2) field.get(CharCreateScreen.getInstance())).setText("Naruto");
		Emulator.press(-5);
		Emulator.waitForScreen(SaveSlotScreen.getInstance());
		assertEquals("Naruto", SaveSlotScreen.getInstance().playerNames[0]);
	}

	@Test
	public void b_leavingThePickerDisconnects() throws Throwable {
		Emulator.run(SlotTest.class, "leave");
	}

	public static void leave() {
		Emulator.press(-7);
		Emulator.waitForScreen(GameCanvas.loginScreen);
		assertFalse(GameConnection.getInstance().connected);
	}

	@Test
	public void c_pickedCharacterEntersTheWorld() throws Throwable {
		Emulator.run(SlotTest.class, "enter");
	}

	public static void enter() throws Exception {
		// Play logs in again, on a new connection, with the guest account the server made.
		GameCanvas.loginScreen.onEvent(1003, null);
		Emulator.waitForScreen(SaveSlotScreen.getInstance());
		// On a touch screen a tap on the first card opens it.
		int x = field(SaveSlotScreen.getInstance(), "startX") + 10;
		int y = field(SaveSlotScreen.getInstance(), "startY") + 10;
		GameCanvas2.current.pointerPressed(x, y);
		Emulator.sleep(120);
		GameCanvas2.current.pointerReleased(x, y);
		Emulator.waitForScreen(GameState.getInstance());
		assertEquals(1, Constants.mapId);
		boolean npc25 = false;
		for (int i = 0; i < GameState.npcs.size(); i++) {
			npc25 |= ((Creature) GameState.npcs.elementAt(i)).info.id == 25;
		}
		assertTrue(npc25);
		assertTrue(GameState.monsters.size() > 0);
		assertEquals(2, ((MapObject) GameState.monsters.elementAt(0)).status);
	}

	private static int field(Object owner, String name) throws Exception {
		java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.getInt(owner);
	}

	@Test
	public void d_stoppedServerShowsTheConnectionLost() throws Throwable {
		Emulator.run(SlotTest.class, "lost");
	}

	public static void lost() throws Exception {
		Emulator.server().stop();
		Emulator.waitFor("the login screen with the notice", new Emulator.Until() {
			public boolean met() {
				return GameCanvas.activeScreen == GameCanvas.loginScreen && GameCanvas.dialog != null;
			}
		});
		assertFalse(GameConnection.getInstance().connected);
	}
}
