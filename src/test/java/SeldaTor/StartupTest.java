package SeldaTor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import unnamed.AngelChipList;
import unnamed.AutoFlags;
import unnamed.CharacterSprites;
import unnamed.GameConnection;
import unnamed.HelpText;
import unnamed.PacketDispatcher;
import unnamed.Preferences;
import unnamed.Settings;

/**
 * A first run: the MIDlet as MicroEmulator starts it.
 */
public class StartupTest {

	@Test
	public void launchWiresTheGame() throws Throwable {
		Emulator.run(StartupTest.class, "launch");
	}

	public static void launch() {
		assertNotNull(BiKenVNMidlet.instance);
		assertSame(PacketDispatcher.instance, GameConnection.getInstance().handler);
		// The splash configuration replaces the bundled provider and agent by table entries 10 and 11.
		assertEquals(Byte.parseByte(HelpText.getLine(10)), BiKenVNMidlet.provider);
		assertEquals(HelpText.getLine(11), BiKenVNMidlet.agent);
		final int frame = GameCanvas.frameCount;
		Emulator.waitFor("the game thread runs frames", new Emulator.Until() {
			public boolean met() {
				return GameCanvas.running && GameCanvas.frameCount > frame + 3;
			}
		});
	}

	@Test
	public void startShowsTheGameCanvas() throws Throwable {
		Emulator.run(StartupTest.class, "shown");
	}

	public static void shown() {
		assertSame(GameCanvas2.current, Display.getDisplay(BiKenVNMidlet.instance).getCurrent());
	}

	@Test
	public void canvasForwardsInputAndDrawsTheDebugOverlay() throws Throwable {
		Emulator.run(StartupTest.class, "forward");
	}

	public static void forward() {
		GameCanvas2.current.pointerPressed(31, 47);
		assertEquals(31, GameCanvas.pointerX);
		assertEquals(47, GameCanvas.pointerY);
		GameCanvas2.current.pointerReleased(31, 47);

		CharacterSprites.getInstance().name = "tester";
		assertEquals(0, redPixels());
		Settings.getInstance().handleCommand("wv");
		assertTrue(redPixels() > 0);
		Settings.getInstance().handleCommand("wv");
		assertEquals(0, redPixels());
		CharacterSprites.getInstance().name = null;
	}

	private static int redPixels() {
		int width = GameCanvas2.current.getWidth();
		int height = GameCanvas2.current.getHeight();
		final Image image = Image.createImage(width, height);
		final boolean[] painted = {false};
		// Painted in the display's own turn, so it does not cross the game's repaints.
		Display.getDisplay(BiKenVNMidlet.instance).callSerially(new Runnable() {
			public void run() {
				GameCanvas2.current.paint(image.getGraphics());
				painted[0] = true;
			}
		});
		Emulator.waitFor("the paint", new Emulator.Until() {
			public boolean met() {
				return painted[0];
			}
		});
		int[] pixels = new int[width * height];
		image.getRGB(pixels, 0, width, 0, 0, width, height);
		int red = 0;
		for (int i = 0; i < pixels.length; i++) {
			// The text is smoothed: count the clearly red pixels.
			if ((pixels[i] >> 16 & 0xFF) > 180 && (pixels[i] >> 8 & 0xFF) < 90 && (pixels[i] & 0xFF) < 90) {
				red++;
			}
		}
		return red;
	}

	@Test
	public void bundledTablesAreRead() throws Throwable {
		Emulator.run(StartupTest.class, "tables");
	}

	public static void tables() throws Exception {
		// Entries 17 and 18 name the two option stores; each opens as a record store of its own.
		assertFalse(HelpText.getLine(17).equals(HelpText.getLine(18)));
		for (int line = 17; line <= 18; line++) {
			RecordStore store = RecordStore.openRecordStore(HelpText.getLine(line), true);
			store.closeRecordStore();
			RecordStore.deleteRecordStore(HelpText.getLine(line));
		}
		// Every entry the callers use is there; past the end comes the loader's error text.
		for (int entry = 1; entry <= 36; entry++) {
			assertFalse(AngelChipList.getEntry(entry).equals(AngelChipList.getEntry(37)));
		}
		assertEquals(AngelChipList.getEntry(37), AngelChipList.getEntry(500));
		assertFalse(AngelChipList.getEntry(12).equals(AngelChipList.getEntry(13)));
		assertTrue(Settings.getInstance().guideText.length() > 0);
	}

	@Test
	public void firstRunStartsWithNothingStored() throws Throwable {
		Emulator.run(StartupTest.class, "firstRun");
	}

	public static void firstRun() throws Exception {
		assertEquals(-1, Preferences.getInt("indLanguage"));
		assertNull(Preferences.getString("acc"));
		assertFalse(AutoFlags.autoAttack || AutoFlags.rangeLimit || AutoFlags.crossZone);
		assertFalse(Settings.greetOnView || Settings.attackOnAlert || Settings.pendingStart || Settings.autoHunt);
		String[] stores = RecordStore.listRecordStores();
		for (int i = 0; stores != null && i < stores.length; i++) {
			assertFalse(stores[i].equals(HelpText.getLine(17)) || stores[i].equals(HelpText.getLine(18)));
		}
	}
}
