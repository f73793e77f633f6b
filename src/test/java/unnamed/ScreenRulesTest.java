/*
 * Runs each rule inside Emulator.run on the live canvas. softKeys taps a shown GameScreen and
 * records which MenuItem ids fire. banners and tabLimit feed the banner and chat classes and read
 * their state back. filter sends private lines through Emulator.chatLine and counts ChannelMenu's
 * tabs. banners reaches private static fields by reflection, so renaming those fields breaks it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.Vector;

import org.junit.Test;

import SeldaTor.Emulator;
import SeldaTor.GameCanvas;

/**
 * Rules the world screen rests on: the soft-key hit zones, banner merging, the
 * 50-line chat tab and the spam filter.
 */
public class ScreenRulesTest {

	@Test
	public void tapsHitTheSoftKeyZones() throws Throwable {
		Emulator.run(ScreenRulesTest.class, "softKeys");
	}

	public static void softKeys() {
		// Ids are collected in firing order, so the final string also proves the left, center,
		// right order.
		final Vector pressed = new Vector();
		MenuListener listener = new MenuListener() {
			public void onEvent(int id, Object data) {
				pressed.addElement(new Integer(id));
			}
		};
		GameScreen screen = new GameScreen();
		screen.leftKey = new MenuItem("L", listener, 1, null);
		screen.centerKey = new MenuItem("C", listener, 2, null);
		screen.rightKey = new MenuItem("R", listener, 3, null);
		screen.show();
		// Half a button up from the bottom edge hits the middle of the soft-key strip; x 5, the
		// centre and width - 5 pick the three zones.
		int bottom = GameCanvas.height - GameScreen.buttonHeight / 2;
		Emulator.tap(5, bottom);
		Emulator.tap(GameCanvas.width / 2, bottom);
		Emulator.tap(GameCanvas.width - 5, bottom);
		Emulator.waitFor("three keys", new Emulator.Until() {
			public boolean met() {
				return pressed.size() == 3;
			}
		});
		// A tap in the middle of the screen lies outside every zone and must add nothing.
		Emulator.tap(GameCanvas.width / 2, GameCanvas.height / 2);
		assertEquals("[1, 2, 3]", pressed.toString());
	}

	@Test
	public void bannersMergeTextsThatStartAlike() throws Throwable {
		Emulator.run(ScreenRulesTest.class, "banners");
	}

	public static void banners() throws Exception {
		MessageBanner.showWithStyle("Tin tức số một", 100, FontHolder.font);
		// The repeat adds nothing; the third text shares "Tin tức số " with the first and is
		// joined to it as ", hai".
		MessageBanner.showWithStyle("Tin tức số một", 100, FontHolder.font);
		MessageBanner.showWithStyle("Tin tức số hai", 100, FontHolder.font);
		assertTrue(texts(MessageBanner.class).indexOf("Tin tức số một, hai") >= 0);
		// The toast stops comparing at the first digit.
		ToastBanner.show("Bạn nhận được 5 vàng");
		ToastBanner.show("Bạn nhận được 7 vàng");
		assertTrue(texts(ToastBanner.class).indexOf("Bạn nhận được 5 vàng, 7 vàng") >= 0);
	}

	// The current text and every queued one.
	private static String texts(Class banner) throws Exception {
		// Both fields are private statics of the banner class; the texts are joined with '|' so
		// that indexOf matches inside one message only.
		Field current = banner.getDeclaredField("current");
		Field queue = banner.getDeclaredField("queue");
		current.setAccessible(true);
		queue.setAccessible(true);
		StringBuffer all = new StringBuffer();
		Message message = (Message) current.get(null);
		if (message != null) {
			all.append(message.text).append('|');
		}
		Vector queued = (Vector) queue.get(null);
		for (int i = 0; i < queued.size(); i++) {
			all.append(((Message) queued.elementAt(i)).text).append('|');
		}
		return all.toString();
	}

	@Test
	public void chatTabKeepsItsFirstLineAndFiftyInAll() throws Throwable {
		Emulator.run(ScreenRulesTest.class, "tabLimit");
	}

	public static void tabLimit() {
		ChannelEntry tab = ChannelMenu.getInstance().findChannel(ClientStrings.publicChatInfo[0]);
		Object first = tab.messages.elementAt(0);
		for (int i = 0; i < 40; i++) {
			ChannelMenu.getInstance().addMessage(ClientStrings.publicChatInfo[0], "Lan", "dòng " + i);
		}
		// Whatever the tab held before, 40 more lines cap it at 50, with its first line kept and
		// the newest last; stored lines carry a "c0" prefix.
		assertEquals(50, tab.messages.size());
		assertEquals(first, tab.messages.elementAt(0));
		assertEquals("c0dòng 39", tab.messages.lastElement());
	}

	@Test
	public void filterDropsTheNewestTabWithASpamLine() throws Throwable {
		Emulator.run(ScreenRulesTest.class, "filter");
	}

	public static void filter() throws Exception {
		ChannelMenu tabs = ChannelMenu.getInstance();
		Settings.filterWords = "xu free;kết bạn";
		Emulator.chatLine(1, "Minh", "đi săn không?");
		int count = tabs.channels.size();
		Emulator.chatLine(1, "Spam", "nhận xu free tại đây");
		// The line with a filter word adds no tab, and the line with a web address adds none
		// either, though it matches no filter word; neither sender goes into hiddenNames.
		assertEquals(count, tabs.channels.size());
		Emulator.chatLine(1, "Quang", "vào web abc.com nhé");
		assertEquals(count, tabs.channels.size());
		assertEquals(null, tabs.findChannel("Quang"));
		assertEquals(0, tabs.hiddenNames.size());
	}
}
