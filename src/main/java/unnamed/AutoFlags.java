package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Automation flags and the checker thread started by MenuController.startThreads(). Every 100 ms,
 * while the player is in game and no daily quest runs, the checker revives, walks back to where
 * the player died, keeps away from monsters on low HP, fights the event boss, buys, picks up
 * items and attacks monsters, as the flags ask.
 */
public final class AutoFlags implements Runnable {
	public static boolean running;
	public static boolean loggedIn;
	public static boolean autoEnabled;
	public static boolean autoPaused;
	public static boolean guard;
	public static boolean massacre;
	public static boolean autoAttack;
	public static boolean autoRevive;
	public static boolean autoKill;
	public static boolean autoTarget;
	public static boolean autoPickup;
	public static boolean autoLoot;
	public static boolean autoReturn;
	public static boolean autoFight;
	public static boolean autoSkill;
	public static boolean fixedRange;
	public static int range;
	public static boolean rangeLimited;
	public static int pickupRange;
	// Auto-attack form options, stored as records 1 to 8 of store HelpText.getLine(17).
	public static boolean rangeLimit;
	public static boolean crossZone;
	// One per special monster kind (specialType 1 to 3: Tinh Anh, Thủ Lĩnh, Tà Thú); false = not attacked.
	public static boolean[] excludeFlags = new boolean[3];
	/**
	 * Default range while the form has not been saved.
	 */
	public static int attackRange = 300;
	// One space, not "": it is saved as record 8, and a record with no data reads back as null.
	public static String zoneList = " ";
	public static boolean pickingUp;
	public static boolean pickupBlocked;
	public static boolean messageReceived;
	public static boolean died;
	public static boolean deathSaved;
	public static boolean returnReady;
	public static Hashtable savedPositions = new Hashtable();
	public static Hashtable positionsByKey = new Hashtable();
	public static Vector killedMonsters = new Vector();

	/**
	 * Written by the checker thread and read through isBusy.
	 */
	private static boolean busy;
	// Where the attack started; with rangeLimit only monsters within attackRange of it are attacked.
	private static Point home;
	private static long lastAttack;
	private static long lastBuy;
	/**
	 * -1 means no zone change has been tried yet.
	 */
	private static int triedZone = -1;

	public AutoFlags() {
	}

	public void run() {
		while (SeldaTor.GameCanvas.running) {
			// The sleep comes first, so the skipped cases also wait 100 ms.
			Clock.sleep(100L);
			CharacterSprites player = CharacterSprites.getInstance();
			if (player == null || player.name == null || QuestRunner.running || GameState.monsters == null || GameState.groundItems == null) {
				continue;
			}
			busy = true;
			check(player);
			busy = false;
		}
	}

	private static void check(CharacterSprites player) {
		// A death is handled once. The revive is sent after a 1 s pause, and nothing else runs
		// that tick.
		if (died) {
			died = false;
			if (autoRevive) {
				Clock.sleep(1000L);
				ChatSender.getInstance().revive();
			}
			return;
		}
		// Set on the map load that follows a revive; the spot is kept until the player is back on that map.
		if (returnReady) {
			returnReady = false;
			// Looked up by the current map id as a Short; here kind holds a zone id.
			Point spot = (Point) savedPositions.get(new Short(Constants.mapId));
			if (spot != null) {
				Clock.sleep(250L);
				MenuController.moveTo(spot.x, spot.y);
				if (Constants.zoneId != spot.kind) {
					Settings.changeZone(spot.kind);
				}
				// After one return the whole table is cleared, and home is reset so the lock point
				// is taken again.
				savedPositions.clear();
				deathSaved = false;
				home = null;
			}
			return;
		}
		if (player.hp <= 0) {
			return;
		}
		// Low HP (commands hp<N>, bv, sv): stay at the spot saved on this map.
		Point safe = Settings.savedPosition;
		// Here kind holds a map id; both sides are compared as bytes.
		if (Settings.avoidMonsters && player.hp < Settings.minHp && safe != null && safe.kind == (byte) Constants.mapId) {
			if (player.x != safe.x || player.y != safe.y) {
				MenuController.moveTo(safe.x, safe.y);
			}
			return;
		}
		if (guard) {
			Settings.autoBossFight();
			Settings.runAutoCheck();
		}
		// Auto buy (SettingsScreen.showAutoBuy): one more of the bag item at index Settings.autoBuySlot, every 30 minutes.
		if (Settings.autoBuyEnabled && Clock.now() - lastBuy >= 1800000L) {
			// The time is taken before parsing, so a slot that is not a number also waits the full
			// 30 minutes.
			lastBuy = Clock.now();
			try {
				ChatSender.getInstance().buyItem(Integer.parseInt(Settings.autoBuySlot));
			} catch (NumberFormatException e) {
			}
		}
		// A pickup try ends the tick, so hunting waits for the next one.
		if ((autoPickup || autoLoot) && pickUp(player)) {
			return;
		}
		if (massacre || autoAttack || autoKill || autoFight || autoTarget) {
			hunt(player);
		}
	}

	// Picks up the nearest item the pickup filters want; true when one was tried.
	private static boolean pickUp(CharacterSprites player) {
		GroundItem item = null;
		int best = Integer.MAX_VALUE;
		for (int i = 0; i < GameState.groundItems.size(); i++) {
			GroundItem drop = (GroundItem) GameState.groundItems.elementAt(i);
			if (drop == null || drop.attempted || !wanted(drop.info)) {
				continue;
			}
			int dx = RandomUtil.abs(player.x - drop.startValue);
			int dy = RandomUtil.abs(player.y - drop.endValue);
			// pickupRange is checked on each axis separately; nearness is then the sum dx + dy.
			if (rangeLimited && (dx > pickupRange || dy > pickupRange)) {
				continue;
			}
			if (dx + dy < best) {
				best = dx + dy;
				item = drop;
			}
		}
		if (item == null) {
			return false;
		}
		int startX = player.x;
		int startY = player.y;
		// Within 35 on both axes it picks up without walking, as QuestRunner does.
		boolean moved = RandomUtil.abs(player.x - item.startValue) > 35 || RandomUtil.abs(player.y - item.endValue) > 35;
		if (moved) {
			MenuController.moveTo(item.startValue, item.endValue);
		}
		// Marked before sending, so each item is tried only once, even if the pickup fails.
		item.attempted = true;
		pickingUp = true;
		pickupBlocked = false;
		messageReceived = false;
		ChatSender.getInstance().pickItem(item.typeId);
		// Waits at most 31 rounds of 100 ms, about 3.1 s.
		for (int tries = 0; pickingUp && !pickupBlocked && !messageReceived && !shouldStop() && tries <= 30; tries++) {
			Clock.sleep(100L);
		}
		pickingUp = false;
		// After walking to the item, the player walks back to where it started.
		if (moved) {
			Clock.sleep(250L);
			MenuController.moveTo(startX, startY);
		}
		return true;
	}

	// Filters of the pickup form (ItemFilterScreen), by item template id of the game.
	private static boolean wanted(ItemInfo info) {
		if (info == null) {
			return false;
		}
		// A match in the explicit list wins over every category flag.
		for (int i = 0; i < ItemFilterScreen.pickedItems.size(); i++) {
			if (((HelpText) ItemFilterScreen.pickedItems.elementAt(i)).id == info.id) {
				return true;
			}
		}
		int id = info.id;
		if (ItemFilterScreen.filterAll) {
			return true;
		}
		if (id == 12) {
			return ItemFilterScreen.filterMoney;
		}
		// Potion ids run from 13 to 22: id 15 reads filterHpLv30, id 18 reads filterMpLv1.
		if (id >= 13 && id <= 22) {
			boolean[] potions = { ItemFilterScreen.filterHpLv1, ItemFilterScreen.filterHpLv10, ItemFilterScreen.filterHpLv30, ItemFilterScreen.filterHpLv50, ItemFilterScreen.filterHpLv70,
					ItemFilterScreen.filterMpLv1, ItemFilterScreen.filterMpLv10, ItemFilterScreen.filterMpLv30, ItemFilterScreen.filterMpLv50, ItemFilterScreen.filterMpLv70 };
			return potions[id - 13];
		}
		if (id >= 0 && id <= 4) {
			boolean[] stones = { ItemFilterScreen.filterStone1, ItemFilterScreen.filterStone2, ItemFilterScreen.filterStone3, ItemFilterScreen.filterStone4, ItemFilterScreen.filterStone5 };
			return stones[id];
		}
		if (id >= 953 && id <= 957 || id == 1249) {
			return ItemFilterScreen.filterEvent;
		}
		// Any other item is taken only when it is type 1 and all weapons are wanted.
		return info.type == 1 && ItemFilterScreen.filterAllWeapons;
	}

	// Keeps the nearest attackable monster as target and attacks it when the skill is ready;
	// auto target alone only chooses the target.
	private static void hunt(CharacterSprites player) {
		if (home == null) {
			// Home is taken at the first hunt after it was cleared, and it anchors rangeLimit.
			home = new Point(player.x, player.y);
		}
		MapObject target = player.mobTarget;
		// The current target is kept while it stays attackable.
		if (target == null || !canAttack(target)) {
			target = null;
			int best = Integer.MAX_VALUE;
			for (int i = 0; i < GameState.monsters.size(); i++) {
				MapObject monster = (MapObject) GameState.monsters.elementAt(i);
				if (monster != null && canAttack(monster)) {
					int distance = RandomUtil.abs(player.x - monster.x) + RandomUtil.abs(player.y - monster.y);
					if (distance < best) {
						best = distance;
						target = monster;
					}
				}
			}
			// The character target is cleared, so the attack goes to the monster.
			player.charTarget = null;
			player.mobTarget = target;
		}
		// With only autoTarget on, the method ends here after choosing the target.
		if (!(massacre || autoAttack || autoKill || autoFight) || player.skill == null) {
			return;
		}
		if (target == null) {
			// Nothing here: the next tap point (af), else the next zone.
			if (AttackRotation.tapQueue.size() > 0) {
				AttackRotation.performNextTap();
			} else if (crossZone) {
				nextZone();
			}
			return;
		}
		// fixedRange uses the same reach on both axes.
		int reachX = fixedRange ? range : player.skill.rangeX;
		int reachY = fixedRange ? range : player.skill.rangeY;
		// Moves when the target is out of reach on either axis, then still attacks this tick if
		// the cooldown allows.
		if (RandomUtil.abs(player.x - target.x) > reachX || RandomUtil.abs(player.y - target.y) > reachY) {
			MenuController.moveTo(target.x, target.y);
		}
		if (Clock.now() - lastAttack >= player.skill.cooldown) {
			attack();
			lastAttack = Clock.now();
		}
	}

	// Alive (status 0 and 1 are dead, as in QuestRunner), not excluded, and within the locked range.
	private static boolean canAttack(MapObject monster) {
		if (monster.status == 0 || monster.status == 1) {
			return false;
		}
		// Massacre ignores the exclusions. specialType 2 reads excludeFlags[1].
		if (!massacre && monster.specialType >= 1 && monster.specialType <= 3 && !excludeFlags[monster.specialType - 1]) {
			return false;
		}
		// Until home is set, every monster counts as in range.
		return !rangeLimit || home == null || (RandomUtil.abs(monster.x - home.x) <= attackRange && RandomUtil.abs(monster.y - home.y) <= attackRange);
	}

	// Changes to the zone after the current one in zoneList (';'-separated), or to the next of 0-29.
	// A zone that did not load (full: -24 instead of 117) counts as the current one next time.
	private static void nextZone() {
		int current = triedZone >= 0 && triedZone != Constants.zoneId ? triedZone : Constants.zoneId;
		// The list wins over 0-29. With "3;5;7": current 5 gives 7, current 7 wraps to 3, and a
		// current zone not in the list gives the first entry, 3. Without a list, zone 29 wraps to
		// 0.
		int zone = (current + 1) % 30;
		String[] zones = SettingsScreen.split(zoneList.trim(), ";");
		if (zones.length > 0) {
			int next = 0;
			for (int i = 0; i < zones.length; i++) {
				if (zones[i].trim().equals(String.valueOf(current))) {
					next = (i + 1) % zones.length;
				}
			}
			try {
				zone = Integer.parseInt(zones[next].trim());
			} catch (NumberFormatException e) {
				// An entry that is not a number means no zone change this tick.
				return;
			}
		}
		// The locked spot stays: the same place in the next zone.
		triedZone = zone;
		messageReceived = false;
		Settings.changeZone(zone);
		// Waits at most 50 rounds of 100 ms, 5 s, for the zone change to finish.
		for (int i = 0; Settings.waiting && !messageReceived && i < 50; i++) {
			Clock.sleep(100L);
		}
	}

	public static void setMassacre(boolean on) {
		massacre = on;
		// Any toggle clears home, so the lock point is taken again at the next hunt.
		home = null;
	}

	public static void setAutoAttack(boolean on) {
		autoAttack = on;
		home = null;
	}

	// Revive also walks back to where the player died.
	public static void setAutoRevive(boolean on) {
		autoRevive = on;
		// Switching revive off also clears the saved death positions.
		setAutoReturn(on);
	}

	public static void setAutoKill(boolean on) {
		autoKill = on;
		home = null;
	}

	public static void setAutoTarget(boolean on) {
		autoTarget = on;
	}

	public static void setPickup(boolean on) {
		autoPickup = on;
	}

	public static void setGuard(boolean on) {
		guard = on;
	}

	public static void setAutoLoot(boolean on) {
		autoLoot = on;
		// The kill list is emptied on every toggle, on or off.
		killedMonsters.removeAllElements();
	}

	public static void setAutoReturn(boolean on) {
		autoReturn = on;
		if (!on) {
			deathSaved = false;
			returnReady = false;
			savedPositions.clear();
		}
	}

	public static void setAutoFight(boolean on) {
		autoFight = on;
		home = null;
	}

	public static void setAutoSkill(boolean on) {
		autoSkill = on;
	}

	// True while the checker is acting (walking, picking up, attacking).
	public static boolean isBusy() {
		return busy;
	}

	// A pickup wait gives up: the player died, or the automation that asked for it was switched off.
	public static boolean shouldStop() {
		if (QuestRunner.running) {
			// During a quest only the quest's own death counts.
			return QuestRunner.dead;
		}
		return died || (!autoPickup && !autoLoot);
	}

	// Switches every automation off and clears the pickup, death and return state.
	public static void reset() {
		// autoLoot, autoFight, autoReturn and autoSkill keep their values.
		massacre = false;
		autoAttack = false;
		autoRevive = false;
		autoKill = false;
		autoTarget = false;
		autoPickup = false;
		guard = false;
		pickingUp = false;
		pickupBlocked = false;
		messageReceived = false;
		died = false;
		deathSaved = false;
		returnReady = false;
		savedPositions.clear();
		killedMonsters.removeAllElements();
		home = null;
	}

	// Attacks the player's current monster target; it is tracked so that its death (packet -4)
	// lands in killedMonsters. The monster id is its index in GameState.monsters.
	public static void attack() {
		MapObject target = CharacterSprites.getInstance().mobTarget;
		int id;
		// indexOf gives -1 once the target has left the monster list.
		if (target == null || (id = GameState.monsters.indexOf(target)) < 0) {
			return;
		}
		// The key is a byte, so indexes above 127 wrap: 200 becomes -56.
		PacketHandler.trackedMonsters.put(new Byte((byte) id), target);
		ChatSender.getInstance().attack(Constants.defaultValue, id);
	}
}
