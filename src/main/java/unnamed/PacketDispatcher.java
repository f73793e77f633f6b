package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import SeldaTor.GameCanvas;

/**
 * Handler of the game connection: turns incoming packets into state and screens, and shows the
 * connection state. Every packet also goes to PacketHandler, which sets the automation flags.
 */
public final class PacketDispatcher implements ScreenController
{

    public static PacketDispatcher instance;

    public PacketDispatcher()
    {
    }

    // The key exchange (-27) never gets here: MessageReader handles it itself.
    public void onPacket(Packet packet)
    {
        PacketHandler.onPacket(packet.type, packet.payload);
        // Own stream over the payload: the read position of packet.input is left to others.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(packet.payload));
        try {
            switch (packet.type) {
                case ChatSender.LOGIN_FAILED:
                    // Replaces the wait dialog; the screen under it (login, creation) stays.
                    GameCanvas.showMessage(in.readUTF());
                    break;
                case ChatSender.CHARACTER_LIST:
                    readCharacterList(in);
                    break;
                case ChatSender.REGISTERED:
                    LoginScreen.newAccount = in.readUTF();
                    LoginScreen.newPassword = in.readUTF();
                    GameCanvas.instance.backToLogin();
                    break;
                case ChatSender.CHARACTER_INFO:
                    CharacterSprites player = CharacterSprites.getInstance();
                    player.id = in.readInt();
                    player.name = in.readUTF();
                    player.level = in.readByte();
                    player.hp = in.readInt();
                    ChatSender.getInstance().enterWorld();
                    break;
                case ChatSender.MAP_DATA:
                    readMap(in);
                    break;
                case ChatSender.MAP_LOADED:
                    GameCanvas.clearDialog();
                    GameCanvas.waiting = false;
                    if (GameCanvas.activeScreen != GameState.getInstance()) {
                        GameState.getInstance().show();
                    }
                    GameState.refresh();
                    break;
                case ChatSender.SERVER_MESSAGE:
                    // While QuestRunner runs, PacketHandler takes the text for it.
                    if (!QuestRunner.running) {
                        String text = in.readUTF();
                        if (GameCanvas.activeScreen == GameState.getInstance()) {
                            ToastBanner.show(text);
                        } else {
                            GameCanvas.showMessage(text);
                        }
                    }
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // The slots of the account; a guest account the server made (tmpusr...) becomes the stored one.
    private static void readCharacterList(DataInputStream in) throws IOException
    {
        String account = in.readUTF();
        String password = in.readUTF();
        if (account.startsWith("tmpusr")) {
            LoginScreen.account = account;
            LoginScreen.password = password;
            Preferences.put("acc", account);
            Preferences.put("pass", password);
        }
        SaveSlotScreen slots = SaveSlotScreen.getInstance();
        slots.initialize();
        int count = in.readUnsignedByte();
        for (int i = 0; i < count; i++) {
            slots.playerNames[i] = in.readUTF();
            slots.levels[i] = in.readByte();
            slots.firstPartIds[i] = in.readShort();
            slots.secondPartIds[i] = in.readShort();
            slots.thirdPartIds[i] = in.readShort();
            slots.fourthPartIds[i] = in.readShort();
            slots.descriptions[i] = in.readUTF();
        }
        // Closes the wait dialog; with no character it opens character creation.
        slots.show();
    }

    private static void readMap(DataInputStream in) throws IOException
    {
        GameState.reset(true);
        Constants.mapId = in.readShort();
        Constants.zoneId = in.readByte();
        Constants.mapName = in.readUTF();
        CharacterSprites player = CharacterSprites.getInstance();
        player.x = in.readShort();
        player.y = in.readShort();
        int count = in.readUnsignedByte();
        MapObject.templates = new SpriteInfo[count];
        for (int i = 0; i < count; i++) {
            MapObject.templates[i] = new SpriteInfo();
            MapObject.templates[i].id = i;
            MapObject.templates[i].name = in.readUTF();
        }
        // NPCs: QuestRunner looks for them in npcs, the chat commands in creatures.
        count = in.readUnsignedByte();
        Creature.infos = new SpriteInfo[count];
        for (int i = 0; i < count; i++) {
            SpriteInfo info = Creature.infos[i] = new SpriteInfo();
            info.id = in.readShort();
            info.name = in.readUTF();
            Creature npc = new Creature(0, in.readShort(), in.readShort(), i);
            npc.height = 16;
            GameState.npcs.addElement(npc);
            GameState.creatures.addElement(npc);
        }
        // A monster stays at the index of its id: AutoFlags.attack sends that index.
        count = in.readUnsignedByte();
        for (int i = 0; i < count; i++) {
            int id = in.readUnsignedByte();
            MapObject monster = new MapObject();
            monster.templateId = in.readUnsignedByte();
            monster.specialType = in.readByte();
            monster.status = in.readInt() > 0 ? 2 : 0;
            monster.x = in.readShort();
            monster.y = in.readShort();
            if (id >= GameState.monsters.size()) {
                GameState.monsters.setSize(id + 1);
            }
            GameState.monsters.setElementAt(monster, id);
        }
        count = in.readUnsignedByte();
        for (int i = 0; i < count; i++) {
            short id = in.readShort();
            short templateId = in.readShort();
            byte type = in.readByte();
            if (ItemRegistry.getInfo(templateId) == null) {
                ItemRegistry.register(new ItemInfo(templateId, type, (byte) 0, null, null, (byte) 0, (short) 0, (short) 0, false));
            }
            GameState.groundItems.addElement(new Gauge(id, templateId, in.readShort(), in.readShort()));
        }
        count = in.readUnsignedByte();
        for (int i = 0; i < count; i++) {
            CharacterSprites character = new CharacterSprites();
            character.id = in.readInt();
            character.name = in.readUTF();
            character.hp = in.readInt();
            character.x = in.readShort();
            character.y = in.readShort();
            character.height = 16;
            GameState.characters.addElement(character);
        }
    }

    // Connection lost while playing: back to the login screen with a notice
    public void showBlockForm()
    {
        GameCanvas.instance.backToLogin();
        GameCanvas.showMessage("Mất kết nối với máy chủ.");
    }

    // Could not connect (refused, timed out, or closed at once)
    public void showAutoChat()
    {
        GameCanvas.instance.backToLogin();
        GameCanvas.showMessage("Không thể kết nối tới máy chủ.");
    }

    // Connected: the login queued by the caller goes out once the server's key arrives, and its
    // answer replaces the loading screen, so nothing is shown here.
    public void showAutoSmsForm()
    {
    }
}
