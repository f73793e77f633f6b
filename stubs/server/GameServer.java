/*
 * A stand-in for the game's server, which cannot be had. It is NOT the game server: it is a small
 * plain program that lets the client be tried and tested. It speaks the client's frames and key
 * exchange (unnamed.GameConnection, MessageReader, and the packet table in unnamed.ChatSender),
 * keeps accounts, characters and one world in memory only (nothing is saved), and listens on the
 * loopback address only.
 *
 * Run:  java stubs/server/GameServer.java [port ...]     (default ports 14444 and 14446)
 * Tests: server.GameServer.start(0) ... getPort() ... stop()  (stubs/server is a test source root)
 */

package server;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

public class GameServer implements Runnable
{

    // Packet numbers: the same as in unnamed.ChatSender
    static final byte KEY_EXCHANGE = -27;
    static final byte LOGIN = -31;
    static final byte SELECT_CHARACTER = -28;
    static final byte SELECT_CHARACTER_SUB = -126;
    static final byte ENTER_WORLD = 29;
    static final byte MOVE = 60;
    static final byte WARP = -17;
    static final byte REVIVE = -9;
    static final byte CHANGE_ZONE = 28;
    static final byte CREATE_CHARACTER = 75;
    static final byte REGISTER = 76;
    static final byte LOGIN_FAILED = 73;
    static final byte CHARACTER_LIST = 74;
    static final byte REGISTERED = 76;
    static final byte MAP_DATA = 77;
    static final byte CHARACTER_INFO = 78;
    static final byte MAP_LOADED = 117;
    static final byte SERVER_MESSAGE = -24;
    static final byte CHAT_PUBLIC = 61;
    static final byte CHAT_PRIVATE = 62;
    static final byte ATTACK = 63;
    static final byte SELECT_SKILL = 65;
    static final byte CONFIRM = 66;
    static final byte USE_ITEM = 67;
    static final byte BUY_ITEM = 68;
    static final byte DROP_ITEM = 69;
    static final byte PICK_ITEM = 70;
    static final byte MENU_SELECT = 71;
    static final byte REQUEST_STATS = 72;
    static final byte CHAT = 79;
    static final byte ITEM_DROPPED = 80;
    static final byte NPC_MENU = 81;
    static final byte TASK = 82;
    static final byte ITEM_REMOVED = 83;
    static final byte PLAYER_HP = 84;
    static final byte INVENTORY = 85;
    static final byte CHARACTER_STATS = 86;
    static final byte PLAYER_DIED = -11;
    static final byte PICKUP_DONE = -14;
    static final byte PICKUP_REFUSED = -26;
    static final byte MONSTER_DIED = -4;
    static final byte QUEST_ACCEPTED = 96;
    static final byte QUEST_REWARD = 98;
    static final byte NPC_DIALOG = 38;

    // Zones 0..ZONES-1 exist; FULL_ZONE always answers "zone full"
    static final int ZONES = 30;
    static final int FULL_ZONE = 29;
    static final int HOME_MAP = 1;
    // New characters start at the level the daily-task runner needs
    static final int START_LEVEL = 20;
    // The daily task: NPC, menu, tasks per day, kills of monster template 0; TASK states
    static final int QUEST_NPC = 25;
    static final int QUEST_MENU = 1;
    static final int DAILY_TASKS = 20;
    static final int TASK_TEMPLATE = 0;
    static final int TASK_TOTAL = 3;
    static final int TASK_OPEN = 0;
    static final int TASK_NONE = 2;
    // Combat: damage of an attack, damage a monster hits back by specialType, respawn delay
    static final int DAMAGE = 50;
    static final int[] HIT_BACK = { 5, 15, 30, 50 };
    static final long RESPAWN_MS = 10000L;
    // The resident player "views" whoever moves within this many pixels (both axes)
    static final int VIEW_RANGE = 60;
    // A guard monster hits (HIT_BACK) whoever moves within this many pixels of it (both axes)
    static final int GUARD_RANGE = 40;
    // CHARACTER_STATS: every character has the role kind the mod's revive/buff commands need;
    // experience per kill; the skill's reach and cooldown (ms)
    static final int ROLE_KIND = 6;
    static final int KILL_EXP = 15;
    static final int SKILL_RANGE_X = 60;
    static final int SKILL_RANGE_Y = 40;
    static final int SKILL_COOLDOWN = 500;
    // Bag item templates and their names (others: MSG_ITEM + id)
    static final int[] ITEM_TEMPLATES = { 12, 13, 14, 18, 953 };
    static final String[] ITEM_NAMES = { "Ng\u1ecdc v\u1ee5n", "B\u00ecnh HP nh\u1ecf", "B\u00ecnh HP v\u1eeba",
        "B\u00ecnh MP nh\u1ecf", "H\u1ed9p qu\u00e0 s\u1ef1 ki\u1ec7n" };
    // Experience a level takes: LEVEL_EXP x level x level
    static final long LEVEL_EXP = 100;
    static final String MSG_ITEM = "V\u1eadt ph\u1ea9m ";

    static final String MSG_WRONG_LOGIN = "Sai t\u00ean t\u00e0i kho\u1ea3n ho\u1eb7c m\u1eadt kh\u1ea9u.";
    static final String MSG_EMPTY_ACCOUNT = "T\u00ean t\u00e0i kho\u1ea3n v\u00e0 m\u1eadt kh\u1ea9u kh\u00f4ng \u0111\u01b0\u1ee3c \u0111\u1ec3 tr\u1ed1ng.";
    static final String MSG_ACCOUNT_TAKEN = "T\u00ean t\u00e0i kho\u1ea3n \u0111\u00e3 c\u00f3 ng\u01b0\u1eddi d\u00f9ng.";
    static final String MSG_NOT_LOGGED_IN = "B\u1ea1n ch\u01b0a \u0111\u0103ng nh\u1eadp.";
    static final String MSG_EMPTY_NAME = "T\u00ean nh\u00e2n v\u1eadt kh\u00f4ng \u0111\u01b0\u1ee3c \u0111\u1ec3 tr\u1ed1ng.";
    static final String MSG_NAME_TAKEN = "T\u00ean nh\u00e2n v\u1eadt \u0111\u00e3 c\u00f3 ng\u01b0\u1eddi d\u00f9ng.";
    static final String MSG_SLOTS_FULL = "T\u00e0i kho\u1ea3n \u0111\u00e3 \u0111\u1ee7 3 nh\u00e2n v\u1eadt.";
    static final String MSG_NO_CHARACTER = "Kh\u00f4ng t\u00ecm th\u1ea5y nh\u00e2n v\u1eadt.";
    static final String MSG_BAD_REQUEST = "Y\u00eau c\u1ea7u kh\u00f4ng h\u1ee3p l\u1ec7.";
    static final String MSG_ZONE_FULL = "Khu v\u1ef1c n\u00e0y \u0111\u00e3 \u0111\u1ea7y";
    static final String MSG_NO_ZONE = "Khu v\u1ef1c kh\u00f4ng t\u1ed3n t\u1ea1i.";
    static final String MSG_NO_MAP = "Kh\u00f4ng th\u1ec3 \u0111\u1ebfn n\u01a1i n\u00e0y.";
    static final String MSG_VIEWING = " \u0111ang \u0111\u1ee9ng nh\u00ecn b\u1ea1n.";
    static final String MSG_ITEM_GONE = "V\u1eadt ph\u1ea9m kh\u00f4ng c\u00f2n.";
    static final String MSG_NOT_ONLINE = "Ng\u01b0\u1eddi ch\u01a1i n\u00e0y kh\u00f4ng c\u00f3 m\u1eb7t.";
    static final String MSG_NO_ITEM = "Kh\u00f4ng c\u00f3 v\u1eadt ph\u1ea9m n\u00e0y.";
    static final String MSG_NOT_DEAD = "Ng\u01b0\u1eddi n\u00e0y ch\u01b0a ch\u1ebft.";
    static final String MSG_GREETING = "Ch\u00e0o con, ta l\u00e0 ";
    // Exactly QuestRunner.questMessages: the daily-limit line, and the two parts around the day's count
    static final String MSG_DAILY_LIMIT = "H\u00f4m nay con \u0111\u00e3 l\u00e0m h\u1ebft nhi\u1ec7m v\u1ee5 ta giao. H\u00e3y quay l\u1ea1i v\u00e0o ng\u00e0y h\u00f4m sau.";
    static final String MSG_COUNT_HEAD = "\u0110\u00e2y l\u00e0 l\u1ea7n nh\u1eadn nhi\u1ec7m v\u1ee5 th\u1ee9 ";
    static final String MSG_COUNT_TAIL = " trong ng\u00e0y h\u00f4m nay. M\u1ed7i ng\u00e0y \u0111\u01b0\u1ee3c nh\u1eadn t\u1ed1i \u0111a 20 l\u1ea7n con nh\u00e9.";
    static final String MSG_TASK_OPEN = "Con \u0111ang l\u00e0m m\u1ed9t nhi\u1ec7m v\u1ee5 r\u1ed3i.";
    static final String MSG_NO_TASK = "Con ch\u01b0a nh\u1eadn nhi\u1ec7m v\u1ee5 n\u00e0o.";
    static final String MSG_TASK_DROPPED = "Con \u0111\u00e3 h\u1ee7y nhi\u1ec7m v\u1ee5.";
    static final String MSG_TASK_NOT_DONE = "Con ch\u01b0a ho\u00e0n th\u00e0nh nhi\u1ec7m v\u1ee5.";
    static final String MSG_TASK_REWARD = "Con l\u00e0m t\u1ed1t l\u1eafm, \u0111\u00e2y l\u00e0 ph\u1ea7n th\u01b0\u1edfng.";
    static final String[] QUEST_LABELS = { "Nh\u1eadn nhi\u1ec7m v\u1ee5", "H\u1ee7y nhi\u1ec7m v\u1ee5", "Nh\u1eadn th\u01b0\u1edfng", "\u0110\u1ebfn n\u01a1i l\u00e0m nhi\u1ec7m v\u1ee5" };

    public final World world;
    private final ServerSocket listener;
    private final ArrayList<Session> sessions = new ArrayList<Session>();
    private volatile boolean running = true;
    private int connections = 0;

    public static void main(String[] args) throws IOException
    {
        World world = new World();
        if (args.length == 0) {
            args = new String[] { "14444", "14446" };
        }
        for (int i = 0; i < args.length; i++) {
            GameServer server = start(Integer.parseInt(args[i]), world);
            System.out.println("GameServer stand-in listening on 127.0.0.1:" + server.getPort());
        }
    }

    // Starts a server with a fresh world on the loopback address; port 0 picks a free port
    public static GameServer start(int port) throws IOException
    {
        return start(port, new World());
    }

    public static GameServer start(int port, World world) throws IOException
    {
        GameServer server = new GameServer(
            new ServerSocket(port, 50, InetAddress.getLoopbackAddress()), world);
        new Thread(server, "GameServer-" + server.getPort()).start();
        return server;
    }

    private GameServer(ServerSocket listener, World world)
    {
        this.listener = listener;
        this.world = world;
    }

    public int getPort()
    {
        return listener.getLocalPort();
    }

    // Closes the listening socket and every client socket: clients see the connection drop
    public void stop()
    {
        running = false;
        try {
            listener.close();
        } catch (IOException e) {
        }
        ArrayList<Session> open;
        synchronized (sessions) {
            open = new ArrayList<Session>(sessions);
            sessions.clear();
        }
        for (int i = 0; i < open.size(); i++) {
            open.get(i).close();
        }
    }

    public void run()
    {
        while (running) {
            Socket socket;
            try {
                socket = listener.accept();
            } catch (IOException e) {
                break;
            }
            Session session = new Session(this, socket);
            synchronized (sessions) {
                if (!running) {
                    session.close();
                    break;
                }
                sessions.add(session);
                connections++;
            }
            System.out.println("GameServer: connection " + connections + " from "
                + socket.getInetAddress().getHostAddress() + ":" + socket.getPort()
                + " on port " + getPort());
            Thread thread = new Thread(session, "GameServer-client-" + connections);
            thread.setDaemon(true);
            thread.start();
        }
    }

    void removeSession(Session session)
    {
        synchronized (sessions) {
            sessions.remove(session);
        }
    }

    // Days since 1970 (UTC): the daily task count starts again each day
    static long today()
    {
        return System.currentTimeMillis() / 86400000L;
    }

    static String itemName(int templateId)
    {
        for (int i = 0; i < ITEM_TEMPLATES.length; i++) {
            if (ITEM_TEMPLATES[i] == templateId) {
                return ITEM_NAMES[i];
            }
        }
        return MSG_ITEM + templateId;
    }

    // ---------------------------------------------------------------- state

    static final class Account
    {
        String name;
        String password;
        ArrayList<Hero> heroes = new ArrayList<Hero>();

        Account(String name, String password)
        {
            this.name = name;
            this.password = password;
        }
    }

    // A character: those of accounts, and the world's resident other player
    static final class Hero
    {
        int id;
        String name;
        int level = 1;
        short[] parts = { 0, 1, 2, 3 };
        String description = "T\u00e2n th\u1ee7 c\u1ee7a L\u00e0ng Tone";
        int mapId = HOME_MAP;
        int zone = 0;
        int x;
        int y;
        int hp;
        int maxHp;
        // CHARACTER_STATS figures
        int strength;
        int agility;
        int intellect;
        int yen = 5000;
        int coins = 200;
        int gems = 10;
        int bankCoins = 1000;
        long expGained;
        ArrayList<BagItem> bag = new ArrayList<BagItem>();
        // The skill SELECT_SKILL chose, each skill CONFIRM cast and each skill ATTACK named
        int selectedSkill = -1;
        ArrayList<Integer> castSkills = new ArrayList<Integer>();
        ArrayList<Integer> attackSkills = new ArrayList<Integer>();
        // The daily task: tasks taken on taskDay, and the open task if any
        int tasksToday;
        long taskDay;
        boolean taskOpen;
        int taskTemplate;
        int taskCount;
        int taskTotal;
        int taskMap;
        // Private lines sent to the resident player, who has no session to receive them
        ArrayList<String> privateLines = new ArrayList<String>();

        Hero(int id, String name, int level, int x, int y)
        {
            this.id = id;
            this.name = name;
            this.level = level;
            this.x = x;
            this.y = y;
            maxHp = hp = 100 + 20 * (level - 1);
            strength = 10 + level;
            agility = 8 + level;
            intellect = 5 + level;
            bag.add(new BagItem(13, 5, 99));
            bag.add(new BagItem(18, 3, 99));
            bag.add(new BagItem(953, 1, 99));
            bag.add(new BagItem(12, 2, 99));
        }
    }

    // A stack of items in a bag
    static final class BagItem
    {
        int templateId;
        String name;
        int count;
        int maxCount;

        BagItem(int templateId, int count, int maxCount)
        {
            this.templateId = templateId;
            this.name = itemName(templateId);
            this.count = count;
            this.maxCount = maxCount;
        }
    }

    static final class Npc
    {
        int id;
        String name;
        int x;
        int y;

        Npc(int id, String name, int x, int y)
        {
            this.id = id;
            this.name = name;
            this.x = x;
            this.y = y;
        }
    }

    static final class Monster
    {
        byte id;
        byte templateId;
        byte specialType;
        int hp;
        int maxHp;
        long diedAt;
        int x;
        int y;
        // Hits whoever moves within GUARD_RANGE, not only those who attack it
        boolean guard;

        Monster(int id, int templateId, int specialType, int hp, int x, int y)
        {
            this.id = (byte) id;
            this.templateId = (byte) templateId;
            this.specialType = (byte) specialType;
            this.maxHp = this.hp = hp;
            this.x = x;
            this.y = y;
        }
    }

    static final class GroundItem
    {
        short id;
        short templateId;
        byte type;
        int x;
        int y;
        // Name of the character who may pick it up; null: anybody
        String owner;

        GroundItem(int id, int templateId, int type, int x, int y, String owner)
        {
            this.id = (short) id;
            this.templateId = (short) templateId;
            this.type = (byte) type;
            this.x = x;
            this.y = y;
            this.owner = owner;
        }
    }

    static final class GameMap
    {
        int id;
        String name;
        int spawnX = 120;
        int spawnY = 240;
        ArrayList<Npc> npcs = new ArrayList<Npc>();
        // The layout every zone of the map starts from
        ArrayList<Monster> monsters = new ArrayList<Monster>();
        ArrayList<GroundItem> items = new ArrayList<GroundItem>();

        GameMap(int id, String name)
        {
            this.id = id;
            this.name = name;
        }
    }

    // The monsters and ground items of one zone of a map
    static final class Zone
    {
        ArrayList<Monster> monsters = new ArrayList<Monster>();
        ArrayList<GroundItem> items = new ArrayList<GroundItem>();
    }

    // All state of one world; sessions work on it while holding its lock
    public static final class World
    {
        final Random random = new Random();
        final HashMap<String, Account> accounts = new HashMap<String, Account>();
        final HashMap<Integer, GameMap> maps = new HashMap<Integer, GameMap>();
        // Zones by "map:zone", made from their map's layout on first use
        final HashMap<String, Zone> zones = new HashMap<String, Zone>();
        // Sessions whose character is in the world
        final ArrayList<Session> sessions = new ArrayList<Session>();
        final Hero resident;
        // Characters now on a map: the resident player and every session that entered the world
        final ArrayList<Hero> present = new ArrayList<Hero>();
        // Monster templates by id
        final String[] templates = { "\u1ed0c s\u00ean" };
        int nextGuest = 100000 + random.nextInt(800000);
        int nextHeroId = 1000;
        int nextItemId = 100;

        public World()
        {
            resident = new Hero(nextHeroId++, "Hi\u1ec7p S\u0129", 12, 160, 250);
            GameMap home = new GameMap(HOME_MAP, "L\u00e0ng Tone");
            home.npcs.add(new Npc(25, "B\u00e0 Rei", 200, 240));
            home.npcs.add(new Npc(26, "\u00d4ng Kiba", 420, 240));
            home.monsters.add(new Monster(0, 0, 0, 100, 300, 260));
            home.monsters.add(new Monster(1, 0, 0, 100, 340, 280));
            home.monsters.add(new Monster(2, 0, 0, 100, 380, 260));
            home.monsters.add(new Monster(3, 0, 1, 300, 460, 300));
            home.monsters.add(new Monster(4, 0, 2, 600, 520, 280));
            home.monsters.add(new Monster(5, 0, 3, 1200, 580, 300));
            // The top-left corner is guarded: the daily-task runner, done, walks to (0, 0) and dies there
            Monster guard = new Monster(6, 0, 3, 1200, 20, 20);
            guard.guard = true;
            home.monsters.add(guard);
            home.items.add(new GroundItem(1, 12, 19, 260, 250, null));
            home.items.add(new GroundItem(2, 13, 1, 310, 270, resident.name));
            home.items.add(new GroundItem(3, 14, 2, 360, 250, null));
            maps.put(Integer.valueOf(HOME_MAP), home);
            present.add(resident);
        }

        // Test helper: the private lines sent to the resident player (a copy; empty for others)
        public synchronized ArrayList<String> privateLinesTo(String name)
        {
            ArrayList<String> lines = new ArrayList<String>();
            if (resident.name.equals(name)) {
                lines.addAll(resident.privateLines);
            }
            return lines;
        }

        // Test helper: sets how many daily tasks the named character took today
        public synchronized void setTasksToday(String name, int count)
        {
            for (Account account : accounts.values()) {
                for (int i = 0; i < account.heroes.size(); i++) {
                    Hero hero = account.heroes.get(i);
                    if (hero.name.equals(name)) {
                        hero.taskDay = today();
                        hero.tasksToday = count;
                    }
                }
            }
        }

        // Test helper: the resident player dies (hp 0), seen by the sessions on his map
        public synchronized void killResident()
        {
            resident.hp = 0;
            sendHp(resident);
        }

        // Test helper: the resident player's hp
        public synchronized int residentHp()
        {
            return resident.hp;
        }

        // Test helper: the skills the named character cast, or attacked with, in order (a copy)
        public synchronized ArrayList<Integer> skills(String name, boolean attacks)
        {
            ArrayList<Integer> skills = new ArrayList<Integer>();
            for (Account account : accounts.values()) {
                for (int i = 0; i < account.heroes.size(); i++) {
                    if (account.heroes.get(i).name.equals(name)) {
                        skills.addAll(attacks ? account.heroes.get(i).attackSkills : account.heroes.get(i).castSkills);
                    }
                }
            }
            return skills;
        }

        // PLAYER_HP [id][hp] to every session on the hero's map and zone
        void sendHp(Hero hero)
        {
            Packet hp = new Packet();
            try {
                hp.output.writeInt(hero.id);
                hp.output.writeInt(hero.hp);
            } catch (IOException e) {
            }
            sendToZone(hero.mapId, hero.zone, PLAYER_HP, hp.bytes());
        }

        // To every session on that map and zone
        void sendToZone(int mapId, int number, byte type, byte[] payload)
        {
            for (int i = 0; i < sessions.size(); i++) {
                Session other = sessions.get(i);
                if (other.hero.mapId == mapId && other.hero.zone == number) {
                    other.sendQuietly(type, payload);
                }
            }
        }

        // The zone's monsters and items, made from the map's layout on first use; monsters
        // dead for RESPAWN_MS come back
        Zone zone(int mapId, int number)
        {
            String key = mapId + ":" + number;
            Zone zone = zones.get(key);
            if (zone == null) {
                GameMap map = map(mapId);
                zone = new Zone();
                for (int i = 0; i < map.monsters.size(); i++) {
                    Monster m = map.monsters.get(i);
                    Monster copy = new Monster(m.id, m.templateId, m.specialType, m.maxHp, m.x, m.y);
                    copy.guard = m.guard;
                    zone.monsters.add(copy);
                }
                for (int i = 0; i < map.items.size(); i++) {
                    GroundItem item = map.items.get(i);
                    zone.items.add(new GroundItem(item.id, item.templateId, item.type, item.x, item.y, item.owner));
                }
                zones.put(key, zone);
            }
            long now = System.currentTimeMillis();
            for (int i = 0; i < zone.monsters.size(); i++) {
                Monster monster = zone.monsters.get(i);
                if (monster.hp <= 0 && now - monster.diedAt >= RESPAWN_MS) {
                    monster.hp = monster.maxHp;
                }
            }
            return zone;
        }

        // Maps other than the home map are made, empty, on the first visit
        GameMap map(int id)
        {
            GameMap map = maps.get(Integer.valueOf(id));
            if (map == null) {
                map = new GameMap(id, "B\u1ea3n \u0111\u1ed3 " + id);
                maps.put(Integer.valueOf(id), map);
            }
            return map;
        }

        Account newGuest()
        {
            String name = "tmpusr" + nextGuest++;
            StringBuilder password = new StringBuilder();
            for (int i = 0; i < 8; i++) {
                password.append("abcdefghijkmnpqrstuvwxyz23456789".charAt(random.nextInt(32)));
            }
            Account account = new Account(name, password.toString());
            accounts.put(name, account);
            return account;
        }

        boolean nameTaken(String name)
        {
            for (Account account : accounts.values()) {
                for (int i = 0; i < account.heroes.size(); i++) {
                    if (account.heroes.get(i).name.equalsIgnoreCase(name)) {
                        return true;
                    }
                }
            }
            for (int i = 0; i < present.size(); i++) {
                if (present.get(i).name.equalsIgnoreCase(name)) {
                    return true;
                }
            }
            return false;
        }
    }

    // ---------------------------------------------------------------- one client

    static final class Session implements Runnable
    {
        final GameServer server;
        final World world;
        final Socket socket;
        DataOutputStream out;
        // Chained session key, null until sent; one position per direction
        byte[] key;
        int readPos;
        int writePos;
        Account account;
        Hero hero;
        boolean inWorld;
        // Within VIEW_RANGE of the resident player since the last MOVE
        boolean watched;

        Session(GameServer server, Socket socket)
        {
            this.server = server;
            this.world = server.world;
            this.socket = socket;
        }

        public void run()
        {
            try {
                DataInputStream in = new DataInputStream(socket.getInputStream());
                out = new DataOutputStream(socket.getOutputStream());
                while (true) {
                    // Frame: [type:1][size:2][payload]; after the key all encrypted, except
                    // LOGIN's size, which is a plain short using no key bytes
                    byte type = in.readByte();
                    int size;
                    if (key != null) {
                        type = decrypt(type);
                    }
                    if (key != null && type != LOGIN) {
                        int hi = decrypt(in.readByte()) & 255;
                        size = hi << 8 | decrypt(in.readByte()) & 255;
                    } else {
                        size = in.readUnsignedShort();
                    }
                    byte[] payload = new byte[size];
                    in.readFully(payload);
                    if (key == null) {
                        if (type == KEY_EXCHANGE) {
                            sendKey();
                        }
                        continue;
                    }
                    for (int i = 0; i < size; i++) {
                        payload[i] = decrypt(payload[i]);
                    }
                    synchronized (world) {
                        try {
                            handle(type, new DataInputStream(new ByteArrayInputStream(payload)));
                        } catch (java.io.EOFException e) {
                            // payload shorter than its packet type needs: ignored
                        }
                    }
                }
            } catch (IOException e) {
                // connection closed
            } finally {
                synchronized (world) {
                    leaveWorld();
                }
                close();
                server.removeSession(this);
            }
        }

        void close()
        {
            try {
                socket.close();
            } catch (IOException e) {
            }
        }

        byte decrypt(byte value)
        {
            value = (byte) (key[readPos] ^ value);
            readPos = (readPos + 1) % key.length;
            return value;
        }

        synchronized void send(byte type, byte[] payload) throws IOException
        {
            byte[] frame = new byte[3 + payload.length];
            frame[0] = type;
            frame[1] = (byte) (payload.length >> 8);
            frame[2] = (byte) payload.length;
            System.arraycopy(payload, 0, frame, 3, payload.length);
            if (key != null) {
                for (int i = 0; i < frame.length; i++) {
                    frame[i] ^= key[writePos];
                    writePos = (writePos + 1) % key.length;
                }
            }
            out.write(frame);
            out.flush();
        }

        // KEY_EXCHANGE answer, sent plain: [n][n random bytes]; then both sides chain the key
        void sendKey() throws IOException
        {
            int n = 8 + world.random.nextInt(9);
            byte[] raw = new byte[n];
            world.random.nextBytes(raw);
            byte[] payload = new byte[n + 1];
            payload[0] = (byte) n;
            System.arraycopy(raw, 0, payload, 1, n);
            synchronized (this) {
                send(KEY_EXCHANGE, payload);
                for (int i = 0; i < n - 1; i++) {
                    raw[i + 1] ^= raw[i];
                }
                key = raw;
            }
        }

        // One case per packet type; packets not listed are not answered by the stand-in
        void handle(byte type, DataInputStream p) throws IOException
        {
            switch (type) {
            case LOGIN:
                login(p.readUTF(), p.readUTF());
                break;
            case REGISTER:
                register(p.readUTF(), p.readUTF());
                break;
            case CREATE_CHARACTER:
                createCharacter(p.readUTF());
                break;
            case SELECT_CHARACTER:
                selectCharacter(p.readByte(), p.readUTF());
                break;
            case ENTER_WORLD:
                enterWorld(p.readByte(), p.readByte());
                break;
            case WARP:
                warp(p.readShort());
                break;
            case CHANGE_ZONE:
                changeZone(p.readByte());
                break;
            case REVIVE:
                revive();
                break;
            case MOVE:
                move(p.readShort(), p.readShort());
                break;
            case CHAT_PUBLIC:
                chatPublic(p.readUTF());
                break;
            case CHAT_PRIVATE:
                chatPrivate(p.readUTF(), p.readUTF());
                break;
            case MENU_SELECT:
                menuSelect(p.readShort(), p.readByte(), p.readByte());
                break;
            case ATTACK:
                attack(p.readByte(), p.readInt());
                break;
            case PICK_ITEM:
                pickItem(p.readInt());
                break;
            case BUY_ITEM:
                buyBagItem(p.readShort());
                break;
            case DROP_ITEM:
                dropBagItem(p.readShort());
                break;
            case USE_ITEM:
                reviveOther(p.readInt());
                break;
            case SELECT_SKILL:
                if (inWorld) {
                    hero.selectedSkill = p.readShort();
                }
                break;
            case CONFIRM:
                if (inWorld && hero.selectedSkill >= 0) {
                    hero.castSkills.add(Integer.valueOf(hero.selectedSkill));
                }
                break;
            case REQUEST_STATS:
                if (hero != null) {
                    sendStats();
                }
                break;
            default:
                break;
            }
        }

        // LOGIN [acc][pass][version]: "-1"/"12345" makes a new guest account; the version is not checked
        void login(String name, String password) throws IOException
        {
            leaveWorld();
            account = null;
            hero = null;
            if (name.equals("-1") && password.equals("12345")) {
                account = world.newGuest();
            } else {
                Account known = world.accounts.get(name);
                if (known == null || !known.password.equals(password)) {
                    fail(MSG_WRONG_LOGIN);
                    return;
                }
                account = known;
            }
            sendCharacterList();
        }

        void register(String name, String password) throws IOException
        {
            if (name.trim().length() == 0 || password.length() == 0) {
                fail(MSG_EMPTY_ACCOUNT);
            } else if (world.accounts.containsKey(name)) {
                fail(MSG_ACCOUNT_TAKEN);
            } else {
                world.accounts.put(name, new Account(name, password));
                Packet reply = new Packet();
                reply.output.writeUTF(name);
                reply.output.writeUTF(password);
                send(REGISTERED, reply.bytes());
            }
        }

        void createCharacter(String name) throws IOException
        {
            if (account == null) {
                fail(MSG_NOT_LOGGED_IN);
            } else if (name.trim().length() == 0) {
                fail(MSG_EMPTY_NAME);
            } else if (world.nameTaken(name)) {
                fail(MSG_NAME_TAKEN);
            } else if (account.heroes.size() >= 3) {
                fail(MSG_SLOTS_FULL);
            } else {
                GameMap home = world.map(HOME_MAP);
                account.heroes.add(new Hero(world.nextHeroId++, name, START_LEVEL, home.spawnX, home.spawnY));
                sendCharacterList();
            }
        }

        void selectCharacter(byte sub, String name) throws IOException
        {
            if (sub != SELECT_CHARACTER_SUB) {
                fail(MSG_BAD_REQUEST);
                return;
            }
            if (account == null) {
                fail(MSG_NOT_LOGGED_IN);
                return;
            }
            for (int i = 0; i < account.heroes.size(); i++) {
                Hero found = account.heroes.get(i);
                if (found.name.equals(name)) {
                    leaveWorld();
                    hero = found;
                    Packet reply = new Packet();
                    reply.output.writeInt(hero.id);
                    reply.output.writeUTF(hero.name);
                    reply.output.writeByte(hero.level);
                    reply.output.writeInt(hero.hp);
                    send(CHARACTER_INFO, reply.bytes());
                    sendStats();
                    return;
                }
            }
            fail(MSG_NO_CHARACTER);
        }

        void enterWorld(byte first, byte second) throws IOException
        {
            if (first != 5 || second != 2) {
                return;
            }
            if (hero == null) {
                fail(MSG_NO_CHARACTER);
                return;
            }
            if (!inWorld) {
                inWorld = true;
                world.present.add(hero);
                world.sessions.add(this);
            }
            sendMap(true);
        }

        void warp(int target) throws IOException
        {
            if (!inWorld) {
                return;
            }
            if (target <= 0) {
                message(MSG_NO_MAP);
                return;
            }
            GameMap map = world.map(target);
            hero.mapId = map.id;
            hero.x = map.spawnX;
            hero.y = map.spawnY;
            sendMap();
        }

        void changeZone(int zone) throws IOException
        {
            if (!inWorld) {
                return;
            }
            if (zone < 0 || zone >= ZONES) {
                message(MSG_NO_ZONE);
            } else if (zone == FULL_ZONE) {
                message(MSG_ZONE_FULL);
            } else {
                hero.zone = zone;
                sendMap();
            }
        }

        // Back to the home map with full hp
        void revive() throws IOException
        {
            if (!inWorld) {
                return;
            }
            GameMap home = world.map(HOME_MAP);
            hero.hp = hero.maxHp;
            hero.mapId = home.id;
            hero.x = home.spawnX;
            hero.y = home.spawnY;
            sendMap();
            Packet hp = new Packet();
            hp.output.writeInt(hero.id);
            hp.output.writeInt(hero.hp);
            send(PLAYER_HP, hp.bytes());
        }

        // Coming within VIEW_RANGE of the resident player makes him look: once per approach
        void move(int x, int y) throws IOException
        {
            if (inWorld) {
                hero.x = x;
                hero.y = y;
                Hero resident = world.resident;
                boolean near = resident.mapId == hero.mapId && resident.zone == hero.zone
                    && Math.abs(resident.x - x) <= VIEW_RANGE && Math.abs(resident.y - y) <= VIEW_RANGE;
                if (near && !watched) {
                    message(resident.name + MSG_VIEWING);
                }
                watched = near;
                Zone zone = world.zone(hero.mapId, hero.zone);
                for (int i = 0; i < zone.monsters.size() && hero.hp > 0; i++) {
                    Monster m = zone.monsters.get(i);
                    if (m.guard && m.hp > 0 && Math.abs(m.x - x) <= GUARD_RANGE && Math.abs(m.y - y) <= GUARD_RANGE) {
                        hurt(HIT_BACK[m.specialType]);
                    }
                }
            }
        }

        // PLAYER_HP to the zone; PLAYER_DIED to this client at 0
        void hurt(int damage) throws IOException
        {
            hero.hp = Math.max(0, hero.hp - damage);
            world.sendHp(hero);
            if (hero.hp == 0) {
                send(PLAYER_DIED, new byte[0]);
            }
        }

        void chatPublic(String text) throws IOException
        {
            if (!inWorld) {
                return;
            }
            Packet line = new Packet();
            line.output.writeByte(0);
            line.output.writeUTF(hero.name);
            line.output.writeUTF(text);
            sendToZone(CHAT, line.bytes());
        }

        // To the session playing `to`; lines to the resident player are kept on him
        void chatPrivate(String to, String text) throws IOException
        {
            if (!inWorld) {
                return;
            }
            if (to.equals(world.resident.name)) {
                world.resident.privateLines.add(text);
                return;
            }
            for (int i = 0; i < world.sessions.size(); i++) {
                Session other = world.sessions.get(i);
                if (other.hero.name.equals(to)) {
                    Packet line = new Packet();
                    line.output.writeByte(1);
                    line.output.writeUTF(hero.name);
                    line.output.writeUTF(text);
                    other.sendQuietly(CHAT, line.bytes());
                    return;
                }
            }
            message(MSG_NOT_ONLINE);
        }

        // Menu 0 talks to an NPC of the map; menu 1 of NPC 25 is the daily task
        void menuSelect(int npcId, int menu, int option) throws IOException
        {
            if (!inWorld) {
                return;
            }
            Npc npc = null;
            GameMap map = world.map(hero.mapId);
            for (int i = 0; i < map.npcs.size(); i++) {
                if (map.npcs.get(i).id == npcId) {
                    npc = map.npcs.get(i);
                }
            }
            if (npc == null) {
                message(MSG_BAD_REQUEST);
            } else if (menu == 0 && npcId == QUEST_NPC) {
                Packet reply = new Packet();
                reply.output.writeShort(npcId);
                reply.output.writeByte(QUEST_MENU);
                reply.output.writeByte(QUEST_LABELS.length);
                for (int i = 0; i < QUEST_LABELS.length; i++) {
                    reply.output.writeUTF(QUEST_LABELS[i]);
                }
                send(NPC_MENU, reply.bytes());
            } else if (menu == 0) {
                dialog(npcId, MSG_GREETING + npc.name + ".");
            } else if (menu == QUEST_MENU && npcId == QUEST_NPC) {
                questOption(option);
            } else {
                message(MSG_BAD_REQUEST);
            }
        }

        // 0 take a task, 1 drop it, 2 claim the reward, 3 go to the task's map
        void questOption(int option) throws IOException
        {
            if (hero.taskDay != today()) {
                hero.taskDay = today();
                hero.tasksToday = 0;
            }
            if (option == 0) {
                if (hero.tasksToday >= DAILY_TASKS) {
                    dialog(QUEST_NPC, MSG_DAILY_LIMIT);
                } else if (hero.taskOpen) {
                    dialog(QUEST_NPC, MSG_TASK_OPEN);
                } else {
                    hero.tasksToday++;
                    hero.taskOpen = true;
                    hero.taskTemplate = TASK_TEMPLATE;
                    hero.taskCount = 0;
                    hero.taskTotal = TASK_TOTAL;
                    hero.taskMap = hero.mapId;
                    send(QUEST_ACCEPTED, new byte[0]);
                    dialog(QUEST_NPC, MSG_COUNT_HEAD + hero.tasksToday + MSG_COUNT_TAIL);
                    sendTask(TASK_OPEN);
                }
            } else if (!hero.taskOpen) {
                dialog(QUEST_NPC, MSG_NO_TASK);
            } else if (option == 1) {
                hero.taskOpen = false;
                dialog(QUEST_NPC, MSG_TASK_DROPPED);
                sendTask(TASK_NONE);
            } else if (option == 2 && hero.taskCount < hero.taskTotal) {
                dialog(QUEST_NPC, MSG_TASK_NOT_DONE);
            } else if (option == 2) {
                hero.taskOpen = false;
                send(QUEST_REWARD, new byte[0]);
                dialog(QUEST_NPC, MSG_TASK_REWARD);
                sendTask(TASK_NONE);
            } else if (option == 3) {
                warp(hero.taskMap);
            } else {
                message(MSG_BAD_REQUEST);
            }
        }

        // Hits a monster of the zone (-1: the living one nearest); it hits back while alive
        void attack(int skill, int target) throws IOException
        {
            if (!inWorld || hero.hp <= 0) {
                return;
            }
            hero.attackSkills.add(Integer.valueOf(skill));
            Zone zone = world.zone(hero.mapId, hero.zone);
            Monster monster = null;
            long best = Long.MAX_VALUE;
            for (int i = 0; i < zone.monsters.size(); i++) {
                Monster m = zone.monsters.get(i);
                long dx = m.x - hero.x;
                long dy = m.y - hero.y;
                if (m.hp > 0 && (target == -1 ? dx * dx + dy * dy < best : m.id == target)) {
                    monster = m;
                    best = dx * dx + dy * dy;
                }
            }
            if (monster == null) {
                return;
            }
            monster.hp = Math.max(0, monster.hp - DAMAGE);
            if (monster.hp > 0) {
                hurt(HIT_BACK[monster.specialType]);
                return;
            }
            monster.diedAt = System.currentTimeMillis();
            hero.expGained += KILL_EXP;
            sendToZone(MONSTER_DIED, new byte[] { monster.id });
            drop(new GroundItem(world.nextItemId++, 12, 19, monster.x, monster.y, hero.name));
            if (hero.taskOpen && monster.templateId == hero.taskTemplate && hero.taskCount < hero.taskTotal) {
                hero.taskCount++;
                sendTask(TASK_OPEN);
            }
        }

        void pickItem(int id) throws IOException
        {
            if (!inWorld) {
                return;
            }
            Zone zone = world.zone(hero.mapId, hero.zone);
            for (int i = 0; i < zone.items.size(); i++) {
                GroundItem item = zone.items.get(i);
                if (item.id == id) {
                    if (item.owner != null && !item.owner.equals(hero.name)) {
                        send(PICKUP_REFUSED, new byte[0]);
                        return;
                    }
                    zone.items.remove(i);
                    send(PICKUP_DONE, new byte[0]);
                    sendToZone(ITEM_REMOVED, new byte[] { (byte) (item.id >> 8), (byte) item.id });
                    BagItem held = null;
                    for (int j = 0; j < hero.bag.size(); j++) {
                        if (hero.bag.get(j).templateId == item.templateId) {
                            held = hero.bag.get(j);
                        }
                    }
                    if (held == null) {
                        hero.bag.add(new BagItem(item.templateId, 1, 99));
                    } else {
                        held.count++;
                    }
                    sendBag();
                    return;
                }
            }
            message(MSG_ITEM_GONE);
        }

        // An item on this zone's ground, seen by all there (ITEM_DROPPED)
        void drop(GroundItem drop) throws IOException
        {
            Zone zone = world.zone(hero.mapId, hero.zone);
            if (zone.items.size() >= 100) {
                // MAP_DATA counts items in a byte: the oldest item goes
                short gone = zone.items.remove(0).id;
                sendToZone(ITEM_REMOVED, new byte[] { (byte) (gone >> 8), (byte) gone });
            }
            zone.items.add(drop);
            Packet item = new Packet();
            item.output.writeShort(drop.id);
            item.output.writeShort(drop.templateId);
            item.output.writeByte(drop.type);
            item.output.writeShort(drop.x);
            item.output.writeShort(drop.y);
            sendToZone(ITEM_DROPPED, item.bytes());
        }

        // BUY_ITEM: one more of the bag's item at that index is bought, up to its stack size
        void buyBagItem(int index) throws IOException
        {
            if (!inWorld) {
                return;
            }
            if (index < 0 || index >= hero.bag.size()) {
                message(MSG_NO_ITEM);
                return;
            }
            BagItem item = hero.bag.get(index);
            if (item.count < item.maxCount) {
                item.count++;
            }
            sendBag();
        }

        // DROP_ITEM: the slot's item leaves the bag and lies where the hero stands, free to take
        void dropBagItem(int slot) throws IOException
        {
            if (!inWorld) {
                return;
            }
            if (slot < 0 || slot >= hero.bag.size()) {
                message(MSG_NO_ITEM);
                return;
            }
            BagItem item = hero.bag.remove(slot);
            sendBag();
            drop(new GroundItem(world.nextItemId++, item.templateId, 0, hero.x, hero.y, null));
        }

        // USE_ITEM: a revive item on a dead character of this map and zone
        void reviveOther(int id) throws IOException
        {
            if (!inWorld) {
                return;
            }
            for (int i = 0; i < world.present.size(); i++) {
                Hero other = world.present.get(i);
                if (other.id == id && other.mapId == hero.mapId && other.zone == hero.zone) {
                    if (other.hp > 0) {
                        message(MSG_NOT_DEAD);
                    } else {
                        other.hp = other.maxHp;
                        world.sendHp(other);
                    }
                    return;
                }
            }
            message(MSG_NOT_ONLINE);
        }

        void leaveWorld()
        {
            if (inWorld) {
                world.present.remove(hero);
                world.sessions.remove(this);
                inWorld = false;
            }
        }

        void dialog(int npcId, String text) throws IOException
        {
            Packet reply = new Packet();
            reply.output.writeShort(npcId);
            reply.output.writeUTF(text);
            send(NPC_DIALOG, reply.bytes());
        }

        // TASK [state][monster template][count][total]
        void sendTask(int state) throws IOException
        {
            Packet reply = new Packet();
            reply.output.writeByte(state);
            reply.output.writeByte(hero.taskTemplate);
            reply.output.writeShort(hero.taskCount);
            reply.output.writeShort(hero.taskTotal);
            send(TASK, reply.bytes());
        }

        // To every session on this map and zone, this one included
        void sendToZone(byte type, byte[] payload)
        {
            world.sendToZone(hero.mapId, hero.zone, type, payload);
        }

        // CHARACTER_STATS [roleKind][maxHp][strength][agility][intellect][yen][coins][gems]
        // [bankCoins][expGained][skillRangeX][skillRangeY][skillCooldown][levelExp]
        void sendStats() throws IOException
        {
            Packet reply = new Packet();
            DataOutputStream d = reply.output;
            d.writeByte(ROLE_KIND);
            d.writeInt(hero.maxHp);
            d.writeShort(hero.strength);
            d.writeShort(hero.agility);
            d.writeShort(hero.intellect);
            d.writeInt(hero.yen);
            d.writeInt(hero.coins);
            d.writeInt(hero.gems);
            d.writeInt(hero.bankCoins);
            d.writeLong(hero.expGained);
            d.writeShort(SKILL_RANGE_X);
            d.writeShort(SKILL_RANGE_Y);
            d.writeShort(SKILL_COOLDOWN);
            d.writeLong(LEVEL_EXP * hero.level * hero.level);
            send(CHARACTER_STATS, reply.bytes());
        }

        // INVENTORY [n] n x [templateId][name][count][maxCount]
        void sendBag() throws IOException
        {
            Packet reply = new Packet();
            reply.output.writeByte(hero.bag.size());
            for (int i = 0; i < hero.bag.size(); i++) {
                BagItem item = hero.bag.get(i);
                reply.output.writeShort(item.templateId);
                reply.output.writeUTF(item.name);
                reply.output.writeShort(item.count);
                reply.output.writeShort(item.maxCount);
            }
            send(INVENTORY, reply.bytes());
        }

        // A broken connection of another session is that session's end, not this one's
        void sendQuietly(byte type, byte[] payload)
        {
            try {
                send(type, payload);
            } catch (IOException e) {
                close();
            }
        }

        void fail(String reason) throws IOException
        {
            Packet reply = new Packet();
            reply.output.writeUTF(reason);
            send(LOGIN_FAILED, reply.bytes());
        }

        void message(String text) throws IOException
        {
            Packet reply = new Packet();
            reply.output.writeUTF(text);
            send(SERVER_MESSAGE, reply.bytes());
        }

        void sendCharacterList() throws IOException
        {
            Packet reply = new Packet();
            reply.output.writeUTF(account.name);
            reply.output.writeUTF(account.password);
            reply.output.writeByte(account.heroes.size());
            for (int i = 0; i < account.heroes.size(); i++) {
                Hero h = account.heroes.get(i);
                reply.output.writeUTF(h.name);
                reply.output.writeByte(h.level);
                for (int j = 0; j < 4; j++) {
                    reply.output.writeShort(h.parts[j]);
                }
                reply.output.writeUTF(h.description);
            }
            send(CHARACTER_LIST, reply.bytes());
        }

        void sendMap() throws IOException
        {
            sendMap(false);
        }

        // MAP_DATA for the hero's map and zone, the bag if asked (entering the world), then MAP_LOADED
        void sendMap(boolean withBag) throws IOException
        {
            GameMap map = world.map(hero.mapId);
            Zone zone = world.zone(hero.mapId, hero.zone);
            watched = false;
            Packet reply = new Packet();
            DataOutputStream d = reply.output;
            d.writeShort(map.id);
            d.writeByte(hero.zone);
            d.writeUTF(map.name);
            d.writeShort(hero.x);
            d.writeShort(hero.y);
            d.writeByte(world.templates.length);
            for (int i = 0; i < world.templates.length; i++) {
                d.writeUTF(world.templates[i]);
            }
            d.writeByte(map.npcs.size());
            for (int i = 0; i < map.npcs.size(); i++) {
                Npc npc = map.npcs.get(i);
                d.writeShort(npc.id);
                d.writeUTF(npc.name);
                d.writeShort(npc.x);
                d.writeShort(npc.y);
            }
            ArrayList<Monster> alive = new ArrayList<Monster>();
            for (int i = 0; i < zone.monsters.size(); i++) {
                if (zone.monsters.get(i).hp > 0) {
                    alive.add(zone.monsters.get(i));
                }
            }
            d.writeByte(alive.size());
            for (int i = 0; i < alive.size(); i++) {
                Monster monster = alive.get(i);
                d.writeByte(monster.id);
                d.writeByte(monster.templateId);
                d.writeByte(monster.specialType);
                d.writeInt(monster.hp);
                d.writeShort(monster.x);
                d.writeShort(monster.y);
            }
            d.writeByte(zone.items.size());
            for (int i = 0; i < zone.items.size(); i++) {
                GroundItem item = zone.items.get(i);
                d.writeShort(item.id);
                d.writeShort(item.templateId);
                d.writeByte(item.type);
                d.writeShort(item.x);
                d.writeShort(item.y);
            }
            ArrayList<Hero> others = new ArrayList<Hero>();
            for (int i = 0; i < world.present.size(); i++) {
                Hero other = world.present.get(i);
                if (other != hero && other.mapId == hero.mapId && other.zone == hero.zone) {
                    others.add(other);
                }
            }
            d.writeByte(others.size());
            for (int i = 0; i < others.size(); i++) {
                Hero other = others.get(i);
                d.writeInt(other.id);
                d.writeUTF(other.name);
                d.writeInt(other.hp);
                d.writeShort(other.x);
                d.writeShort(other.y);
            }
            send(MAP_DATA, reply.bytes());
            if (withBag) {
                sendBag();
            }
            send(MAP_LOADED, new byte[0]);
        }
    }

    // An answer being written: big-endian numbers, writeUTF strings
    static final class Packet
    {
        final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        final DataOutputStream output = new DataOutputStream(buffer);

        byte[] bytes()
        {
            return buffer.toByteArray();
        }
    }
}
