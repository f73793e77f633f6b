package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class Settings
{
    private static Settings instance;
    public String guideText;
    public ItemFilterScreen pickupFilter;
    public static int speedLevel;
    private static char[] digits;
    public static Vector revivalList;
    public static boolean autoBuff;
    public static boolean avoidMonsters;
    public static int minHp;
    public static int cellY;
    public static int cellX;
    public static boolean autoHunt;
    public static boolean greetOnView;
    public static boolean attackOnAlert;
    public static boolean autoDailyTask;
    public static boolean botRunning;
    public static boolean pendingStart;
    public static boolean autoRevive;
    public static boolean hideItems;
    private static Hashtable savedSettings;
    public static boolean waitingMove;
    private static boolean showMapInfo;
    private static boolean showItemId;
    public static byte loadId;
    static Point savedPosition;
    public static String chatCommands;
    public static String infoText;
    private static long lastDailyCheck;
    public static boolean flagL;
    public static boolean showDetails;
    public static boolean autoBuyEnabled;
    public static boolean flagO;
    public static boolean flagS;
    public static String autoBuySlot;
    public static String autoChatText;
    public static String textH;
    public static String[] keywords;
    public static boolean active;
    public static boolean waiting;
    public static int mode;
    public static boolean autoChatEnabled;
    public static String filterWords;
    
    static {
        Settings.speedLevel = 10;
        Settings.digits = new char[] { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9' };
        Settings.flagL = true;
        Settings.showDetails = true;
        Settings.autoBuyEnabled = false;
        Settings.flagO = false;
        Settings.flagS = false;
        Settings.revivalList = new Vector();
        Settings.autoBuff = false;
        Settings.avoidMonsters = false;
        Settings.minHp = 1000;
        Settings.cellY = 5;
        Settings.cellX = 4;
        Settings.autoHunt = false;
        Settings.greetOnView = false;
        Settings.attackOnAlert = false;
        Settings.autoDailyTask = false;
        Settings.botRunning = false;
        Settings.pendingStart = false;
        Settings.autoRevive = false;
        Settings.hideItems = false;
        Settings.savedSettings = new Hashtable();
        Settings.savedPosition = null;
        Settings.keywords = new String[] { ".com", ".vn", ".us", ".tk", ".wap", ".ru", ".com", ".biz", ".cn", ".in", ".net", ".org", ".info", ".pro", ".mobi", ".wen", ".kmx", ".xtgem", ".hexat", ".h2m", "danghao", "tin nhắn tự động" };
    }
    
    public Settings() {
        this.guideText = this.loadGuide();
        this.pickupFilter = new ItemFilterScreen();
    }
    
    public static Settings getInstance() {
        if (Settings.instance == null) {
            Settings.instance = new Settings();
        }
        return Settings.instance;
    }
    
    // True when every character of the string is a decimal digit.
    private static boolean isNumeric(final String str) {
        boolean b = str.length() > 0;
        for (int i = 0; i < str.length(); ++i) {
            int length = 0;
            for (int length2 = Settings.digits.length, j = 0; j < length2; ++j) {
                if (str.charAt(i) != Settings.digits[j]) {
                    ++length;
                }
                if (length == Settings.digits.length) {
                    b = false;
                }
            }
        }
        return b;
    }
    
    public final void handleCommand(final String s) {
        final String lowerCase;
        if ((lowerCase = s.toLowerCase()).charAt(0) == 's' && isNumeric(lowerCase.substring(1, lowerCase.length()))) {
            final String substring;
            if (isNumeric(substring = lowerCase.substring(1, lowerCase.length()))) {
                Settings.speedLevel = Integer.parseInt(substring);
                ChatSender.getInstance().printMessage(HelpText.getLine(2) + AngelChipList.getEntry(6) + substring);
                return;
            }
        }
        else if (lowerCase.toLowerCase().charAt(0) == 'n' && isNumeric(lowerCase.substring(1, lowerCase.length()))) {
            final String substring2;
            if (isNumeric(substring2 = lowerCase.substring(1, lowerCase.length()))) {
                if (Settings.savedSettings.isEmpty() || !Settings.savedSettings.containsKey(String.valueOf(CharacterSprites.getInstance().stats.profile.id))) {
                    Settings.savedSettings.put(String.valueOf(CharacterSprites.getInstance().stats.profile.id), new Point(CharacterSprites.getInstance().stats.strength, CharacterSprites.getInstance().stats.agility, CharacterSprites.getInstance().stats.intellect));
                }
                CharacterSprites.getInstance().stats.strength = Integer.parseInt(substring2);
                resetSkillStats();
                ChatSender.getInstance().printMessage(HelpText.getLine(2) + AngelChipList.getEntry(8) + substring2);
                return;
            }
        }
        else if (lowerCase.toLowerCase().charAt(0) == 'c' && isNumeric(lowerCase.substring(1, lowerCase.length()))) {
            final String substring3;
            if (isNumeric(substring3 = lowerCase.substring(1, lowerCase.length()))) {
                if (Settings.savedSettings.isEmpty() || !Settings.savedSettings.containsKey(String.valueOf(CharacterSprites.getInstance().stats.profile.id))) {
                    Settings.savedSettings.put(String.valueOf(CharacterSprites.getInstance().stats.profile.id), new Point(CharacterSprites.getInstance().stats.strength, CharacterSprites.getInstance().stats.agility, CharacterSprites.getInstance().stats.intellect));
                }
                CharacterSprites.getInstance().stats.agility = Integer.parseInt(substring3);
                resetSkillStats();
                ChatSender.getInstance().printMessage(HelpText.getLine(2) + AngelChipList.getEntry(9) + substring3);
                return;
            }
        }
        else if (lowerCase.toLowerCase().charAt(0) == 'm' && isNumeric(lowerCase.substring(1, lowerCase.length()))) {
            final String substring4;
            if (isNumeric(substring4 = lowerCase.substring(1, lowerCase.length()))) {
                if (Settings.savedSettings.isEmpty() || !Settings.savedSettings.containsKey(String.valueOf(CharacterSprites.getInstance().stats.profile.id))) {
                    Settings.savedSettings.put(String.valueOf(CharacterSprites.getInstance().stats.profile.id), new Point(CharacterSprites.getInstance().stats.strength, CharacterSprites.getInstance().stats.agility, CharacterSprites.getInstance().stats.intellect));
                }
                CharacterSprites.getInstance().stats.intellect = Integer.parseInt(substring4);
                ChatSender.getInstance().printMessage(HelpText.getLine(2) + AngelChipList.getEntry(10) + substring4);
                return;
            }
        }
        else if (lowerCase.toLowerCase().charAt(0) == 'k' && isNumeric(lowerCase.substring(1, lowerCase.length()))) {
            final String substring5;
            if (isNumeric(substring5 = lowerCase.substring(1, lowerCase.length()))) {
                ChatSender.getInstance().printMessage(HelpText.getLine(2) + AngelChipList.getEntry(5) + substring5);
                attackTarget(Integer.parseInt(substring5));
                return;
            }
        }
        else if (lowerCase.length() > 1 && lowerCase.toLowerCase().charAt(0) == 't' && lowerCase.toLowerCase().charAt(1) == 'd' && isNumeric(lowerCase.substring(2, lowerCase.length()))) {
            final String substring6;
            if (isNumeric(substring6 = lowerCase.substring(2, lowerCase.length()))) {
                long n = Long.parseLong(substring6);
                if (n > 100L) {
                    n = 100L;
                }
                Clock.frameMillis = 100L - n;
                SeldaTor.GameCanvas.instance.showMessage(AngelChipList.getEntry(15) + substring6);
                return;
            }
        }
        else if (lowerCase.length() > 1 && lowerCase.toLowerCase().charAt(0) == 'h' && lowerCase.toLowerCase().charAt(1) == 'p' && isNumeric(lowerCase.substring(2, lowerCase.length()))) {
            final String substring7;
            if (isNumeric(substring7 = lowerCase.substring(2, lowerCase.length()))) {
                Settings.minHp = Integer.parseInt(substring7);
                SeldaTor.GameCanvas.instance.showMessage("Tránh quái khi HP xuống thấp hơn " + substring7);
                return;
            }
        }
        else if (lowerCase.length() > 1 && lowerCase.toLowerCase().charAt(0) == 'u' && isNumeric(lowerCase.substring(1, lowerCase.length()))) {
            final String substring8;
            if (isNumeric(substring8 = lowerCase.substring(1, lowerCase.length()))) {
                CharacterSprites.getInstance().y -= Integer.parseInt(substring8);
                ChatSender.getInstance().refreshStats();
                ChatSender.getInstance().printMessage(HelpText.getLine(2) + AngelChipList.getEntry(1) + substring8);
                return;
            }
        }
        else if (lowerCase.equals("u")) {
            CharacterSprites.getInstance().y -= 100;
            ChatSender.getInstance().printMessage(HelpText.getLine(2) + AngelChipList.getEntry(1));
            return;
        }
        else if (lowerCase.length() > 1 && lowerCase.toLowerCase().charAt(0) == 'd' && isNumeric(lowerCase.substring(1, lowerCase.length()))) {
            final String substring9;
            if (isNumeric(substring9 = lowerCase.substring(1, lowerCase.length()))) {
                CharacterSprites.getInstance().y += Integer.parseInt(substring9);
                ChatSender.getInstance().refreshStats();
                ChatSender.getInstance().printMessage(HelpText.getLine(2) + AngelChipList.getEntry(2) + substring9);
                return;
            }
        }
        else if (lowerCase.equals("d")) {
            CharacterSprites.getInstance().y += 100;
            ChatSender.getInstance().printMessage(HelpText.getLine(2) + AngelChipList.getEntry(2));
            return;
        }
        else if (lowerCase.length() > 1 && lowerCase.toLowerCase().charAt(0) == 'l' && isNumeric(lowerCase.substring(1, lowerCase.length()))) {
            final String substring10;
            if (isNumeric(substring10 = lowerCase.substring(1, lowerCase.length()))) {
                MenuController.moveTo(CharacterSprites.getInstance().x - Integer.parseInt(substring10), CharacterSprites.getInstance().y);
                ChatSender.getInstance().refreshStats();
                ChatSender.getInstance().printMessage(HelpText.getLine(2) + AngelChipList.getEntry(3) + substring10);
                return;
            }
        }
        else if (lowerCase.equals("l")) {
            MenuController.moveTo(CharacterSprites.getInstance().x - 100, CharacterSprites.getInstance().y);
            ChatSender.getInstance().printMessage(HelpText.getLine(2) + AngelChipList.getEntry(3));
            return;
        }
        else if (lowerCase.length() > 1 && lowerCase.toLowerCase().charAt(0) == 'r' && isNumeric(lowerCase.substring(1, lowerCase.length()))) {
            final String substring11;
            if (isNumeric(substring11 = lowerCase.substring(1, lowerCase.length()))) {
                MenuController.moveTo(CharacterSprites.getInstance().x + Integer.parseInt(substring11), CharacterSprites.getInstance().y);
                ChatSender.getInstance().refreshStats();
                ChatSender.getInstance().printMessage(HelpText.getLine(2) + AngelChipList.getEntry(4) + substring11);
                return;
            }
        }
        else if (lowerCase.equals("r")) {
            MenuController.moveTo(CharacterSprites.getInstance().x + 100, CharacterSprites.getInstance().y);
            ChatSender.getInstance().printMessage(HelpText.getLine(2) + AngelChipList.getEntry(4));
            return;
        }
        else if (lowerCase.equals("bang")) {
            resetCooldowns();
            ChatSender.getInstance().printMessage(HelpText.getLine(2) + AngelChipList.getEntry(7));
            return;
        }
        else if (lowerCase.equals("nhatxa")) {
            AutoFlags.setPickup(!AutoFlags.autoPickup);
            return;
        }
        else if (lowerCase.toLowerCase().charAt(0) == 'x' && isNumeric(lowerCase.substring(1, lowerCase.length()))) {
            final String substring12;
            if (isNumeric(substring12 = lowerCase.substring(1, lowerCase.length()))) {
                AutoFlags.fixedRange = true;
                AutoFlags.range = Integer.parseInt(substring12);
                ChatSender.getInstance().printMessage(AngelChipList.getEntry(26) + substring12);
                return;
            }
        }
        else if (lowerCase.equals("ak")) {
            AutoFlags.setAutoKill(!AutoFlags.autoKill);
            return;
        }
        else if (lowerCase.equals("atg")) {
            if (Settings.autoDailyTask = !Settings.autoDailyTask) {
                if (QuestRunner.running) {
                    SeldaTor.GameCanvas.instance.showMessage("Auto nhiệm vụ hàng ngày đang chạy. Chức năng này bị vô hiệu hóa để tránh xung đột!");
                    Settings.autoDailyTask = false;
                    return;
                }
                if (AutoFlags.autoTarget) {
                    AutoFlags.setAutoTarget(false);
                }
                ChatSender.getInstance().printMessage(HelpText.getLine(2) + AngelChipList.getEntry(36) + AngelChipList.getEntry(12));
                return;
            }
            else {
                ChatSender.getInstance().printMessage(HelpText.getLine(2) + AngelChipList.getEntry(36) + AngelChipList.getEntry(13));
                return;
            }
        }
        else if (lowerCase.equals("at") || lowerCase.equals("ts")) {
            AutoFlags.setAutoTarget(!AutoFlags.autoTarget);
            return;
        }
        else if (lowerCase.equals("b")) {
            Settings.botRunning = !Settings.botRunning;
            new Thread(new BotLoop()).start();
            return;
        }
        else if (lowerCase.equals("mv")) {
            MenuController.getInstance();
            MenuController.showSkillMenu();
            SeldaTor.GameCanvas.instance.repaintMap();
            SeldaTor.GameCanvas.instance.repaintHud();
            return;
        }
        else if (lowerCase.equals("an")) {
            useEventItem();
            ChatSender.getInstance().printMessage(HelpText.getLine(2) + AngelChipList.getEntry(25));
            return;
        }
        else if (lowerCase.equals("af")) {
            AttackRotation.queueTap(CharacterSprites.getInstance().x, CharacterSprites.getInstance().y);
            ChatSender.getInstance().printMessage(HelpText.getLine(2) + AngelChipList.getEntry(19) + AttackRotation.tapQueue.size());
            return;
        }
        else if (lowerCase.equals("rg")) {
            AttackRotation.clearTaps();
            ChatSender.getInstance().printMessage(HelpText.getLine(2) + AngelChipList.getEntry(21));
            return;
        }
        else if (!lowerCase.equals("chs") && !lowerCase.equals("gb")) {
            if (lowerCase.equals("add") && CharacterSprites.getInstance().pet != null && CharacterSprites.getInstance().role.kind == 6) {
                Settings.revivalList.addElement(CharacterSprites.getInstance().pet.name);
                ChatSender.getInstance().printMessage(HelpText.getLine(2) + "đã thêm " + CharacterSprites.getInstance().pet.name + " vào ds hồi sinh");
                return;
            }
            if (lowerCase.equals("rhs") && CharacterSprites.getInstance().role.kind == 6) {
                Settings.revivalList.removeAllElements();
                ChatSender.getInstance().printMessage(HelpText.getLine(2) + "reset ds hồi sinh");
                return;
            }
            if (lowerCase.equals("ahs") && CharacterSprites.getInstance().role.kind == 6) {
                if (Settings.autoRevive = !Settings.autoRevive) {
                    ChatSender.getInstance().printMessage(HelpText.getLine(2) + "tự động hồi sinh" + AngelChipList.getEntry(12));
                }
                else {
                    ChatSender.getInstance().printMessage(HelpText.getLine(2) + "tự động hồi sinh" + AngelChipList.getEntry(13));
                }
                new Thread(new AutoAttackThread()).start();
                return;
            }
            else if (lowerCase.equals("ack")) {
                if (AutoFlags.crossZone = !AutoFlags.crossZone) {
                    ChatSender.getInstance().printMessage(HelpText.getLine(2) + "đánh chuyển khu" + AngelChipList.getEntry(12));
                    return;
                }
                ChatSender.getInstance().printMessage(HelpText.getLine(2) + "đánh chuyển khu" + AngelChipList.getEntry(13));
                return;
            }
            else if (lowerCase.equals("g")) {
                if (CharacterSprites.getInstance().pet != null) {
                    MenuController.moveTo(CharacterSprites.getInstance().pet.x, CharacterSprites.getInstance().pet.y);
                }
                if (CharacterSprites.getInstance().mobTarget != null) {
                    MenuController.moveTo(CharacterSprites.getInstance().mobTarget.x, CharacterSprites.getInstance().mobTarget.y);
                }
                if (CharacterSprites.getInstance().destination != null) {
                    MenuController.moveTo(CharacterSprites.getInstance().destination.x, CharacterSprites.getInstance().destination.y);
                }
                if (CharacterSprites.getInstance().npc != null) {
                    MenuController.moveTo(CharacterSprites.getInstance().npc.x, CharacterSprites.getInstance().npc.y);
                }
                ChatSender.getInstance().printMessage(HelpText.getLine(2) + AngelChipList.getEntry(20) + ((CharacterSprites.getInstance().pet != null) ? CharacterSprites.getInstance().pet.name : ""));
                return;
            }
            else if (lowerCase.equals("i")) {
                if (Clock.spotX != 0 && Clock.spotY != 0) {
                    MenuController.moveTo(Clock.spotX, Clock.spotY);
                }
                ChatSender.getInstance().printMessage(HelpText.getLine(2) + AngelChipList.getEntry(24));
                return;
            }
            else if (lowerCase.equals("aq")) {
                final MapObject mapObject = CharacterSprites.getInstance().mobTarget;
                if (mapObject != null) {
                    CharacterSprites.getInstance().mobTarget.x = -100;
                    mapObject.y = -100;
                }
                return;
            }
            else if (lowerCase.equals("avp")) {
                if (Settings.hideItems = !Settings.hideItems) {
                    ChatSender.getInstance().printMessage(HelpText.getLine(2) + "ẩn vật phẩm" + AngelChipList.getEntry(12));
                    return;
                }
                ChatSender.getInstance().printMessage(HelpText.getLine(2) + "ẩn vật phẩm" + AngelChipList.getEntry(13));
                return;
            }
            else if (lowerCase.equals("abf") && CharacterSprites.getInstance().role.kind == 6) {
                if (Settings.autoBuff = !Settings.autoBuff) {
                    ChatSender.getInstance().printMessage(HelpText.getLine(2) + "auto buff" + AngelChipList.getEntry(12));
                }
                else {
                    ChatSender.getInstance().printMessage(HelpText.getLine(2) + "auto buff" + AngelChipList.getEntry(13));
                }
                new Thread(new SkillCastThread()).start();
                return;
            }
            else if (lowerCase.equals("bv")) {
                if (Settings.avoidMonsters = !Settings.avoidMonsters) {
                    ChatSender.getInstance().printMessage(HelpText.getLine(2) + "tránh quái" + AngelChipList.getEntry(12));
                    Clock.spotX = CharacterSprites.getInstance().x;
                    Clock.spotY = CharacterSprites.getInstance().y;
                    return;
                }
                ChatSender.getInstance().printMessage(HelpText.getLine(2) + "tránh quái" + AngelChipList.getEntry(13));
                return;
            }
            else if (lowerCase.equals("sv")) {
                Settings.savedPosition = new Point(CharacterSprites.getInstance().x, CharacterSprites.getInstance().y, Constants.mapId);
                SeldaTor.GameCanvas.instance.showMessage("Đã lưu vị trí tránh quái tại tọa độ hiện tại: (" + CharacterSprites.getInstance().tileX + ", " + CharacterSprites.getInstance().tileY + ")");
                return;
            }
            else if (lowerCase.equals("hd")) {
                GameState.getInstance().showDialog("Hướng Dẫn", this.guideText, false);
                return;
            }
            else {
                if (lowerCase.equals("nv") || lowerCase.equals("anv")) {
                    if (!QuestRunner.running) {
                        ChatSender.getInstance().printMessage(HelpText.getLine(2) + "bật auto nhiệm vụ hàng ngày");
                        new QuestRunner(true).execute();
                        return;
                    }
                    ChatSender.getInstance().printMessage(HelpText.getLine(2) + "tắt auto nhiệm vụ hàng ngày");
                    new QuestRunner(false).execute();
                    return;
                }
                else if (s.equals("y") && Constants.mapName.equals("Thạch không vực")) {
                    MenuController.moveTo(45, 476);
                    MenuController.moveTo(945, 476);
                    MenuController.moveTo(1020, 600);
                    MenuController.moveTo(1030, 600);
                    return;
                }
                else if (s.equals("y") && Constants.mapName.equals("Sinh tử vực")) {
                    warpNear(2533, 192);
                    return;
                }
                else if (s.equals("id")) {
                    Settings.showItemId = !Settings.showItemId;
                    return;
                }
                else if (s.equals("wv")) {
                    Settings.showMapInfo = !Settings.showMapInfo;
                    return;
                }
                else if (s.equals("rd")) {
                    warpNear(5, 4);
                    return;
                }
                else if (s.equals("ta")) {
                    warpNear(4, 9);
                    return;
                }
                else if (s.equals("ta2")) {
                    warpNear(4, 8);
                    return;
                }
                else if (s.equals("dp")) {
                    warpNear(3, 7);
                    return;
                }
                else if (s.equals("dp2")) {
                    warpNear(3, 6);
                    return;
                }
                else if (s.equals("ld")) {
                    warpNear(6, 12);
                    return;
                }
                else if (s.equals("ld2")) {
                    warpNear(6, 11);
                    return;
                }
                else if (s.equals("tc")) {
                    warpNear(6, 13);
                    return;
                }
                else if (lowerCase.equals("tieu10x")) {
                    CharacterSprites.getInstance().stats.profile.skillId = 83;
                    ChatSender.getInstance().printMessage(HelpText.getLine(2) + "fake skill tiêu 10x");
                    return;
                }
                else if (lowerCase.equals("quat10x")) {
                    CharacterSprites.getInstance().stats.profile.skillId = 84;
                    ChatSender.getInstance().printMessage(HelpText.getLine(2) + "fake skill quạt 10x");
                    return;
                }
                else if (lowerCase.equals("kunai10x")) {
                    CharacterSprites.getInstance().stats.profile.skillId = 81;
                    ChatSender.getInstance().printMessage(HelpText.getLine(2) + "fake skill kunai 10x");
                    return;
                }
                else if (lowerCase.equals("cung10x")) {
                    CharacterSprites.getInstance().stats.profile.skillId = 82;
                    ChatSender.getInstance().printMessage(HelpText.getLine(2) + "fake skill cung 10x");
                    return;
                }
                else if (lowerCase.equals("dao10x")) {
                    CharacterSprites.getInstance().stats.profile.skillId = 80;
                    ChatSender.getInstance().printMessage(HelpText.getLine(2) + "fake skill đao 10x");
                    return;
                }
                else if (lowerCase.equals("kiem10x")) {
                    CharacterSprites.getInstance().stats.profile.skillId = 79;
                    ChatSender.getInstance().printMessage(HelpText.getLine(2) + "fake skill kiếm 10x");
                    return;
                }
                else if (lowerCase.equals("tieu8x")) {
                    CharacterSprites.getInstance().stats.profile.skillId = 78;
                    ChatSender.getInstance().printMessage(HelpText.getLine(2) + "fake skill tiêu 8x");
                    return;
                }
                else if (lowerCase.equals("quat8x")) {
                    CharacterSprites.getInstance().stats.profile.skillId = 77;
                    ChatSender.getInstance().printMessage(HelpText.getLine(2) + "fake skill quạt 8x");
                    return;
                }
                else if (lowerCase.equals("kunai8x")) {
                    CharacterSprites.getInstance().stats.profile.skillId = 75;
                    ChatSender.getInstance().printMessage(HelpText.getLine(2) + "fake skill kunai 8x");
                    return;
                }
                else if (lowerCase.equals("cung8x")) {
                    CharacterSprites.getInstance().stats.profile.skillId = 76;
                    ChatSender.getInstance().printMessage(HelpText.getLine(2) + "fake skill cung 8x");
                    return;
                }
                else if (lowerCase.equals("dao8x")) {
                    CharacterSprites.getInstance().stats.profile.skillId = 74;
                    ChatSender.getInstance().printMessage(HelpText.getLine(2) + "fake skill đao 8x");
                    return;
                }
                else if (lowerCase.equals("kiem8x")) {
                    CharacterSprites.getInstance().stats.profile.skillId = 73;
                    ChatSender.getInstance().printMessage(HelpText.getLine(2) + "fake skill kiếm 8x");
                    return;
                }
                else if (lowerCase.equals("tieu7x")) {
                    CharacterSprites.getInstance().stats.profile.skillId = 62;
                    ChatSender.getInstance().printMessage(HelpText.getLine(2) + "fake skill tiêu 7x");
                    return;
                }
                else if (lowerCase.equals("quat7x")) {
                    CharacterSprites.getInstance().stats.profile.skillId = 66;
                    ChatSender.getInstance().printMessage(HelpText.getLine(2) + "fake skill quạt 7x");
                    return;
                }
                else if (lowerCase.equals("kunai7x")) {
                    CharacterSprites.getInstance().stats.profile.skillId = 63;
                    ChatSender.getInstance().printMessage(HelpText.getLine(2) + "fake skill kunai 7x");
                    return;
                }
                else if (lowerCase.equals("cung7x")) {
                    CharacterSprites.getInstance().stats.profile.skillId = 64;
                    ChatSender.getInstance().printMessage(HelpText.getLine(2) + "fake skill cung 7x");
                    return;
                }
                else if (lowerCase.equals("dao7x")) {
                    CharacterSprites.getInstance().stats.profile.skillId = 65;
                    ChatSender.getInstance().printMessage(HelpText.getLine(2) + "fake skill đao 7x");
                    return;
                }
                else if (lowerCase.equals("kiem7x")) {
                    CharacterSprites.getInstance().stats.profile.skillId = 61;
                    ChatSender.getInstance().printMessage(HelpText.getLine(2) + "fake skill kiếm 7x");
                    return;
                }
                else {
                    ChatSender.getInstance().printMessage(s);
                    return;
                }
            }
        }
        else {
            AutoFlags.setGuard(!AutoFlags.guard);
        }
    }
    
    private static void resetSkillStats() {
        CharacterSprites.getInstance().stats.skillPoints = 0;
        CharacterSprites.getInstance().stats.statPoints = 0;
    }
    
    // Walks to every creature with the given id, then warps to the given target.
    private static void warpNear(final int creatureId, final int target) {
        for (int i = 0; i < GameState.creatures.size(); ++i) {
            final Creature creature;
            if ((creature = (Creature)GameState.creatures.elementAt(i)).info.id == creatureId) {
                MenuController.moveTo(creature.x, creature.y);
            }
        }
        GameState.getInstance().warp(target);
    }
    
    public static void drawDebugInfo(final Graphics graphics) {
        graphics.setColor(16711680);
        graphics.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL));
        if (CharacterSprites.getInstance().name != null && Settings.showItemId) {
            graphics.drawString("ITEM ID: " + ((CharacterSprites.getInstance().slots[GameState.selectedSlot] != null) ? (String.valueOf(CharacterSprites.getInstance().slots[GameState.selectedSlot].info.id)) : ""), 10, SeldaTor.GameCanvas2.current.getViewHeight() / 3, Graphics.BOTTOM | Graphics.LEFT);
        }
        if (CharacterSprites.getInstance().name != null && Settings.showMapInfo) {
            graphics.drawString("MAP ID: " + Constants.mapId, 10, SeldaTor.GameCanvas2.current.getViewHeight() / 3 + 20, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawString("LOAD ID: " + Settings.loadId, 10, SeldaTor.GameCanvas2.current.getViewHeight() / 3 + 40, Graphics.BOTTOM | Graphics.LEFT);
            graphics.drawString("NPC ID: " + ((CharacterSprites.getInstance().npc != null) ? (String.valueOf(CharacterSprites.getInstance().npc.info.id)) : ""), 10, SeldaTor.GameCanvas2.current.getViewHeight() / 3 + 60, Graphics.BOTTOM | Graphics.LEFT);
        }
    }
    
    public static void resetCooldowns() {
        for (int i = 0; i < MapObject.tilesets.length; ++i) {
            final Tileset tileset;
            if ((tileset = MapObject.tilesets[i]) != null) {
                tileset.cols = 0;
                tileset.rows = 0;
                tileset.frameCount = 0;
            }
        }
    }
    
    // Uses skill n on the first creature found, walking up to it and back when it is out of reach.
    public static void attackTarget(final int n) {
        if (n < 0 || n > 29) {
            return;
        }
        if (AutoFlags.isBusy()) {
            return;
        }
        for (int i = 0; i < GameState.creatures.size(); ++i) {
            final Creature creature;
            if ((creature = (Creature)GameState.creatures.elementAt(i)) != null && creature.typeId != 15) {
                if (n == Constants.lastAttackId) {
                    return;
                }
                boolean b = false;
                boolean b2 = false;
                if (AutoFlags.autoTarget) {
                    b = true;
                    AutoFlags.autoTarget = false;
                }
                if (AutoFlags.autoKill) {
                    b2 = true;
                    AutoFlags.autoKill = false;
                }
                boolean timedOut = false;
                if (Math.abs(CharacterSprites.getInstance().x - creature.x) > 48 || Math.abs(CharacterSprites.getInstance().y - creature.y) > 48) {
                    Settings.waitingMove = true;
                    int i2 = 0;
                    final CharacterSprites instance;
                    final int x = (instance = CharacterSprites.getInstance()).x;
                    final int y = instance.y;
                    Clock.sleep(250L);
                    MenuController.moveTo(creature.x, creature.y);
                    ChatSender.getInstance().sendAction(n, -1);
                    while (Settings.waitingMove) {
                        if (i2 >= 100) {
                            timedOut = true;
                            break;
                        }
                        ++i2;
                        Clock.sleep(50L);
                    }
                    if (!timedOut) {
                        Clock.sleep(250L);
                        MenuController.moveTo(x, y);
                    }
                }
                else {
                    ChatSender.getInstance().sendAction(n, -1);
                }
                if (b) {
                    AutoFlags.autoTarget = true;
                }
                if (b2) {
                    AutoFlags.autoKill = true;
                    return;
                }
                return;
            }
        }
    }
    
    public static void autoBossFight() {
        if ((Constants.mapId == 1 || Constants.mapId == 27 || Constants.mapId == 72 || Constants.mapId == 38 || Constants.mapId == 10 || Constants.mapId == 17 || Constants.mapId == 22 || Constants.mapId == 32 || Constants.mapId == 43 || Constants.mapId == 48 || Constants.mapId == 48) && lacksItem(953) && lacksItem(954) && lacksItem(955) && lacksItem(956) && lacksItem(957) && lacksItem(1249) && lacksEventItem()) {
            AutoFlags.guard = false;
            for (int i = 0; i < GameState.creatures.size(); ++i) {
                final Creature creature;
                if ((creature = (Creature)GameState.creatures.elementAt(i)).info.id == 4) {
                    Clock.sleep(1000L);
                    MenuController.moveTo(creature.x, creature.y);
                    Clock.sleep(1000L);
                    if (lacksEventItem()) {
                        ChatSender.getInstance().sendSkill(9, Settings.cellX, Settings.cellY);
                        Clock.sleep(3000L);
                    }
                    if (lacksEventItem()) {
                        ChatSender.getInstance().sendSkill(4, Settings.cellX, Settings.cellY);
                        Clock.sleep(3000L);
                    }
                }
            }
            AutoFlags.guard = true;
        }
    }
    
    public static void runAutoCheck() {
        if (lacksItem(1249) && lacksItem(953) && lacksItem(954) && lacksItem(955) && lacksItem(956) && lacksItem(957) && Clock.now() - Settings.lastDailyCheck >= 60000L && !lacksEventItem()) {
            useEventItem();
            Settings.lastDailyCheck = Clock.now();
        }
    }
    
    private static boolean lacksItem(final int n) {
        for (int i = 0; i < CharacterSprites.getInstance().spawns.size(); ++i) {
            if (((SpawnPoint)CharacterSprites.getInstance().spawns.elementAt(i)).typeId == n) {
                return false;
            }
        }
        return true;
    }
    
    private static boolean lacksEventItem() {
        final CharacterSprites instance;
        if ((instance = CharacterSprites.getInstance()).slots != null) {
            for (int i = 0; i < instance.slots.length; ++i) {
                if (instance.slots[i] != null) {
                    final short id = instance.slots[i].info.id;
                    if (id == 953 || id == 954 || id == 955 || id == 956 || id == 957 || id == 1249) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
    
    private static void useEventItem() {
        final CharacterSprites instance;
        if ((instance = CharacterSprites.getInstance()).slots != null) {
            for (int i = 0; i < instance.slots.length; ++i) {
                if (instance.slots[i] != null) {
                    final short id;
                    if ((id = instance.slots[i].info.id) >= 953 && id <= 957 || id == 1249) {
                        ChatSender.getInstance().dropItem(i);
                        return;
                    }
                }
            }
        }
    }
    
    public static void handleChatMessage(final String s) {
        if (s.endsWith(ClientStrings.skillPointNameLabel) && Settings.attackOnAlert) {
            ChatSender.getInstance().sendAction(Constants.lastAttackId, -1);
            return;
        }
        if (s.endsWith(" đang đứng nhìn bạn.") && Settings.greetOnView) {
            final String substring = s.substring(0, s.indexOf(" đang đứng nhìn bạn."));
            ChatSender.getInstance().sendChat(substring, "xin chào " + substring);
            ChatSender.getInstance().sendChat("bạn vừa xem thông tin của " + CharacterSprites.getInstance().name);
            if (Settings.showDetails) {
                final ChatSender instance = ChatSender.getInstance();
                final StringBuffer sb = new StringBuffer("cấp độ: ");
                // Level progress in hundredths of a percent.
                long progress;
                if (CharacterSprites.getInstance().expGained > 0L) {
                    progress = CharacterSprites.getInstance().expGained * 10000L / GameState.levelExp[CharacterSprites.getInstance().level];
                }
                else {
                    progress = CharacterSprites.getInstance().expLost * 10000L / GameState.levelExp[CharacterSprites.getInstance().level];
                }
                final int fraction = (int)(progress % 100L);
                instance.sendChat(substring, sb.append(new String(new StringBuffer().append(CharacterSprites.getInstance().level).append(" + ").append((CharacterSprites.getInstance().expGained > 0L) ? String.valueOf(progress / 100L) : ("-" + progress / 100L)).append(".").append((fraction < 10) ? ("0" + fraction) : String.valueOf(fraction)).append("%").toString())).toString());
                ChatSender.getInstance().sendChat(substring, "yên: " + formatNumber(CharacterSprites.getInstance().yen));
                ChatSender.getInstance().sendChat(substring, "xu: " + formatNumber(CharacterSprites.getInstance().coins));
                ChatSender.getInstance().sendChat(substring, "lượng: " + formatNumber(CharacterSprites.getInstance().gems));
                ChatSender.getInstance().sendChat(substring, "xu trong rương: " + formatNumber(CharacterSprites.getInstance().bankCoins));
            }
            final String[] split = SettingsScreen.split(Settings.infoText, "/n");
            for (int i = 0; i < split.length; ++i) {
                ChatSender.getInstance().sendChat(substring, split[i]);
            }
        }
    }
    
    // Formats a number with a dot between every group of three digits.
    private static String formatNumber(final long n) {
        final String string = String.valueOf(n);
        final int length = string.length();
        final StringBuffer sb = new StringBuffer();
        for (int i = 1; i <= length; ++i) {
            if (i % 3 == 0 && i != length) {
                sb.append(string.charAt(length - i) + ".");
            }
            else {
                sb.append(string.charAt(length - i));
            }
        }
        final String string2 = sb.toString();
        final StringBuffer result = new StringBuffer();
        for (int length2 = string2.length(), j = 0; j < length2; ++j) {
            result.append(string2.charAt(length2 - 1 - j));
        }
        return result.toString();
    }
    
    // Asks the server to move the player to another zone of the current map; the map load that
    // answers it (117) clears waiting.
    public static void changeZone(final int zone) {
        Settings.waiting = true;
        ChatSender.getInstance().changeZone(zone);
    }
    
    // Switches off the chat-command automations, so that they do not act alongside the quest runner.
    public static void reset() {
        Settings.autoRevive = false;
        Settings.autoBuff = false;
        Settings.botRunning = false;
        Settings.avoidMonsters = false;
        Settings.autoDailyTask = false;
        Settings.waiting = false;
    }
    
    private String loadGuide() {
        try {
            final InputStream resourceAsStream;
            final byte[] bytes = new byte[(resourceAsStream = this.getClass().getResourceAsStream(new String(new char[] { '/', 'x', '1', '/', 'H', 'u', 'o', 'n', 'g', 'D', 'a', 'n', '.', 't', 'x', 't' }))).available()];
            resourceAsStream.read(bytes);
            resourceAsStream.close();
            return new String(bytes, "UTF-8");
        }
        catch (IOException ex) {
            return null;
        }
    }
}
