package unnamed;

import java.io.IOException;

import SeldaTor.GameCanvas;

/**
 * Builds the outgoing game packets and queues them on the connection. printMessage only writes
 * to the local chat log.
 */
public final class ChatSender
{

    // Packet numbers: the one place where they are chosen. Big-endian numbers, writeUTF strings.

    // C->S [] session key request, written directly by ConnectTask; S->C [byte n][n key bytes]
    public static final byte KEY_EXCHANGE = -27;
    // C->S [UTF account][UTF password][UTF version]; its size goes out unencrypted (writeMessage)
    public static final byte LOGIN = -31;
    // C->S [byte SELECT_CHARACTER_SUB][UTF name], built by SaveSlotScreen
    public static final byte SELECT_CHARACTER = -28;
    public static final byte SELECT_CHARACTER_SUB = -126;
    // C->S [byte 5][byte 2] enter the world with the chosen character; answered by MAP_DATA.
    // writeMessage then sets AutoFlags.loggedIn
    public static final byte ENTER_WORLD = 29;
    // C->S [short x][short y] own position; writeMessage records the player's screen position
    public static final byte MOVE = 60;
    // C->S [short target] go to another map (GameState.warp); answered by MAP_DATA
    public static final byte WARP = -17;
    // C->S [] revive after death; answered by MAP_DATA
    public static final byte REVIVE = -9;
    // C->S [byte zone] change zone (Settings.changeZone); answered by MAP_DATA, or SERVER_MESSAGE when full
    public static final byte CHANGE_ZONE = 28;
    // C->S [UTF text] chat in the map
    public static final byte CHAT_PUBLIC = 61;
    // C->S [UTF toName][UTF text] private chat
    public static final byte CHAT_PRIVATE = 62;
    // C->S [byte skillIndex][int targetId] attack a monster (its id), -1 = the one nearest the player;
    // a kill is answered by MONSTER_DIED, ITEM_DROPPED and, for the daily task, TASK
    public static final byte ATTACK = 63;
    // C->S [short skillId][short cellX][short cellY] skill aimed at a cell
    public static final byte SKILL_AT = 64;
    // C->S [short skillId] select the skill that CONFIRM casts (the buffs of SkillCastThread)
    public static final byte SELECT_SKILL = 65;
    // C->S [] use the selected skill
    public static final byte CONFIRM = 66;
    // C->S [int id] use a revive item on the character with that id (answered by PLAYER_HP)
    public static final byte USE_ITEM = 67;
    // C->S [short index] buy one more of the bag's item at that index (up to its maxCount); answered by INVENTORY
    public static final byte BUY_ITEM = 68;
    // C->S [short slot] drop the item in a bag slot; answered by INVENTORY
    public static final byte DROP_ITEM = 69;
    // C->S [int itemId] pick up an item from the map; answered by PICKUP_DONE and ITEM_REMOVED, or by
    // PICKUP_REFUSED when the item is someone else's
    public static final byte PICK_ITEM = 70;
    // C->S [short npcId][byte menuId][byte optionId] talk to an NPC (menu 0) or choose an option of its menu.
    // NPC 25, menu 1: 0 take the daily task (QUEST_ACCEPTED, NPC_DIALOG with the count line, TASK, or the
    // daily-limit line), 2 claim the reward (QUEST_REWARD), 3 go to the task's map (MAP_DATA)
    public static final byte MENU_SELECT = 71;
    // C->S [] ask the server to resend the own character's figures (CHARACTER_STATS)
    public static final byte REQUEST_STATS = 72;
    // C->S [UTF name] create a character in the first empty slot; answered by CHARACTER_LIST or LOGIN_FAILED
    public static final byte CREATE_CHARACTER = 75;

    // C->S [UTF account][UTF password] create an account; answered by REGISTERED or LOGIN_FAILED
    public static final byte REGISTER = 76;

    // S->C [UTF reason] login, registration or character creation refused
    public static final byte LOGIN_FAILED = 73;
    // S->C [UTF account][UTF password][byte count], then per character [UTF name][byte level]
    // [short part1][short part2][short part3][short part4][UTF description]: the character slots
    public static final byte CHARACTER_LIST = 74;
    // S->C [UTF account][UTF password] the account was created
    public static final byte REGISTERED = 76;
    // S->C the player's map, then MAP_LOADED: [short mapId][byte zone][UTF mapName][short x][short y]
    // [byte n] n x [UTF monster template name]
    // [byte n] n x NPC [short npcId][UTF name][short x][short y]
    // [byte n] n x monster [byte id][byte templateId][byte specialType][int hp][short x][short y]
    // [byte n] n x ground item [short id][short templateId][byte type][short x][short y]
    // [byte n] n x other player [int id][UTF name][int hp][short x][short y]
    public static final byte MAP_DATA = 77;
    // S->C [int id][UTF name][byte level][int hp]: the chosen character; the client answers ENTER_WORLD
    public static final byte CHARACTER_INFO = 78;
    // S->C [byte kind: 0 map, 1 private][UTF from][UTF text] a chat line (own map lines come back too)
    public static final byte CHAT = 79;
    // S->C [short id][short templateId][byte type][short x][short y] an item fell on the map
    public static final byte ITEM_DROPPED = 80;
    // S->C [short npcId][byte menuId][byte n] n x [UTF label]: the NPC's menu, answer to MENU_SELECT
    // with menu 0 (talk); choosing option i sends MENU_SELECT [npcId][menuId][i]
    public static final byte NPC_MENU = 81;
    // S->C [byte state][byte monsterId][short count][short total] the daily task, after 96 and each kill
    public static final byte TASK = 82;
    // S->C [short id] an item left the map (picked up)
    public static final byte ITEM_REMOVED = 83;
    // S->C [int playerId][int hp] a player's hit points changed (monsters hit back, revives)
    public static final byte PLAYER_HP = 84;
    // S->C [byte n] n x [short templateId][UTF name][short count][short maxCount]: the bag, after
    // ENTER_WORLD and whenever it changes
    public static final byte INVENTORY = 85;
    // S->C [byte roleKind][int maxHp][short strength][short agility][short intellect][int yen]
    // [int coins][int gems][int bankCoins][long expGained][short skillRangeX][short skillRangeY]
    // [short skillCooldown][long levelExp]: the own character's figures, after CHARACTER_INFO and
    // REQUEST_STATS; levelExp is the experience of the character's level
    public static final byte CHARACTER_STATS = 86;
    // S->C [] a map or zone load finished
    public static final byte MAP_LOADED = 117;
    // S->C [] the player died (a monster hit back); REVIVE brings the player back
    public static final byte PLAYER_DIED = -11;
    // S->C [] pickup finished
    public static final byte PICKUP_DONE = -14;
    // S->C [] pickup refused
    public static final byte PICKUP_REFUSED = -26;
    // S->C [UTF text] server message
    public static final byte SERVER_MESSAGE = -24;
    // S->C [byte monsterId]... a monster died
    public static final byte MONSTER_DIED = -4;
    // S->C [] daily quest accepted
    public static final byte QUEST_ACCEPTED = 96;
    // S->C [] daily quest reward given
    public static final byte QUEST_REWARD = 98;
    // S->C [short npcId][UTF text] NPC dialog
    public static final byte NPC_DIALOG = 38;

    private static ChatSender instance;
    public GameConnection connection = GameConnection.getInstance();

    public static ChatSender getInstance()
    {
        return instance == null ? (instance = new ChatSender()) : instance;
    }

    public void send(Packet packet)
    {
        connection.send(packet);
    }

    // Reconnects to the chosen server
    public void connect()
    {
        GameCanvas.connect();
    }

    // Local line in the public chat tab; nothing is sent
    public void printMessage(String text)
    {
        ChannelMenu.getInstance().addMessage(ClientStrings.publicChatInfo[0], CharacterSprites.getInstance().name, text);
    }

    public void login(String account, String password, String version)
    {
        try {
            Packet packet = new Packet(LOGIN);
            packet.output.writeUTF(account);
            packet.output.writeUTF(password);
            packet.output.writeUTF(version);
            send(packet);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void register(String account, String password)
    {
        try {
            Packet packet = new Packet(REGISTER);
            packet.output.writeUTF(account);
            packet.output.writeUTF(password);
            send(packet);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void enterWorld()
    {
        try {
            Packet packet = new Packet(ENTER_WORLD);
            packet.output.writeByte(5);
            packet.output.writeByte(2);
            send(packet);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void moveTo(int x, int y)
    {
        try {
            Packet packet = new Packet(MOVE);
            packet.output.writeShort(x);
            packet.output.writeShort(y);
            send(packet);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void revive()
    {
        send(new Packet(REVIVE));
    }

    public void sendChat(String text)
    {
        try {
            Packet packet = new Packet(CHAT_PUBLIC);
            packet.output.writeUTF(text);
            send(packet);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Same map chat as sendChat(text)
    public void sendMessage(String text)
    {
        sendChat(text);
    }

    public void sendChat(String toName, String text)
    {
        try {
            Packet packet = new Packet(CHAT_PRIVATE);
            packet.output.writeUTF(toName);
            packet.output.writeUTF(text);
            send(packet);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void sendAction(int skillIndex, int targetId)
    {
        try {
            Packet packet = new Packet(ATTACK);
            packet.output.writeByte(skillIndex);
            packet.output.writeInt(targetId);
            send(packet);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // The mod's attack: sendAction with the fake skill where one is chosen
    public void attack(int skillIndex, int targetId)
    {
        int chosen = CharacterSprites.getInstance().skill.skillId;
        sendAction(chosen != 0 ? chosen : skillIndex, targetId);
    }

    public void sendSkill(int skillId, int cellX, int cellY)
    {
        try {
            Packet packet = new Packet(SKILL_AT);
            packet.output.writeShort(skillId);
            packet.output.writeShort(cellX);
            packet.output.writeShort(cellY);
            send(packet);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void castSkill(int skillId)
    {
        try {
            Packet packet = new Packet(SELECT_SKILL);
            packet.output.writeShort(skillId);
            send(packet);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void confirm()
    {
        send(new Packet(CONFIRM));
    }

    public void useItem(int id)
    {
        try {
            Packet packet = new Packet(USE_ITEM);
            packet.output.writeInt(id);
            send(packet);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void buyItem(int index)
    {
        try {
            Packet packet = new Packet(BUY_ITEM);
            packet.output.writeShort(index);
            send(packet);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void dropItem(int slot)
    {
        try {
            Packet packet = new Packet(DROP_ITEM);
            packet.output.writeShort(slot);
            send(packet);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void pickItem(int itemId)
    {
        try {
            Packet packet = new Packet(PICK_ITEM);
            packet.output.writeInt(itemId);
            send(packet);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void menuSelect(int npcId, int menuId, int optionId)
    {
        try {
            Packet packet = new Packet(MENU_SELECT);
            packet.output.writeShort(npcId);
            packet.output.writeByte(menuId);
            packet.output.writeByte(optionId);
            send(packet);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void refreshStats()
    {
        send(new Packet(REQUEST_STATS));
    }

    public void createCharacter(String name)
    {
        try {
            Packet packet = new Packet(CREATE_CHARACTER);
            packet.output.writeUTF(name);
            send(packet);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void changeZone(int zone)
    {
        try {
            Packet packet = new Packet(CHANGE_ZONE);
            packet.output.writeByte(zone);
            send(packet);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
