package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import SeldaTor.Emulator;

/**
 * The daily quest runner (chat nv): the steps' time-outs, a whole daily task against the
 * server stand-in up to the daily limit, and the zone rotation on a map without the task's
 * monsters. The steps build on each other.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class QuestTest {

	/**
	 * Writes a private static field of QuestRunner. The name must match the field exactly, or
	 * getDeclaredField throws NoSuchFieldException.
	 */
	static void set(String name, Object value) throws Exception {
		Field field = QuestRunner.class.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, value);
	}


	@Test
	public void a_eachStepStopsWithItsMessageAfterTenSeconds() throws Throwable {
		Emulator.run(QuestTest.class, "timeOuts");
	}

	public static void timeOuts() throws Exception {
		// Indexed by step - 2, so steps 2 to 6 each expect their own error text.
		String[] messages = {"Lỗi. Không đến dc nơi làm NV!", "Lỗi. Không về được trường!", "Lỗi. Không thể hồi sinh!",
				"Lỗi. Không thể nhận thưởng!", "Lỗi. Không nhận dc NV!"};
		// None of the awaited replies has come, so each step can only end by its time-out.
		QuestRunner.mapLoaded = false;
		QuestRunner.rewardReceived = false;
		QuestRunner.questAccepted = false;
		for (int step = 2; step <= 6; step++) {
			set("step", new Integer(step));
			set("stepStart", new Long(System.currentTimeMillis() - 10001L));
			// stepStart lies 10001 ms back, one past ten seconds, so a single run already times
			// out.
			new QuestRunner(true).run();
			assertFalse(QuestRunner.running);
			assertEquals(CommandTest.squeeze(messages[step - 2]), CommandTest.message());
		}
		// The reward moves on to step 1, which needs NPC 25 on the map (none before the world).
		set("step", new Integer(5));
		QuestRunner.rewardReceived = true;
		new QuestRunner(true).run();
		assertEquals(CommandTest.squeeze("Bạn cần phải đến trường bất kỳ để làm NV hàng ngày!"), CommandTest.message());
	}

	@Test
	public void b_dailyTaskIsTakenDoneClaimedUntilTheDailyLimit() throws Throwable {
		Emulator.run(QuestTest.class, "daily");
	}

	/**
	 * Quantity in the first bag slot holding this template id, or 0 if there is none.
	 */
	static int count(int template) {
		InventoryItem[] bag = CharacterSprites.getInstance().units;
		for (int i = 0; i < bag.length; i++) {
			if (bag[i].info.id == template) {
				return bag[i].quantity;
			}
		}
		return 0;
	}

	public static void daily() throws Exception {
		Emulator.enterWorld("Naruto");
		// The 20th task of the day is the last one.
		Emulator.standIn().world.setTasksToday("Naruto", 19);
		// Read before the task, so that the reward shows as growth of template 12.
		final int money = count(12);
		CommandTest.type("nv");
		assertTrue(CommandTest.lastLine().endsWith(CommandTest.squeeze("bật auto nhiệm vụ hàng ngày")));
		// Nineteen tasks are already done today, so taking this one brings questCount to 20.
		Emulator.waitFor("the task", new Emulator.Until() {
			public boolean met() {
				return QuestRunner.questAccepted && QuestRunner.questCount == 20;
			}
		});
		// One wait with a limit of 60 covers the kills, the death, the revive and the reward.
		Emulator.waitFor("three kills and the loot, death and revive, the reward, the limit", new Emulator.Until() {
			public boolean met() {
				return !QuestRunner.running;
			}
		}, 60);
		assertTrue(QuestRunner.rewardReceived && !QuestRunner.deathPositions.isEmpty() && CharacterSprites.getInstance().hp > 0);
		assertTrue(count(12) > money);
		// The runner ends on questMessages[0], the text PacketHandler stops it on when NPC 25
		// sends it.
		assertTrue(CommandTest.message().endsWith(CommandTest.squeeze(QuestRunner.questMessages[0])));
	}

	@Test
	public void c_withoutTheTasksMonstersItRotatesZonesPastTheFullOne() throws Throwable {
		Emulator.run(QuestTest.class, "zones");
	}

	public static void zones() throws Exception {
		// Zone 0 has to be the current zone, so that the rotation passes over it.
		Settings.changeZone(0);
		Emulator.waitFor("zone 0", new Emulator.Until() {
			public boolean met() {
				return Constants.zoneId == 0 && !Settings.waiting;
			}
		});
		// Hunting with no monster of the task's template (-1): zone 29 (full), then 0 (the current
		// one) is passed over, then 1.
		set("step", new Integer(2));
		set("monsterId", new Integer(-1));
		set("killed", new Integer(0));
		set("required", new Integer(1));
		set("zoneIndex", new Integer(29));
		set("zoneChanging", Boolean.FALSE);
		// With the map loaded and no kills pending, step 2 goes straight to hunting. It finds no
		// monster and changes zone.
		QuestRunner.dead = false;
		QuestRunner.mapLoaded = true;
		AutoFlags.killedMonsters.removeAllElements();
		new Thread(new QuestRunner(true)).start();
		Emulator.waitFor("zone 1", new Emulator.Until() {
			public boolean met() {
				return Constants.zoneId == 1;
			}
		}, 10);
		// Stopped and started again while the old loop still sleeps in its tick (the new loop's
		// first step, running = true, taken here at once): the old loop ends, the new one goes on.
		new QuestRunner(false).execute();
		set("step", new Integer(2));
		QuestRunner.running = true;
		new Thread(new QuestRunner(true)).start();
		Emulator.waitFor("one quest loop", new Emulator.Until() {
			public boolean met() {
				return loops() == 1;
			}
		});
		// After the half-second pause, an old loop that had not yet ended would still be counted.
		Emulator.sleep(500);
		assertEquals(1, loops());
		// Stops the runner so that no loop outlives the test.
		new QuestRunner(false).execute();
	}

	// Threads in QuestRunner.run.
	static int loops() {
		// Each thread with a QuestRunner.run frame anywhere on its stack counts once. A stale loop
		// makes the count exceed one.
		int count = 0;
		for (java.util.Iterator i = Thread.getAllStackTraces().values().iterator(); i.hasNext();) {
			StackTraceElement[] frames = (StackTraceElement[]) i.next();
			for (int f = 0; f < frames.length; f++) {
				if (frames[f].getClassName().equals(QuestRunner.class.getName()) && frames[f].getMethodName().equals("run")) {
					count++;
					break;
				}
			}
		}
		return count;
	}
}
