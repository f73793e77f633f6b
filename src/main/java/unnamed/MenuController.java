package unnamed;

import java.util.Vector;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class MenuController
{

    private static MenuController instance;

    public final MenuItem addPickupMenuItem = new MenuItem("Thêm vào d.s nhặt", 66607);
    
    public final MenuItem useMultipleMenuItem = new MenuItem("Sử dụng nhiều", 66608);
    
    private static Settings settings = new Settings();
    
    private static SettingsScreen settingsScreen = new SettingsScreen();

    public MenuController()
    {
        new AngelChipList();

        RecordStore store = null;
        try
        {
            if ((store = RecordStore.openRecordStore(HelpText.getLine(17), false)) != null && store.getNumRecords() == 8)
            {
                String first = new String(store.getRecord(1));
                String second = new String(store.getRecord(2));
                String third = new String(store.getRecord(3));
                String flag0 = new String(store.getRecord(4));
                String flag1 = new String(store.getRecord(5));
                String flag2 = new String(store.getRecord(6));
                String rangeText = new String(store.getRecord(7));
                String text = new String(store.getRecord(8));
                AutoFlags.autoAttack = first.equals("true");
                AutoFlags.rangeLimit = second.equals("true");
                AutoFlags.crossZone = third.equals("true");
                AutoFlags.excludeFlags[0] = flag0.equals("true");
                AutoFlags.excludeFlags[1] = flag1.equals("true");
                AutoFlags.excludeFlags[2] = flag2.equals("true");
                AutoFlags.zoneList = text;

                try
                {
                    AutoFlags.attackRange = Integer.parseInt(rangeText);
                } catch (NumberFormatException e)
                {
                    AutoFlags.attackRange = 300;
                }
            }
            store.closeRecordStore();
        } catch (RecordStoreException e)
        {
            ItemFilterScreen.closeStore(store);
            ItemFilterScreen.deleteStore(HelpText.getLine(17));
        }

        ItemFilterScreen.loadSettings();

        store = null;
        try
        {
            if ((store = RecordStore.openRecordStore(HelpText.getLine(18), false)) != null && store.getNumRecords() == 4)
            {
                String greet = new String(store.getRecord(1));
                String attack = new String(store.getRecord(2));
                String pending = new String(store.getRecord(3));
                String hunt = new String(store.getRecord(4));
                Settings.greetOnView = greet.equals("true");
                Settings.attackOnAlert = attack.equals("true");
                Settings.pendingStart = pending.equals("true");
                Settings.autoHunt = hunt.equals("true");
            }
            store.closeRecordStore();
        } catch (RecordStoreException e)
        {
            ItemFilterScreen.closeStore(store);
            ItemFilterScreen.deleteStore(HelpText.getLine(18));
        }

        MessageBanner.showWithStyle(HelpText.getLine(1), 150, FontHolder.titleFont);
        ChannelMenu.getInstance().addMessage(ClientStrings.channelNames[0], AngelChipList.getEntry(16), AngelChipList.getEntry(17));
    }
    
    public static MenuController getInstance()
    {
        if (instance == null)
        {
            instance = new MenuController();
        }
        
        return MenuController.instance;
    }

    public static void addMenuItems(Vector commands)
    {
        commands.insertElementAt(new MenuItem(ClientStrings.pkModes[4], 6660), 1);
        commands.insertElementAt(new MenuItem(ClientStrings.mapMenuItems[3], 666011), 2);
    }

    public static void handleCommand(int command)
    {
        switch (command)
        {
            case 6660:
            {
                ItemList cmds = new ItemList();
                cmds.addElement(new MenuItem(new StringBuffer().append(AutoFlags.massacre ? "Tắt " : "Bật ").append("tàn sát").toString(), 66601));
                cmds.addElement(new MenuItem("Auto NV hàng ngày", 66606));
                cmds.addElement(new MenuItem(new StringBuffer().append(AutoFlags.autoAttack ? "Tắt " : "Bật ").append("tự đánh").toString(), 66602));
                cmds.addElement(new MenuItem(new StringBuffer().append(AutoFlags.autoRevive ? "Tắt " : "Bật ").append("hồi sinh").toString(), 66603));
                cmds.addElement(new MenuItem("Fake skill", 666010));
                cmds.addElement(new MenuItem("Cài đặt", 66604));
                cmds.addElement(new MenuItem("Hướng dẫn", 66605));
                SeldaTor.GameCanvas.menuScreen.setItems(cmds);
                return;
            }
            
            case 66601:
                AutoFlags.setMassacre(AutoFlags.massacre ? false : true);
                Settings.resetCooldowns();
                return;
            
            case 66602:
                AutoFlags.setAutoAttack(AutoFlags.autoAttack ? false : true);
                Settings.resetCooldowns();
                return;
            
            case 66603:
                AutoFlags.setAutoRevive(AutoFlags.autoRevive ? false : true);
                return;
                
            case 66604:
                showSkillMenu();
                return;
                
            case 66605:
                GameState.getInstance().showDialog("Hướng Dẫn", Settings.getInstance().guideText, false);
                return;
            
            case 66606:
                if (QuestRunner.running)
                {
                    ChatSender.getInstance().sendMessage(new StringBuffer().append(HelpText.getLine(2)).append("auto nhiệm vụ hàng ngày").append(AngelChipList.getEntry(13)).toString());
                    new QuestRunner(false).execute();
                    return;
                }
                else
                {
                    ChatSender.getInstance().sendMessage(new StringBuffer().append(HelpText.getLine(2)).append("auto nhiệm vụ hàng ngày").append(AngelChipList.getEntry(12)).toString());
                    new QuestRunner(true).execute();
                    return;
                }
                
            case 66607:
                ItemFilterScreen.addItem(CharacterSprites.getInstance().units[GameState.selectedIndex].info.id, CharacterSprites.getInstance().units[GameState.selectedIndex].info.name);
                return;

            case 66608:
                SeldaTor.GameCanvas.inputScreen.showText("Nhập số lượng:", new MenuItem("Sử dụng", 66609), 1);
                return;

            case 66609:
                {
                    String input = SeldaTor.GameCanvas.inputScreen.messageField.getText();
                    SeldaTor.GameCanvas.hideInput();

                if (input.equals(""))
                {
                    SeldaTor.GameCanvas.showMessage(ClientStrings.invalidInputError);
                    return;

                } else {
                    try
                    {
                        int count = Integer.parseInt(input);

                        if (count <= 0)
                        {
                            SeldaTor.GameCanvas.showMessage(ClientStrings.invalidInputError);
                            return;
                        }

                        if (count > CharacterSprites.getInstance().units[GameState.selectedIndex].maxCount)
                        {
                            count = CharacterSprites.getInstance().units[GameState.selectedIndex].maxCount;
                        }

                        for (int i = 0; i < count; ++i)
                        {
                            ChatSender.getInstance().buyItem(GameState.selectedIndex);
                        }

                        return;

                    } catch (NumberFormatException e)
                    {
                        SeldaTor.GameCanvas.showMessage(ClientStrings.invalidInputError);
                        return;
                    }
                }
            }

            case 666010:
            {
                ItemList cmds = new ItemList();
                cmds.addElement(new MenuItem("Kiếm", 6660100));
                cmds.addElement(new MenuItem("Tiêu", 6660101));
                cmds.addElement(new MenuItem("Đao", 6660102));
                cmds.addElement(new MenuItem("Quạt", 6660103));
                cmds.addElement(new MenuItem("Kunai", 6660104));
                cmds.addElement(new MenuItem("Cung", 6660105));
                SeldaTor.GameCanvas.menuScreen.setItems(cmds);
                return;
            }
            
            case 666011:
            {
                ItemList cmds = new ItemList();
                cmds.addElement(new MenuItem("Lệnh chat", 666012));
                cmds.addElement(new MenuItem("Chặn SMS", 666018));
                cmds.addElement(new MenuItem("Auto Mua TA", 666017));
                cmds.addElement(new MenuItem("Thông tin", 666015));
                cmds.addElement(new MenuItem(HelpText.getLine(0), 666016));
                SeldaTor.GameCanvas.menuScreen.setItems(cmds);
                return;
            }
            
            case 666012:
                showChatMenu();
                return;
            
            case 666013:
            {
                String[] cmds = SettingsScreen.split(Settings.chatCommands, ";");

                if (cmds.length <= 0)
                {
                    SeldaTor.GameCanvas.showMessage("Chưa có lệnh chat nào. Hãy vào cài đặt để thêm lệnh chat!");
                    return;
                }

                for (int i = 0; i < cmds.length; ++i)
                {
                	settings.handleCommand(cmds[i]);
                }

                return;
            }
            
            case 666014:
                settingsScreen.showChatCommandSettings();
                return;
                
            case 666015:
                SeldaTor.GameCanvas.showMessage(HelpText.getLine(3));
                return;
            
            case 666016:
                SeldaTor.BiKenVNMidlet.openUrl(HelpText.getLine(4));
                return;
            
            case 666017:
                settingsScreen.showAutoBuy();
                return;
            
            case 666018:
                settingsScreen.showSmsBlock();
                return;
            
            case 666040:
                if (AutoAttackForm.instance == null)
                {
                    AutoAttackForm.instance = new AutoAttackForm();
                }
                
                AutoAttackForm.instance.show();
                return;
            
            case 666041:
                Settings.getInstance().pickupFilter.refreshForm();
                return;
                
            case 666042:
                showToggleMenu();
                return;
            
            case 666043:
                settingsScreen.showAutoPm();
                return;
            
            case 666044:
                if (SettingsForm.instance == null)
                {
                    SettingsForm.instance = new SettingsForm();
                }
                
                SettingsForm set = SettingsForm.instance;
                SettingsForm.instance.options.setSelectedIndex(0, Settings.greetOnView);
                set.options.setSelectedIndex(1, Settings.attackOnAlert);
                set.options.setSelectedIndex(2, Settings.pendingStart);
                set.options.setSelectedIndex(3, Settings.autoHunt);
                SettingsForm.showScreen(set.form);
                return;
            
            case 6660421:
                Settings.autoChatEnabled = Settings.autoChatEnabled ? false : true;
                new Thread(new MessageCycler()).start();
                return;
            
            case 6660422:
                settingsScreen.showAutoChatSettings();
                return;
            
            case 6660100:
            {
                ItemList cmds = new ItemList();
                cmds.addElement(new MenuItem("Kiếm 7x", 66601000));
                cmds.addElement(new MenuItem("Kiếm 8x", 66601001));
                cmds.addElement(new MenuItem("Kiếm 10x", 66601002));
                SeldaTor.GameCanvas.menuScreen.setItems(cmds);
                return;
            }
            
            case 6660101:
            {
                ItemList cmds = new ItemList();
                cmds.addElement(new MenuItem("Tiêu 7x", 66601010));
                cmds.addElement(new MenuItem("Tiêu 8x", 66601011));
                cmds.addElement(new MenuItem("Tiêu 10x", 66601012));
                SeldaTor.GameCanvas.menuScreen.setItems(cmds);
                return;
            }
            
            case 6660102:
            {
                ItemList cmds = new ItemList();
                cmds.addElement(new MenuItem("Đao 7x", 66601020));
                cmds.addElement(new MenuItem("Đao 8x", 66601021));
                cmds.addElement(new MenuItem("Đao 10x", 66601022));
                SeldaTor.GameCanvas.menuScreen.setItems(cmds);
                return;
            }
            
            case 6660103:
            {
                ItemList cmds = new ItemList();
                cmds.addElement(new MenuItem("Quạt 7x", 66601030));
                cmds.addElement(new MenuItem("Quạt 8x", 66601031));
                cmds.addElement(new MenuItem("Quạt 10x", 66601032));
                SeldaTor.GameCanvas.menuScreen.setItems(cmds);
                return;
            }
            
            case 6660104:
            {
                ItemList cmds = new ItemList();
                cmds.addElement(new MenuItem("Kunai 7x", 66601040));
                cmds.addElement(new MenuItem("Kunai 8x", 66601041));
                cmds.addElement(new MenuItem("Kunai 10x", 66601042));
                SeldaTor.GameCanvas.menuScreen.setItems(cmds);
                return;
            }
            
            case 6660105:
            {
                ItemList cmds = new ItemList();
                cmds.addElement(new MenuItem("Cung 7x", 66601050));
                cmds.addElement(new MenuItem("Cung 8x", 66601051));
                cmds.addElement(new MenuItem("Cung 10x", 66601052));
                SeldaTor.GameCanvas.menuScreen.setItems(cmds);
                return;
            }
            
            case 66601000:
                CharacterSprites.getInstance().skillBar.skill.skillId = 61;
                ChatSender.getInstance().sendMessage(new StringBuffer().append(HelpText.getLine(2)).append("fake skill kiếm 7x").toString());
                return;
            
            case 66601001:
                CharacterSprites.getInstance().skillBar.skill.skillId = 73;
                ChatSender.getInstance().sendMessage(new StringBuffer().append(HelpText.getLine(2)).append("fake skill kiếm 8x").toString());
                return;
            
            case 66601002:
                CharacterSprites.getInstance().skillBar.skill.skillId = 79;
                ChatSender.getInstance().sendMessage(new StringBuffer().append(HelpText.getLine(2)).append("fake skill kiếm 10x").toString());
                return;
            
            case 66601010:
                CharacterSprites.getInstance().skillBar.skill.skillId = 62;
                ChatSender.getInstance().sendMessage(new StringBuffer().append(HelpText.getLine(2)).append("fake skill tiêu 7x").toString());
                return;
            
            case 66601011:
                CharacterSprites.getInstance().skillBar.skill.skillId = 78;
                ChatSender.getInstance().sendMessage(new StringBuffer().append(HelpText.getLine(2)).append("fake skill tiêu 8x").toString());
                return;
            
            case 66601012:
                CharacterSprites.getInstance().skillBar.skill.skillId = 83;
                ChatSender.getInstance().sendMessage(new StringBuffer().append(HelpText.getLine(2)).append("fake skill tiêu 10x").toString());
                return;
            
            case 66601020:
                CharacterSprites.getInstance().skillBar.skill.skillId = 65;
                ChatSender.getInstance().sendMessage(new StringBuffer().append(HelpText.getLine(2)).append("fake skill đao 7x").toString());
                return;
            
            case 66601021:
                CharacterSprites.getInstance().skillBar.skill.skillId = 74;
                ChatSender.getInstance().sendMessage(new StringBuffer().append(HelpText.getLine(2)).append("fake skill đao 8x").toString());
                return;
            
            case 66601022:
                CharacterSprites.getInstance().skillBar.skill.skillId = 80;
                ChatSender.getInstance().sendMessage(new StringBuffer().append(HelpText.getLine(2)).append("fake skill đao 10x").toString());
                return;
            
            case 66601030:
                CharacterSprites.getInstance().skillBar.skill.skillId = 66;
                ChatSender.getInstance().sendMessage(new StringBuffer().append(HelpText.getLine(2)).append("fake skill quạt 7x").toString());
                return;
            
            case 66601031:
                CharacterSprites.getInstance().skillBar.skill.skillId = 77;
                ChatSender.getInstance().sendMessage(new StringBuffer().append(HelpText.getLine(2)).append("fake skill quạt 8x").toString());
                return;
            
            case 66601032:
                CharacterSprites.getInstance().skillBar.skill.skillId = 84;
                ChatSender.getInstance().sendMessage(new StringBuffer().append(HelpText.getLine(2)).append("fake skill quạt 10x").toString());
                return;
            
            case 66601040:
                CharacterSprites.getInstance().skillBar.skill.skillId = 63;
                ChatSender.getInstance().sendMessage(new StringBuffer().append(HelpText.getLine(2)).append("fake skill kunai 7x").toString());
                return;
            
            case 66601041:
                CharacterSprites.getInstance().skillBar.skill.skillId = 75;
                ChatSender.getInstance().sendMessage(new StringBuffer().append(HelpText.getLine(2)).append("fake skill kunai 8x").toString());
                return;
            
            case 66601042:
                CharacterSprites.getInstance().skillBar.skill.skillId = 81;
                ChatSender.getInstance().sendMessage(new StringBuffer().append(HelpText.getLine(2)).append("fake skill kunai 10x").toString());
                return;
                
            case 66601050:
                CharacterSprites.getInstance().skillBar.skill.skillId = 64;
                ChatSender.getInstance().sendMessage(new StringBuffer().append(HelpText.getLine(2)).append("fake skill cung 7x").toString());
                return;
            
            case 66601051:
                CharacterSprites.getInstance().skillBar.skill.skillId = 76;
                ChatSender.getInstance().sendMessage(new StringBuffer().append(HelpText.getLine(2)).append("fake skill cung 8x").toString());
                return;
            
            case 66601052:
                CharacterSprites.getInstance().skillBar.skill.skillId = 82;
                ChatSender.getInstance().sendMessage(new StringBuffer().append(HelpText.getLine(2)).append("fake skill cung 10x").toString());
                return;
        }
    }

    public static void showSkillMenu()
    {
        ItemList cmds = new ItemList();
        cmds.addElement(new MenuItem("Tự đánh", 666040));
        cmds.addElement(new MenuItem("Nhặt đồ", 666041));
        cmds.addElement(new MenuItem("Auto chat", 666042));
        cmds.addElement(new MenuItem("Auto pm", 666043));
        cmds.addElement(new MenuItem("Khác", 666044));
        SeldaTor.GameCanvas.menuScreen.setItems(cmds);
    }

    public static final void showToggleMenu()
    {
        ItemList cmds = new ItemList();
        cmds.addElement(new MenuItem((!Settings.autoChatEnabled) ? "Bật " : "Tắt ", 6660421));
        cmds.addElement(new MenuItem("Cài đặt", 6660422));
        SeldaTor.GameCanvas.menuScreen.setItems(cmds);
    }

    public static final void showChatMenu()
    {
        ItemList cmds = new ItemList();
        cmds.addElement(new MenuItem("Bắt đầu", 666013));
        cmds.addElement(new MenuItem("Cài đặt", 666014));
        SeldaTor.GameCanvas.menuScreen.setItems(cmds);
    }

    public static void moveTo(int x, int y)
    {
        if (x == -1)
        {
            x = CharacterSprites.getInstance().x;
        }
        
        if (y == -1)
        {
            y = CharacterSprites.getInstance().y;
        }
        
        // Walk horizontally in steps of 22, sending each position, then the remainder.
        int remainder = Math.abs(CharacterSprites.getInstance().x - x) % 22;
        int steps = Math.abs(CharacterSprites.getInstance().x - x) / 22;
        int direction = 0;
        
        if (CharacterSprites.getInstance().x - x > 0)
        {
            direction = -1;
        }
        
        if (CharacterSprites.getInstance().x - x < 0)
        {
            direction = 1;
        }
        
        CharacterSprites.getInstance().y = y;

        for (int step = 0; step < steps; ++step)
        {
            CharacterSprites.getInstance().x += direction * 22;
            ChatSender.getInstance().moveTo(CharacterSprites.getInstance().x, CharacterSprites.getInstance().y);
        }

        CharacterSprites.getInstance().x += remainder * direction;
        ChatSender.getInstance().moveTo(CharacterSprites.getInstance().x, CharacterSprites.getInstance().y);
    }

    public static String[] splitString(String text, String delimiter)
    {
        Vector parts = new Vector();
        
        if (!text.endsWith(delimiter))
        {
            text = new StringBuffer().append(text).append(delimiter).toString();
        }

        int index;

        for (int start = 0; (index = text.indexOf(delimiter, start)) != -1; start = index + delimiter.length())
        {
            parts.addElement(text.substring(start, index));
        }

        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    public static void ensureRunning()
    {
        if (!AutoFlags.running)
        {
            ChatSender.getInstance().connect();
        }
    }

    public static void ensureAutoHunt()
    {
        if (!Settings.pendingStart)
        {
            GameState.refresh();
        }
    }

    public static void drawPaths(Graphics2 g)
    {
        GameState.drawMap(g);
        getInstance();
        int[] path1 = findMarkerBounds((short)1);
        getInstance();
        int[] path2 = findMarkerBounds((short)2);
        getInstance();
        int[] path3 = findMarkerBounds((short)3);
        
        if (path1 != null)
        {
            g.setColor(16776960);
            g.drawRect(path1[0], path1[1], path1[2], path1[3]);
        }
        
        if (path2 != null)
        {
            g.setColor(16711680);
            g.drawRect(path2[0], path2[1], path2[2], path2[3]);
        }
        
        if (path3 != null)
        {
            g.setColor(4124899);
            g.drawRect(path3[0], path3[1], path3[2], path3[3]);
        }
    }

    private static int[] findMarkerBounds(short kind)
    {
        if (GameState.markers.size() > 0)
        {
            MapObject marker;
            for (int i = 0; i < GameState.markers.size(); ++i)
            {
                if ((marker = (MapObject)GameState.markers.elementAt(i)) != null && marker.kind == kind)
                {
                    return new int[]{CharacterSprites.getInstance().x - GameState.offsetX, CharacterSprites.getInstance().y - GameState.offsetY, marker.endX - GameState.offsetX, marker.endY - GameState.offsetY};
                }
            }
        }
        
        return null;
    }

    public static void startThreads()
    {
        (new Thread(new AutoFlags())).start();
        (new Thread(new BotLoop())).start();
    }

    public static void removeFilteredChannel() 
    {
        ChannelEntry entry = (ChannelEntry)ChannelMenu.getInstance().channels.lastElement();
        String name = (String)ChannelMenu.getInstance().hiddenNames.lastElement();
        String lines = "";
        
        for (int i = 0; i < entry.messages.size(); ++i)
        {
            lines = new StringBuffer().append(lines).append((String)entry.messages.elementAt(i)).toString();
        }
        
        String message = new StringBuffer().append(name).append(lines).toString();
        int matches = 0;
        String[] words = SettingsScreen.split(Settings.filterWords, ";");

        for (int i = 0; i < words.length; ++i)
        {
            if (message.indexOf(words[i]) != -1)
            {
                ++matches;
            }
        }

        String[] keywords = Settings.keywords;

        for (int i = 0; i < keywords.length; ++i)
        {
            if (message.indexOf(keywords[i]) != -1)
            {
                ++matches;
            }
        }
        
        if (matches != 0)
        {
            ChannelMenu.getInstance().channels.removeElement(entry);
            ChannelMenu.getInstance().hiddenNames.removeElementAt(ChannelMenu.getInstance().hiddenNames.size() - 1);
        }
    }

}
