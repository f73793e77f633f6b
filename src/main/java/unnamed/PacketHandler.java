/*
 * Reacts to incoming server packets by setting shared flags in AutoFlags, QuestRunner and
 * Settings, which other threads poll. onPacket tests the command byte against each ChatSender code
 * in turn, so one packet can pass several checks. pendingAction records which map-changing request
 * is being awaited, and it is cleared when MAP_LOADED arrives. trackedMonsters maps a byte key to
 * its MapObject, so that a MONSTER_DIED packet can move the monster into AutoFlags.killedMonsters.
 * NPC dialog packets update QuestRunner's daily count or stop the quest loop.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

public final class PacketHandler
{
    /**
     * 0 means nothing is awaited. On MAP_LOADED it is compared with WARP, REVIVE, ENTER_WORLD and
     * CHANGE_ZONE.
     */
    public static byte pendingAction = 0;
    /**
     * Keys are Byte values read as the first byte of a MONSTER_DIED payload, and values are
     * MapObject instances.
     */
    public static Hashtable trackedMonsters = new Hashtable();

    public static void onPacket(byte command, byte[] data)
    {
        if (command == ChatSender.PICKUP_DONE)
            AutoFlags.pickingUp = false;
        if (command == ChatSender.SERVER_MESSAGE)
            AutoFlags.messageReceived = true;
        if (command == ChatSender.PICKUP_REFUSED)
            AutoFlags.pickupBlocked = true;

        // On death the map id is stored with the character's x, y and zone, in a Point whose kind
        // field holds the zone. Each table is cleared first, so it only ever holds that one entry.
        if (command == ChatSender.PLAYER_DIED)
        {
            QuestRunner.dead = true;
            AutoFlags.died = true;

            // deathSaved stops a second death from overwriting the first saved position while it
            // stays set.
            if ((AutoFlags.autoReturn) && (!AutoFlags.deathSaved))
            {
                AutoFlags.savedPositions.clear();
                AutoFlags.savedPositions.put(new Short(Constants.mapId), new Point(CharacterSprites.getInstance().x, CharacterSprites.getInstance().y, Constants.zoneId));
                AutoFlags.deathSaved = true;
            }

            if (QuestRunner.running)
            {
                QuestRunner.deathPositions.clear();
                QuestRunner.deathPositions.put(new Short(Constants.mapId), new Point(CharacterSprites.getInstance().x, CharacterSprites.getInstance().y, Constants.zoneId));
            }
        }

        // MAP_LOADED ends a map or zone load: it releases whoever waits on pendingAction and wakes
        // QuestRunner steps 2, 3 and 4.
        if (command == ChatSender.MAP_LOADED)
        {
            // A warp, revive or world entry that finishes after a saved death sets returnReady. A
            // finished zone change instead clears Settings.waiting.
            if ((AutoFlags.autoReturn) && (AutoFlags.deathSaved) && ((pendingAction == ChatSender.WARP) || (pendingAction == ChatSender.REVIVE) || (pendingAction == ChatSender.ENTER_WORLD)))
                AutoFlags.returnReady = true;
            else if (pendingAction == ChatSender.CHANGE_ZONE)
                Settings.waiting = false;

            if (QuestRunner.running)
            {
                QuestRunner.mapLoaded = true;
                QuestRunner.zoneChanged = true;
            }

            // Cleared on every MAP_LOADED, whichever branch ran, so a later load is not mistaken
            // for the same request.
            pendingAction = 0;
        }

        if ((command == ChatSender.SERVER_MESSAGE) && (QuestRunner.running))
            try
            {
                ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
                DataInputStream dataStream;
                // The payload starts with a UTF string. An exact match with this text sets
                // zoneChanged, so QuestRunner's zone wait ends without waiting the full 500 ms.
                if ((dataStream = new DataInputStream(byteStream)).readUTF().equals("Khu vực này đã đầy"))
                {
                    if (!QuestRunner.zoneChanged)
                        QuestRunner.zoneChanged = true;
                }
            }
            catch (IOException messageException)
            {
            }

        // Only runs while auto-loot or the quest loop is active and some monster is tracked. A key
        // that is not in the table is ignored.
        if (((AutoFlags.autoLoot) || (QuestRunner.running)) && (command == ChatSender.MONSTER_DIED) && (trackedMonsters.size() > 0))
            try
            {
                ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
                DataInputStream dataStream;
                dataStream = new DataInputStream(byteStream);

                dataStream.available();
                Byte key = new Byte(dataStream.readByte());

                if (trackedMonsters.containsKey(key))
                {
                    MapObject monster = (MapObject)trackedMonsters.get(key);
                    AutoFlags.killedMonsters.addElement(monster);
                    trackedMonsters.remove(key);
                }
            }
            catch (IOException killException)
            {
            }

        if (QuestRunner.running)
        {
            if (command == ChatSender.QUEST_ACCEPTED)
                QuestRunner.questAccepted = true;

            if (command == ChatSender.QUEST_REWARD)
                QuestRunner.rewardReceived = true;

            if (command == ChatSender.NPC_DIALOG)
            {
                ByteArrayInputStream byteStream = null;
                DataInputStream dataStream = null;
                try
                {
                    byteStream = new ByteArrayInputStream(data);
                    dataStream = new DataInputStream(byteStream);

                    // The payload starts with a short. Any value other than 25 makes the whole
                    // packet ignored.
                    if (dataStream.readShort() != 25)
                        return;

                    String message = dataStream.readUTF();

                    // This exact text stops the quest loop: a runner built with false sets running
                    // to false and step to -1.
                    if (message.equals(QuestRunner.questMessages[0]))
                    {
                        new QuestRunner(false).execute();
                        return;
                    }
                    // Only text ending with questMessages[2] carries the count. The part before it
                    // is split on questMessages[1], and the piece at index 1 is parsed.
                    if (!message.endsWith(QuestRunner.questMessages[2]))
                        return;

                    String[] head = MenuController.splitString(message, QuestRunner.questMessages[2]);

                    String[] parts = MenuController.splitString(head[0], QuestRunner.questMessages[1]);
                    try
                    {
                        // A piece that is not a number leaves questCount unchanged. A missing
                        // piece throws an unchecked exception, which these catches do not handle.
                        QuestRunner.questCount = Integer.parseInt(parts[1]);
                    }
                    catch (NumberFormatException numberException)
                    {
                    }
                }
                catch (IOException dialogException)
                {
                }

            }

        }
    }
}
