/*
 * Calls PacketHandler.onPacket directly with a command byte and a payload, inside Emulator.run,
 * and checks the static flags that each branch leaves on AutoFlags, QuestRunner, Settings and
 * PacketHandler. Each @Test only names the static method to run. All the state is shared statics,
 * so each method first sets the flags it depends on, and several switch them back off at the end.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.Test;

import SeldaTor.Emulator;

/**
 * Each branch of PacketHandler.onPacket: the flags that the pickup loop, auto return
 * and the daily-quest runner wait on.
 */
public class PacketHandlerTest {

	/**
	 * The payload is an optional two-byte NPC id, written only when npc is 0 or more, then the
	 * text in modified UTF-8; text(25, "a") gives the bytes 00 19 00 01 61.
	 */
	private static byte[] text(int npc, String text) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		if (npc >= 0) {
			out.writeShort(npc);
		}
		out.writeUTF(text);
		return bytes.toByteArray();
	}

	@Test
	public void pickupAndServerMessageFlags() throws Throwable {
		Emulator.run(PacketHandlerTest.class, "pickup");
	}

	public static void pickup() throws Exception {
		AutoFlags.pickingUp = true;
		PacketHandler.onPacket((byte) -14, new byte[0]);
		assertFalse(AutoFlags.pickingUp);
		PacketHandler.onPacket((byte) -26, new byte[0]);
		assertTrue(AutoFlags.pickupBlocked);
		QuestRunner.running = true;
		QuestRunner.zoneChanged = false;
		// A server message without the full-zone text sets messageReceived only, even while the
		// runner is on.
		PacketHandler.onPacket((byte) -24, text(-1, "Xin chào"));
		assertTrue(AutoFlags.messageReceived);
		assertFalse(QuestRunner.zoneChanged);
		PacketHandler.onPacket((byte) -24, text(-1, "Khu vực này đã đầy"));
		assertTrue(QuestRunner.zoneChanged);
		QuestRunner.running = false;
	}

	@Test
	public void deathKeepsTheFirstSpotForAutoReturn() throws Throwable {
		Emulator.run(PacketHandlerTest.class, "death");
	}

	public static void death() {
		AutoFlags.autoReturn = true;
		AutoFlags.deathSaved = false;
		Constants.mapId = 7;
		Constants.zoneId = 3;
		CharacterSprites.getInstance().x = 120;
		CharacterSprites.getInstance().y = 80;
		// The first death on map 7 saves the spot (x 120, zone 3) under key 7; the second, after x
		// has moved to 500, must leave that spot as it was.
		PacketHandler.onPacket((byte) -11, new byte[0]);
		assertTrue(AutoFlags.died && QuestRunner.dead && AutoFlags.deathSaved);
		CharacterSprites.getInstance().x = 500;
		PacketHandler.onPacket((byte) -11, new byte[0]);
		Point spot = (Point) AutoFlags.savedPositions.get(new Short((short) 7));
		assertEquals(120, spot.x);
		assertEquals(3, spot.kind);

		// A map load after a revive or warp lets the player walk back; after a zone change it ends
		// the wait instead.
		PacketHandler.pendingAction = -9;
		// With autoReturn on and pendingAction -9, a map load marks returnReady and clears
		// pendingAction to 0.
		PacketHandler.onPacket((byte) 117, new byte[0]);
		assertTrue(AutoFlags.returnReady);
		assertEquals(0, PacketHandler.pendingAction);
		AutoFlags.autoReturn = false;
		Settings.waiting = true;
		PacketHandler.pendingAction = 28;
		// With pendingAction 28 and autoReturn off, the same map load instead clears
		// Settings.waiting.
		PacketHandler.onPacket((byte) 117, new byte[0]);
		assertFalse(Settings.waiting);
	}

	@Test
	public void trackedMonsterKillIsKept() throws Throwable {
		Emulator.run(PacketHandlerTest.class, "kill");
	}

	public static void kill() {
		MapObject monster = new MapObject();
		PacketHandler.trackedMonsters.put(new Byte((byte) 4), monster);
		AutoFlags.autoLoot = true;
		// Id 5 is not tracked, so nothing is recorded; id 4 is moved from trackedMonsters to
		// killedMonsters.
		PacketHandler.onPacket((byte) -4, new byte[] {5});
		assertEquals(0, AutoFlags.killedMonsters.size());
		PacketHandler.onPacket((byte) -4, new byte[] {4});
		assertSame(monster, AutoFlags.killedMonsters.lastElement());
		assertTrue(PacketHandler.trackedMonsters.isEmpty());
		AutoFlags.autoLoot = false;
	}

	@Test
	public void dailyQuestRepliesMoveTheRunner() throws Throwable {
		Emulator.run(PacketHandlerTest.class, "quest");
	}

	public static void quest() throws Exception {
		QuestRunner.running = true;
		PacketHandler.onPacket((byte) 96, new byte[0]);
		PacketHandler.onPacket((byte) 98, new byte[0]);
		assertTrue(QuestRunner.questAccepted && QuestRunner.rewardReceived);
		// From NPC 25, a text built as questMessages[1] + 7 + questMessages[2] sets questCount to
		// the 7 between them.
		PacketHandler.onPacket((byte) 38, text(25, QuestRunner.questMessages[1] + 7 + QuestRunner.questMessages[2]));
		assertEquals(7, QuestRunner.questCount);
		// The final message from NPC 26 is ignored; only NPC 25's stops the runner.
		PacketHandler.onPacket((byte) 38, text(26, QuestRunner.questMessages[0]));
		assertTrue(QuestRunner.running);
		PacketHandler.onPacket((byte) 38, text(25, QuestRunner.questMessages[0]));
		assertFalse(QuestRunner.running);
	}
}
