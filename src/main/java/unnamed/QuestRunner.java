/*
 * Runs a repeating daily quest cycle on its own thread, as a step machine driven by static flags
 * that PacketHandler sets as packets arrive. execute(true) resets all state, switches off the
 * AutoFlags and Settings automation, and starts the thread at step 1; execute(false) stops it. On
 * each roughly 50 ms tick, run first refreshes the monster id and kill counts from the active
 * task, then acts on step. Step 1 talks to NPC 25, step 6 waits for acceptance, step 2 loots,
 * fights and changes zones, steps 3 and 4 recover after a death, and step 5 waits for the reward.
 * Steps 2 to 6 each stop with a message if the flag they wait on is not set within 10 seconds.
 */
package unnamed;

import java.util.Hashtable;

public final class QuestRunner
        implements Runnable
{
    /**
     * Besides ending the loop when false, this gates the quest-flag updates in PacketHandler.
     */
    public static boolean running = false;
    /**
     * Any value outside 1 to 6, such as the -1 set by execute(false), ends the loop through the
     * default case.
     */
    private static int step;
    /**
     * -1 means no task is known, which makes step 1 ask for a new quest instead of continuing one.
     */
    private static int monsterId = -1;
    private static int killed = 0;
    private static int required = 0;
    /**
     * questAccepted, mapLoaded and rewardReceived are set by PacketHandler. This class clears each
     * one just before the request it confirms, so a flag left over from earlier cannot end the
     * wait.
     */
    public static boolean questAccepted = false;
    public static boolean mapLoaded = false;
    /**
     * Set once the kill count is reached. After a death it decides between step 3, which claims
     * the reward, and step 4, which goes back to hunting.
     */
    private static boolean questDone = false;
    public static boolean rewardReceived = false;
    public static boolean dead = false;
    /**
     * Set by a revive during an unfinished quest. It tells step 2 to walk back once to the
     * position saved for the current map.
     */
    private static boolean reviveReturn = false;
    /**
     * Parsed from NPC dialog by PacketHandler and shown in progress chat; 0 means it is not yet
     * known.
     */
    public static int questCount = 0;
    /**
     * Time of the last request, which each waiting step compares with its 10000 ms limit.
     */
    private static long stepStart;
    private static long lastAttack = 0L;
    private final boolean start;
    /**
     * Compared with server text exactly. Entry 0 is matched whole, and entries 1 and 2 are the
     * separators PacketHandler uses to cut out the count.
     */
    public static final String[] questMessages = { "Hôm nay con đã làm hết nhiệm vụ ta giao. Hãy quay lại vào ngày hôm sau.", "Đây là lần nhận nhiệm vụ thứ ", " trong ngày hôm nay. Mỗi ngày được nhận tối đa 20 lần con nhé." };
    /**
     * Next slot of zoneList to try. It wraps to 0 at 30.
     */
    private static int zoneIndex = 0;
    /**
     * While set, step 2 does nothing else until zoneChanged arrives or 500 ms pass since
     * zoneChangeStart.
     */
    private static boolean zoneChanging = false;
    public static boolean zoneChanged = false;
    /**
     * Map id as a Short, mapped to a Point whose kind field is the zone. PacketHandler fills it on
     * death while running.
     */
    public static Hashtable deathPositions = new Hashtable();
    private static long zoneChangeStart = 0L;
    // The loop that runs now; an older one still in its tick ends at its next check.
    private static QuestRunner current;

    public static boolean autoStart;

    public QuestRunner(boolean start)
    {
        this.start = start;
    }

    public final void execute()
    {
        // The stop request only clears the flags. The thread leaves at its next loop check, or
        // through the default case.
        if (!this.start)
        {
            running = false;
            step = -1;
            return;
        }

        // Does nothing if a loop is already running or the character's level is below 20.
        if ((!running) && (CharacterSprites.getInstance().level >= 20))
        {
            rewardReceived = false;
            questAccepted = false;
            dead = false;
            questDone = false;
            mapLoaded = false;
            monsterId = -1;
            killed = 0;
            required = 0;
            questCount = 0;
            lastAttack = 0L;
            zoneChangeStart = 0L;
            zoneIndex = 0;
            reviveReturn = false;
            zoneChanged = false;
            zoneChanging = false;
            deathPositions.clear();
            // The other automation modes are switched off before the loop starts, so this loop
            // alone moves and attacks.
            if (AutoFlags.autoLoot)
                AutoFlags.setAutoLoot(false);
            if (AutoFlags.autoReturn)
                AutoFlags.setAutoReturn(false);
            if (AutoFlags.autoFight)
                AutoFlags.setAutoFight(false);
            if (AutoFlags.autoSkill)
                AutoFlags.setAutoSkill(false);
            if (Settings.active)
                Settings.active = false;
            AutoFlags.reset();
            Settings.getInstance();
            Settings.reset();
            // step and stepStart are set before the thread starts, so the first tick already sees
            // step 1 with a fresh timer.
            step = 1;
            stepStart = System.currentTimeMillis();
            new Thread(this).start();
        }
    }

    public final void run()
    {
        current = this;
        running = true;
        // Together these limit the progress chat. For example, killed reaching 3 at tick 100 sends
        // "3/10" and resets ticks; the next message needs killed of at least 4 and another 100
        // ticks.
        int lastReported = 0;
        int ticks = 0;

        while (running && current == this)
        {
            TaskInfo task = null;
            int k = 0;

            // Takes the first task whose state is 0 or 3. If there is none, the values from the
            // previous tick stay.
            while (k < CharacterSprites.getInstance().tasks.size())
            {
                task = (TaskInfo)CharacterSprites.getInstance().tasks.elementAt(k);
                if (task == null)
                {
                    k++;
                    continue;
                }

                if ((task.state == 0) || (task.state == 3))
                {
                    monsterId = task.monsterId;
                    killed = task.count;
                    required = task.total;

                    // The chat line names the template of monsterId. It shows questCount out of 20
                    // when known, otherwise a help line.
                    if ((ticks >= 100) && (killed > lastReported))
                    {
                        ChatSender.getInstance().sendChat(new StringBuffer().append("[").append(questCount > 0 ? new StringBuffer().append("[ex'amplesite,example] nhiệm vụ ").append(questCount).append("/20").toString() : new StringBuffer().append(HelpText.getLine(2)).append(" auto").toString()).append("] tiêu diệt ").append(MapObject.templates[monsterId].name).append(" ").append(killed).append("/").append(required).toString());
                        ticks = 0;
                        lastReported = killed;
                    }
                    break;
                }

                k++;
            }

            switch (step)
            {
                case 1:
                    // Step 1: unless NPC 25 is already the target, walk to the first NPC with id
                    // 25 in GameState.npcs and target it.
                    if ((CharacterSprites.getInstance().npcTarget == null) || (CharacterSprites.getInstance().npcTarget.info.id != 25))
                        for (int m = 0; m < GameState.npcs.size(); m++)
                        {
                            Creature npc;
                            if (((npc = (Creature)GameState.npcs.elementAt(m)) != null) && (npc.info != null) && (npc.info.id == 25))
                            {
                                MenuController.moveTo(npc.x, npc.y);
                                CharacterSprites.getInstance().npcTarget = npc;
                                break;
                            }
                        }

                    if ((CharacterSprites.getInstance().npcTarget != null) && (CharacterSprites.getInstance().npcTarget.info.id == 25))
                    {
                        // Three outcomes. All kills done sends menu option 2 and goes to step 5. A
                        // known but unfinished task sends option 3 and goes to step 2. No task
                        // sends option 0 and goes to step 6. For example, killed 10 of required 10
                        // leads to step 5.
                        if (monsterId != -1)
                        {
                            if (killed == required)
                            {
                                rewardReceived = false;
                                stepStart = System.currentTimeMillis();
                                ChatSender.getInstance().menuSelect(25, 1, 2);
                                step = 5;
                            }
                            else
                            {
                                // mapLoaded is cleared before option 3, so only the map load that
                                // follows it lets step 2 act.
                                mapLoaded = false;
                                questDone = false;
                                stepStart = System.currentTimeMillis();
                                ChatSender.getInstance().menuSelect(25, 1, 3);
                                step = 2;
                            }
                        }
                        else
                        {
                            questAccepted = false;
                            stepStart = System.currentTimeMillis();
                            ChatSender.getInstance().menuSelect(25, 1, 0);
                            step = 6;
                        }
                    }
                    else
                    {
                        // No NPC 25 was found on this map, so the loop stops with a message.
                        SeldaTor.GameCanvas.instance.showMessage("Bạn cần phải đến trường bất kỳ để làm NV hàng ngày!");
                        running = false;
                    }
                    break;

                case 2:
                    // Step 2 acts only after the map has loaded. Until then, only its timeout is
                    // checked.
                    if (mapLoaded)
                    {
                        // Each branch ends the tick, so nothing else runs until the zone wait is
                        // over.
                        if (zoneChanging)
                        {
                            if (zoneChanged)
                            {
                                zoneChanging = false;
                            }
                            else if (System.currentTimeMillis() - zoneChangeStart >= 500L)
                            {
                                zoneChanging = false;
                            }
                            break;
                        }
                        // After a revive, if a position was saved for this map, walk to it and
                        // switch to its zone when that differs. reviveReturn is cleared, so this
                        // happens once.
                        if ((!dead) && (reviveReturn) && (deathPositions.containsKey(new Short(Constants.mapId))))
                        {
                            Point position = (Point)deathPositions.get(new Short(Constants.mapId));
                            Clock.sleep(250L);
                            MenuController.moveTo(position.x, position.y);
                            if (Constants.zoneId != position.kind)
                            {
                                zoneChanged = false;
                                zoneChanging = true;
                                zoneChangeStart = System.currentTimeMillis();
                                Settings.changeZone(position.kind);
                            }
                            reviveReturn = false;
                            break;
                        }
                        // Loot round after quest kills: pickup is forced to pick-everything mode,
                        // then qualifying drops near the kill positions are collected.
                        if ((!dead) && (AutoFlags.killedMonsters.size() > 0))
                        {
                            if (!CharacterSprites.pickAll)
                            {
                                CharacterSprites.pickAll = true;
                                CharacterSprites.pickUseful = false;
                                CharacterSprites.pickGold = false;
                                CharacterSprites.pickOff = false;
                            }
                            int startX = CharacterSprites.getInstance().x;
                            int startY = CharacterSprites.getInstance().y;
                            boolean moved = false;

                            // drops lying within 80 of a monster killed for the quest
                            ItemList nearDrops = new ItemList();
                            for (int i4 = 0; i4 < GameState.groundItems.size(); i4++)
                            {
                                GroundItem item;
                                // Only drops of type 16, 17 or 19 that have not been tried before
                                // are considered. startValue and endValue serve as the drop's x
                                // and y.
                                if (((item = (GroundItem)GameState.groundItems.elementAt(i4)) != null) && (!item.attempted) && ((item.info.type == 16) || (item.info.type == 17) || (item.info.type == 19)))
                                {
                                    int i6 = 0;
                                    while (i6 < AutoFlags.killedMonsters.size())
                                    {
                                        MapObject killedMonster = (MapObject)AutoFlags.killedMonsters.elementAt(i6);

                                        // For example, a kill at (100,200) and a drop at (170,250)
                                        // give dx 70 and dy 50, so the drop is kept. A drop at
                                        // (190,200) gives dx 90, so that kill is skipped and the
                                        // next kill is checked.
                                        int dx = Math.abs(killedMonster.x - item.startValue);
                                        int dy = Math.abs(killedMonster.y - item.endValue);
                                        if ((dx > 80) || (dy > 80))
                                        {
                                            i6++;
                                        }
                                        else
                                        {
                                            nearDrops.addElement(item);
                                            break;
                                        }
                                    }
                                }
                            }
                            if (nearDrops.size() > 0)
                                for (int i4 = 0; i4 < nearDrops.size(); i4++)
                                {
                                    GroundItem item = (GroundItem)nearDrops.elementAt(i4);
                                    int dx = Math.abs(CharacterSprites.getInstance().x - item.startValue);
                                    int dy = Math.abs(CharacterSprites.getInstance().y - item.endValue);
                                    // The character walks only when the drop is more than 35 away
                                    // on either axis. moved records this for the return trip.
                                    if ((dx > 35) || (dy > 35))
                                    {
                                        MenuController.moveTo(item.startValue, item.endValue);
                                        moved = true;
                                    }
                                    // PacketHandler clears pickingUp on PICKUP_DONE and sets
                                    // messageReceived on SERVER_MESSAGE. Both are reset here so
                                    // only replies to this pickup count.
                                    AutoFlags.pickingUp = true;
                                    AutoFlags.messageReceived = false;
                                    ChatSender.getInstance().pickItem(item.typeId);
                                    int tries = 0;

                                    while (AutoFlags.pickingUp)
                                    {
                                        // The wait ends on refusal of a non-stackable item that is
                                        // not type 19, on any server message, on shouldStop, or
                                        // after more than 30 tries of 100 ms each.
                                        if (((AutoFlags.pickupBlocked) && (!item.info.stackable) && (item.info.type != 19)) || (AutoFlags.messageReceived) || (AutoFlags.shouldStop()) || (tries > 30))
                                        {
                                            item.attempted = true;
                                            break;
                                        }
                                        // The pick request is re-sent at tries 0, 5, 10 and so on.
                                        // attempted keeps the drop out of later loot rounds.
                                        if (tries % 5 == 0)
                                        {
                                            item.attempted = true;
                                            ChatSender.getInstance().pickItem(item.typeId);
                                        }

                                        tries++;
                                        Clock.sleep(100L);
                                    }

                                    // Pauses 500 ms between drops, but not after the last one.
                                    if (nearDrops.size() - 1 > i4)
                                        Clock.sleep(500L);
                                }
                            // The kill list is emptied after each round, so old kill positions do
                            // not pull in later drops.
                            if (AutoFlags.killedMonsters.size() > 0)
                                AutoFlags.killedMonsters.removeAllElements();
                            if (moved)
                            {
                                Clock.sleep(250L);
                                MenuController.moveTo(startX, startY);
                            }
                        }
                        // A death sends a revive after clearing mapLoaded. A finished quest then
                        // waits in step 3 to claim the reward; otherwise step 4 and a walk back
                        // follow.
                        if (dead)
                        {
                            mapLoaded = false;
                            stepStart = System.currentTimeMillis();
                            ChatSender.getInstance().revive();
                            if (questDone)
                                step = 3;
                            else
                            {
                                reviveReturn = true;
                                step = 4;
                            }
                            break;
                        }
                        // Marks the quest done and walks to (0,0). step is left at 2, so this
                        // repeats every tick.
                        if (killed == required)
                        {
                            questDone = true;
                            MenuController.moveTo(0, 0);
                            break;
                        }
                        // Keeps hitting the current target while its status is neither 0 nor 1,
                        // its template is the quest monster and specialType is 0. It closes in
                        // when outside skill range.
                        if ((CharacterSprites.getInstance().mobTarget != null) && (CharacterSprites.getInstance().mobTarget.status != 1) && (CharacterSprites.getInstance().mobTarget.status != 0) && (CharacterSprites.getInstance().mobTarget.templateId == monsterId) && (CharacterSprites.getInstance().mobTarget.specialType == 0))
                        {
                            CharacterSprites.getInstance().charTarget = null;
                            int dx = Math.abs(CharacterSprites.getInstance().x - CharacterSprites.getInstance().mobTarget.x);
                            int dy = Math.abs(CharacterSprites.getInstance().y - CharacterSprites.getInstance().mobTarget.y);
                            if ((dx > CharacterSprites.getInstance().skill.rangeX) || (dy > CharacterSprites.getInstance().skill.rangeY))
                                MenuController.moveTo(CharacterSprites.getInstance().mobTarget.x, CharacterSprites.getInstance().mobTarget.y);
                            // Attacks once the cooldown less 50 ms has passed. For example, a 1000
                            // ms cooldown allows a hit about every 950 ms, rounded up to the
                            // loop's pace.
                            if (System.currentTimeMillis() - lastAttack >= CharacterSprites.getInstance().skill.cooldown - 50L)
                            {
                                AutoFlags.attack();
                                lastAttack = System.currentTimeMillis();
                            }
                            break;
                        }
                        int[] zones;
                        // With no monsters on the map, move to another zone.
                        if (GameState.monsters.size() <= 0)
                        {
                            zones = zoneList();
                            if (zoneIndex >= 30)
                                zoneIndex = 0;

                            // Skips the zone the character is in. For example, zoneIndex 4 in zone
                            // 4 changes to zone 5 and leaves zoneIndex at 6; slot 29 in zone 29
                            // wraps to 0.
                            if (zones[zoneIndex] == Constants.zoneId)
                            {
                                if (zoneIndex < 29)
                                    zoneIndex += 1;
                                else
                                    zoneIndex = 0;
                            }
                            zoneChanged = false;
                            zoneChanging = true;
                            zoneChangeStart = System.currentTimeMillis();
                            Settings.changeZone(zones[zoneIndex]);
                            zoneIndex += 1;
                            break;
                        }
                        boolean found = false;
                        // True unless the map is 14 and the quest monster is 42. In that case the
                        // list is scanned in order.
                        boolean randomPick = !((Constants.mapId == 14) && ((Constants.mapId != 14) || (monsterId == 42)));
                        int i1 = 0;
                        while (i1 < GameState.monsters.size())
                        {
                            int index = randomPick ? RandomUtil.randomUpTo(GameState.monsters.size() - 1) : i1;
                            MapObject monster;
                            // on map 14, monster 42 only counts when its area is 1, 19 or 27
                            if (((monster = (MapObject)GameState.monsters.elementAt(index)) == null) || (monster.status == 0) || (monster.status == 1) || (monster.templateId != monsterId) || (monster.specialType != 0)
                                    || ((Constants.mapId == 14) && ((Constants.mapId != 14) || (monsterId == 42)) && ((Constants.mapId != 14) || (monsterId != 42) || ((monster.area != 1) && (monster.area != 19) && (monster.area != 27)))))
                            {
                                i1++;
                                continue;
                            }
                            int dx = Math.abs(CharacterSprites.getInstance().x - monster.x);
                            int dy = Math.abs(CharacterSprites.getInstance().y - monster.y);
                            // When out of skill range, walk to the monster. If the character then
                            // stands on its exact position, key 6 is held.
                            if ((dx > CharacterSprites.getInstance().skill.rangeX) || (dy > CharacterSprites.getInstance().skill.rangeY))
                            {
                                MenuController.moveTo(monster.x, monster.y);
                                if ((!SeldaTor.GameCanvas.instance.screen.busy) && (!dead) && (CharacterSprites.getInstance().x == monster.x) && (CharacterSprites.getInstance().y == monster.y))
                                {
                                    // Settings.mode is set to 2 while the key is held, then
                                    // restored, and the key is released afterwards.
                                    int savedMode = Settings.mode;
                                    Settings.mode = 2;
                                    int presses = 0;
                                    // hold key 6 while still standing on the monster's position, at most 100 times
                                    while ((!SeldaTor.GameCanvas.instance.screen.busy) && (!dead) && (CharacterSprites.getInstance().x == monster.x) && (CharacterSprites.getInstance().y == monster.y))
                                    {
                                        SeldaTor.GameCanvas.instance.keys[6] = true;
                                        if (++presses >= 100)
                                            break;
                                        Clock.sleep(10L);
                                    }
                                    Settings.mode = savedMode;
                                    SeldaTor.GameCanvas.instance.keys[6] = false;
                                }
                            }
                            // With the monster as mob target, the following ticks take the attack
                            // branch above.
                            CharacterSprites.getInstance().charTarget = null;
                            CharacterSprites.getInstance().mobTarget = monster;
                            found = true;
                            break;
                        }

                        // No monster matched the quest, so move to the next zone in the same way
                        // as when the map is empty.
                        if (!found)
                        {
                            zones = zoneList();
                            if (zoneIndex >= 30)
                                zoneIndex = 0;

                            if (zones[zoneIndex] == Constants.zoneId)
                            {
                                if (zoneIndex < 29)
                                    zoneIndex += 1;
                                else
                                    zoneIndex = 0;
                            }
                            zoneChanged = false;
                            zoneChanging = true;
                            zoneChangeStart = System.currentTimeMillis();
                            Settings.changeZone(zones[zoneIndex]);
                            zoneIndex += 1;
                        }
                    }
                    else if (System.currentTimeMillis() - stepStart > 10000L)
                    {
                        SeldaTor.GameCanvas.instance.showMessage("Lỗi. Không đến dc nơi làm NV!");
                        running = false;
                    }
                    break;
                case 3:
                    // Step 3: after the revive loads the map, find NPC 25 and claim the reward
                    // with option 2. If the NPC is not listed, the step stays 3 and is tried again
                    // next tick.
                    if (mapLoaded)
                    {
                        dead = false;
                        if ((CharacterSprites.getInstance().npcTarget == null) || (CharacterSprites.getInstance().npcTarget.info.id != 25))
                        {
                            for (int n = 0; n < GameState.npcs.size(); n++)
                            {
                                Creature npc;
                                if (((npc = (Creature)GameState.npcs.elementAt(n)) != null) && (npc.info != null) && (npc.info.id == 25))
                                {
                                    MenuController.moveTo(npc.x, npc.y);
                                    CharacterSprites.getInstance().npcTarget = npc;
                                    break;
                                }
                            }

                        }
                        if ((CharacterSprites.getInstance().npcTarget != null) && (CharacterSprites.getInstance().npcTarget.info.id == 25))
                        {
                            rewardReceived = false;
                            stepStart = System.currentTimeMillis();
                            ChatSender.getInstance().menuSelect(25, 1, 2);
                            step = 5;
                        }
                    }
                    else if (System.currentTimeMillis() - stepStart > 10000L)
                    {
                        SeldaTor.GameCanvas.instance.showMessage("Lỗi. Không về được trường!");
                        running = false;
                    }
                    break;
                case 4:
                    // Step 4: after the revive loads the map, find NPC 25 and send option 3 again.
                    // Step 2 then walks back using reviveReturn.
                    if (mapLoaded)
                    {
                        dead = false;
                        if ((CharacterSprites.getInstance().npcTarget == null) || (CharacterSprites.getInstance().npcTarget.info.id != 25))
                        {
                            for (int m = 0; m < GameState.npcs.size(); m++)
                            {
                                Creature npc;
                                if (((npc = (Creature)GameState.npcs.elementAt(m)) != null) && (npc.info != null) && (npc.info.id == 25))
                                {
                                    MenuController.moveTo(npc.x, npc.y);
                                    CharacterSprites.getInstance().npcTarget = npc;
                                    break;
                                }
                            }

                        }
                        if ((CharacterSprites.getInstance().npcTarget != null) && (CharacterSprites.getInstance().npcTarget.info.id == 25))
                        {
                            mapLoaded = false;
                            questDone = false;
                            stepStart = System.currentTimeMillis();
                            ChatSender.getInstance().menuSelect(25, 1, 3);
                            step = 2;
                        }
                    }
                    else if (System.currentTimeMillis() - stepStart > 10000L)
                    {
                        SeldaTor.GameCanvas.instance.showMessage("Lỗi. Không thể hồi sinh!");
                        running = false;
                    }
                    break;
                case 5:
                    // The reward arrived, so the task is forgotten and step 1 asks for the next
                    // quest.
                    if (rewardReceived)
                    {
                        monsterId = -1;
                        lastReported = 0;
                        stepStart = System.currentTimeMillis();
                        step = 1;
                    }
                    else if (System.currentTimeMillis() - stepStart > 10000L)
                    {
                        SeldaTor.GameCanvas.instance.showMessage("Lỗi. Không thể nhận thưởng!");
                        running = false;
                    }
                    break;
                case 6:
                    // Once the quest is accepted, option 3 is sent as in step 1's unfinished
                    // branch, and the loop moves to step 2.
                    if (questAccepted)
                    {
                        mapLoaded = false;
                        questDone = false;
                        stepStart = System.currentTimeMillis();
                        ChatSender.getInstance().menuSelect(25, 1, 3);
                        step = 2;
                    }
                    else if (System.currentTimeMillis() - stepStart > 10000L)
                    {
                        SeldaTor.GameCanvas.instance.showMessage("Lỗi. Không nhận dc NV!");
                        running = false;
                    }
                    break;
                default:
                    running = false;
            }

            ticks++;
            // Each tick sleeps 50 ms, which paces the loop and the tick count used for chat.
            Clock.sleep(50L);
        }
    }

    // zone numbers 0 to 29
    private static int[] zoneList()
    {
        // Each slot holds its own index. The step 2 loops depend on the length being 30.
        int[] zones = new int[30];
        int next = 0;
        for (int i = 0; i <= 29; i++)
        {
            zones[i] = (next++);
        }
        return zones;
    }
}
