package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;

public final class PacketHandler
{
    public static byte pendingAction = 0;
    public static Hashtable trackedMonsters = new Hashtable();

    /**
     * Turns server commands into flags that the pickup loop, auto return and QuestRunner poll.
     */
    public static void onPacket(byte command, byte[] data)
    {
        if (command == -14)
            AutoFlags.pickingUp = false;
        if (command == -24)
            AutoFlags.messageReceived = true;
        if (command == -26)
            AutoFlags.pickupBlocked = true;

        // Only the first death is saved for auto return until deathSaved is cleared. The quest
        // runner keeps only the latest death.
        if (command == -11)
        {
            QuestRunner.dead = true;
            AutoFlags.died = true;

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

        // 117 ends a map or zone load: it releases whoever waits on pendingAction and wakes
        // QuestRunner steps 2, 3 and 4.
        if (command == 117)
        {
            if ((AutoFlags.autoReturn) && (AutoFlags.deathSaved) && ((pendingAction == -17) || (pendingAction == -9) || (pendingAction == 29)))
                AutoFlags.returnReady = true;
            else if (pendingAction == 28)
                Settings.waiting = false;

            if (QuestRunner.running)
            {
                QuestRunner.mapLoaded = true;
                QuestRunner.zoneChanged = true;
            }

            pendingAction = 0;
        }

        if ((command == -24) && (QuestRunner.running))
            try
            {
                ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
                DataInputStream dataStream;
                // A message equal to this fixed text also ends the zone-change wait in step 2.
                if ((dataStream = new DataInputStream(byteStream)).readUTF().equals("Khu vực này đã đầy"))
                {
                    if (!QuestRunner.zoneChanged)
                        QuestRunner.zoneChanged = true;
                }
            }
            catch (IOException messageException)
            {
            }

        if (((AutoFlags.autoLoot) || (QuestRunner.running)) && (command == -4) && (trackedMonsters.size() > 0))
            try
            {
                ByteArrayInputStream byteStream = new ByteArrayInputStream(data);
                DataInputStream dataStream;
                dataStream = new DataInputStream(byteStream);

                dataStream.available();
                // The first byte names the monster. It is removed once moved, so a repeated packet
                // does not queue the same kill twice.
                int monsterKey = dataStream.readByte();
                Byte key = new Byte((byte)monsterKey);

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
            if (command == 96)
                QuestRunner.questAccepted = true;

            if (command == 98)
                QuestRunner.rewardReceived = true;

            if (command == 38)
            {
                ByteArrayInputStream byteStream = null;
                DataInputStream dataStream = null;
                try
                {
                    byteStream = new ByteArrayInputStream(data);
                    dataStream = new DataInputStream(byteStream);

                    // Only dialogs from NPC 25 matter.
                    if (dataStream.readShort() != 25)
                        return;

                    String message = dataStream.readUTF();

                    // The daily-limit reply stops the runner.
                    if (message.equals(QuestRunner.questMessages[0]))
                    {
                        new QuestRunner(false).execute();
                        return;
                    }
                    if (!message.endsWith(QuestRunner.questMessages[2]))
                        return;

                    // For "...thứ 7 trong ngày..." the two splits leave "7" in parts[1]. Text that
                    // is not a number keeps the old count.
                    String[] head = MenuController.splitString(message, QuestRunner.questMessages[2]);

                    String[] parts = MenuController.splitString(head[0], QuestRunner.questMessages[1]);
                    try
                    {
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
