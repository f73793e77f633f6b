package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import SeldaTor.GameCanvas;

/**
 * Handler of the game connection: turns incoming packets into state and screens, and shows the
 * connection state. Every packet also goes to PacketHandler, which sets the automation flags.
 */
public final class PacketDispatcher implements ConnectionListener
{

    public static PacketDispatcher instance;

    public PacketDispatcher()
    {
    }

    // The key exchange (-27) never gets here: MessageReader handles it itself.
    public void onPacket(Packet packet)
    {
        PacketHandler.onPacket(packet.type, packet.payload);
        // The hit or the kill answers the action of k<N>, which then walks back (Settings.attackTarget).
        if (packet.type == ChatSender.PLAYER_HP || packet.type == ChatSender.MONSTER_DIED) Settings.waitingMove = false;
        // Own stream over the payload: the read position of packet.input is left to others.
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(packet.payload));
        // Only IOException is caught. A short payload stops the case partway and keeps the fields
        // already set. Runtime errors, such as an index out of range, go up to the caller.
        try {
            // Types with no case are dropped here, but PacketHandler has already seen them.
            switch (packet.type) {
                case ChatSender.LOGIN_FAILED:
                    // Replaces the wait dialog; the screen under it (login, creation) stays.
                    GameCanvas.showMessage(in.readUTF());
                    break;
                case ChatSender.CHARACTER_LIST:
                    readCharacterList(in);
                    break;
                case ChatSender.REGISTERED:
                    // Both are set before backToLogin runs.
                    LoginScreen.newAccount = in.readUTF();
                    LoginScreen.newPassword = in.readUTF();
                    GameCanvas.instance.backToLogin();
                    break;
                case ChatSender.CHARACTER_INFO:
                    CharacterSprites player = CharacterSprites.getInstance();
                    // The field order must match the server: int id, UTF name, byte level, int hp.
                    // Only then is the enter-world request sent.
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
                    // Stage 6: in the world, where AutoAttackThread and SkillCastThread act.
                    CharacterSprites.getInstance().scene.stage = 6;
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
                case ChatSender.CHAT:
                    readChat(in);
                    break;
                case ChatSender.ITEM_DROPPED:
                    readItem(in);
                    break;
                case ChatSender.ITEM_REMOVED:
                    short itemId = in.readShort();
                    // Matches on typeId and removes only the first match. An unknown id changes
                    // nothing.
                    for (int i = 0; i < GameState.groundItems.size(); i++) {
                        if (((GroundItem) GameState.groundItems.elementAt(i)).typeId == itemId) {
                            GameState.groundItems.removeElementAt(i);
                            break;
                        }
                    }
                    break;
                case ChatSender.NPC_MENU:
                    // Choosing entry i answers MENU_SELECT [npcId][menuId][i] (GameState.onCommand 12010).
                    short npcId = in.readShort();
                    byte menuId = in.readByte();
                    // Unsigned, so a menu can have 0 to 255 entries.
                    int count = in.readUnsignedByte();
                    ItemList entries = new ItemList();
                    for (int i = 0; i < count; i++) {
                        entries.addElement(new MenuItem(in.readUTF(), 12010, new int[] {npcId, menuId, i}));
                    }
                    GameCanvas.menuScreen.setItems(entries);
                    break;
                case ChatSender.TASK:
                    TaskInfo task = new TaskInfo();
                    task.state = in.readByte();
                    task.monsterId = in.readByte();
                    task.count = in.readShort();
                    task.total = in.readShort();
                    // The list keeps only the latest task.
                    CharacterSprites.getInstance().tasks.removeAllElements();
                    CharacterSprites.getInstance().tasks.addElement(task);
                    break;
                case ChatSender.PLAYER_HP:
                    int playerId = in.readInt();
                    // The own id is checked first. For an unknown player the hp is not read, and
                    // since nothing follows it, the stream is left unread.
                    CharacterSprites character = playerId == CharacterSprites.getInstance().id ? CharacterSprites.getInstance() : GameState.findOwner(playerId);
                    if (character != null) {
                        character.hp = in.readInt();
                    }
                    break;
                case ChatSender.MONSTER_DIED:
                    int monsterId = in.readUnsignedByte();
                    // An id beyond the list, or a gap that setSize filled with null, is ignored.
                    // Status 0 marks the monster dead.
                    if (monsterId < GameState.monsters.size() && GameState.monsters.elementAt(monsterId) != null) {
                        ((MapObject) GameState.monsters.elementAt(monsterId)).status = 0;
                    }
                    break;
                case ChatSender.PLAYER_DIED:
                    // With auto revive on, AutoFlags' thread sends the revive itself; QuestRunner too.
                    CharacterSprites.getInstance().hp = 0;
                    if (!AutoFlags.autoRevive && !QuestRunner.running) {
                        GameCanvas.showDialog(ClientStrings.worldLabels[7], new MenuItem(ClientStrings.worldLabels[5], 12009), null);
                    }
                    break;
                case ChatSender.NPC_DIALOG:
                    // While QuestRunner runs, PacketHandler takes the text for it.
                    if (!QuestRunner.running) {
                        short speakerId = in.readShort();
                        String name = "";
                        // There is no break, so with duplicate ids the last match names the
                        // speaker. An unknown id leaves the name empty.
                        for (int i = 0; i < Creature.infos.length; i++) {
                            if (Creature.infos[i].id == speakerId) {
                                name = Creature.infos[i].name;
                            }
                        }
                        GameState.getInstance().showDialog(name, in.readUTF(), false);
                    }
                    break;
                case ChatSender.INVENTORY:
                    readInventory(in);
                    break;
                case ChatSender.CHARACTER_STATS:
                    CharacterSprites self = CharacterSprites.getInstance();
                    self.role.kind = in.readByte();
                    // Still read, so the fields after it stay aligned.
                    in.readInt(); // max hp: no field keeps it
                    self.stats.strength = in.readShort();
                    self.stats.agility = in.readShort();
                    self.stats.intellect = in.readShort();
                    self.yen = in.readInt();
                    self.coins = in.readInt();
                    self.gems = in.readInt();
                    self.bankCoins = in.readInt();
                    self.expGained = in.readLong();
                    self.skill.rangeX = in.readShort();
                    self.skill.rangeY = in.readShort();
                    self.skill.cooldown = in.readShort();
                    // Indexed by the level from CHARACTER_INFO, so that level must lie inside
                    // levelExp.
                    GameState.levelExp[self.level] = in.readLong();
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // The slots of the account; a guest account the server made (tmpusr...) becomes the stored one.
    private static void readCharacterList(DataInputStream in) throws IOException
    {
        // Both are always read, even for a normal account, to keep the stream aligned.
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
        // The slot arrays are indexed directly by i, so the count must not exceed their length.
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
        // Clears the previous map first, so the lists below start empty.
        GameState.reset(true);
        Constants.mapId = in.readShort();
        Constants.zoneId = in.readByte();
        Constants.mapName = in.readUTF();
        CharacterSprites player = CharacterSprites.getInstance();
        player.x = in.readShort();
        player.y = in.readShort();
        // Targets of the last map are gone with it.
        player.mobTarget = null;
        player.npcTarget = null;
        int count = in.readUnsignedByte();
        // A monster's templateId is an index into this array, and each entry's id equals its
        // position.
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
            // Any positive value gives status 2. Zero or less gives 0, the dead state.
            monster.status = in.readInt() > 0 ? 2 : 0;
            monster.x = in.readShort();
            monster.y = in.readShort();
            if (id >= GameState.monsters.size()) {
                // setSize fills gaps with null. For example, ids 0 and 5 give size 6, with 1 to 4
                // null.
                GameState.monsters.setSize(id + 1);
            }
            GameState.monsters.setElementAt(monster, id);
        }
        count = in.readUnsignedByte();
        for (int i = 0; i < count; i++) {
            readItem(in);
        }
        count = in.readUnsignedByte();
        for (int i = 0; i < count; i++) {
            CharacterSprites character = new CharacterSprites();
            character.id = in.readInt();
            character.altId = character.id; // one id per player: the far revive (AutoAttackThread) uses altId
            character.name = in.readUTF();
            character.hp = in.readInt();
            character.x = in.readShort();
            character.y = in.readShort();
            character.height = 16;
            GameState.characters.addElement(character);
        }
    }

    // A ground item: [short id][short templateId][byte type][short x][short y]
    private static void readItem(DataInputStream in) throws IOException
    {
        short id = in.readShort();
        short templateId = in.readShort();
        byte type = in.readByte();
        // Registers an info with only the id and type, so lookups find one. An entry that already
        // exists is kept, type included.
        if (ItemRegistry.getInfo(templateId) == null) {
            ItemRegistry.register(new ItemInfo(templateId, type, (byte) 0, null, null, (byte) 0, (short) 0, (short) 0, false));
        }
        // Arguments are evaluated left to right, so x is read before y.
        GameState.groundItems.addElement(new GroundItem(id, templateId, in.readShort(), in.readShort()));
    }

    // The bag: GameState's bag menu lists it, the item menu (66607, 66608) takes an entry by
    // its index. Its own template info, so the ground items' registry keeps their types.
    private static void readInventory(DataInputStream in) throws IOException
    {
        // Unsigned count, 0 to 255. An empty bag gives an empty array, not null.
        InventoryItem[] units = new InventoryItem[in.readUnsignedByte()];
        for (int i = 0; i < units.length; i++) {
            short templateId = in.readShort();
            units[i] = new InventoryItem();
            // The name is read inside the argument list. The wire order is short id, UTF name,
            // short quantity, short maxCount.
            units[i].info = new ItemInfo(templateId, (byte) 0, (byte) 0, in.readUTF(), null, (byte) 0, (short) 0, (short) 0, false);
            units[i].quantity = in.readShort();
            units[i].maxCount = in.readShort();
        }
        CharacterSprites.getInstance().units = units;
        // The bag is also the slots: the event item (an, guard) and the ITEM ID overlay (id).
        CharacterSprites.getInstance().slots = units;
    }

    // A map line goes to the public tab, a private one to the sender's tab; a map line also
    // shows as a bubble over the speaker when he is on the map.
    private static void readChat(DataInputStream in) throws IOException
    {
        byte kind = in.readByte();
        String from = in.readUTF();
        String text = in.readUTF();
        ChannelMenu channels = ChannelMenu.getInstance();
        // Kind 0 is map chat. Any other kind is taken as private.
        if (kind == 0) {
            channels.addMessage(ClientStrings.channelNames[0], from, text);
            // The own name is checked first. After that the loop stops at the first character with
            // that name.
            CharacterSprites speaker = from.equals(CharacterSprites.getInstance().name) ? CharacterSprites.getInstance() : null;
            for (int i = 0; speaker == null && i < GameState.characters.size(); i++) {
                if (((CharacterSprites) GameState.characters.elementAt(i)).name.equals(from)) {
                    speaker = (CharacterSprites) GameState.characters.elementAt(i);
                }
            }
            if (speaker != null) {
                ChatBubble.show(text, speaker);
            }
        } else if (!channels.isHidden(from)) {
            // A blocked sender's name is hidden (12006) until its tab is closed. The spam filter
            // reads the sender as the last hidden name: hidden while it checks, a match drops the
            // tab and the name together.
            channels.addMessage(from, from, text);
            channels.hideName(from);
            MenuController.removeFilteredChannel();
            channels.unhideName(from);
            // Dropping a tab can leave the index past the end, so it goes back to the first tab.
            if (channels.index >= channels.channels.size()) {
                channels.setIndex(0);
            }
        }
    }

    // Connection lost while playing: back to the login screen with a notice
    public void onConnectionLost()
    {
        GameCanvas.instance.backToLogin();
        GameCanvas.showMessage("Mất kết nối với máy chủ.");
    }

    // Could not connect (refused, timed out, or closed at once)
    public void onConnectFailed()
    {
        GameCanvas.instance.backToLogin();
        GameCanvas.showMessage("Không thể kết nối tới máy chủ.");
    }

    // Connected: the login queued by the caller goes out once the server's key arrives, and its
    // answer replaces the loading screen, so nothing is shown here.
    public void onConnected()
    {
    }
}
