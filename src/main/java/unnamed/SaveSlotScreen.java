/*
 * Runs the three-slot character selection screen, shared through the getInstance() singleton.
 * initialize() allocates fresh per-slot arrays (names, four part IDs, levels, descriptions,
 * variants) that this class does not fill; a null name marks an empty slot. show() jumps straight
 * to character creation if every name is still null. Keys or taps move selectedIndex; a tap
 * release arms a five-call countdown in onLoad(), after which openSelected() either sends the
 * slot's name in a SELECT_CHARACTER packet or opens CharCreateScreen. paint() draws the slot
 * frames, then layers each occupied slot's four part sprites and text on top.
 */
package unnamed;

import SeldaTor.GameCanvas;

public final class SaveSlotScreen extends GameScreen implements MenuListener {
    public static SaveSlotScreen instance;
    private int itemWidth;
    private int itemHeight;
    private int itemGap;
    private int startX;
    private int startY;
    /**
     * -1 means no slot is selected (the touch start state, or after a release outside the slots).
     * 0-2 index the per-slot arrays.
     */
    private int selectedIndex;
    /**
     * Each slot's four part IDs index GameState.frameSets. They are drawn in the order fourth,
     * first, second, third.
     */
    public int[] firstPartIds;
    public int[] secondPartIds;
    public int[] thirdPartIds;
    public int[] fourthPartIds;
    public int[] levels;
    public String[] playerNames;
    public String[] descriptions;
    /**
     * Passed to CharacterSprites.getDefaultFrameSet when a slot's first part has to fall back to
     * default frames.
     */
    public byte[] partVariants;
    private MenuItem actionButton;
    /**
     * Counts down once per onLoad() call after a tap release. The selected slot opens when it
     * reaches 0.
     */
    private int actionDelay;
    /**
     * Set by initialize(), cleared by show() once any slot has a name. While it stays true, show()
     * goes straight to character creation.
     */
    public boolean noData = true;

    public static SaveSlotScreen getInstance() {
        if (instance == null) {
            instance = new SaveSlotScreen();
        }
        return instance;
    }

    /**
     * Must run before show() or paint(), which index these arrays. All three names start null, so
     * every slot reads as empty until filled.
     */
    public final void initialize() {
        playerNames = new String[3];
        firstPartIds = new int[3];
        secondPartIds = new int[3];
        thirdPartIds = new int[3];
        fourthPartIds = new int[3];
        levels = new int[3];
        descriptions = new String[3];
        partVariants = new byte[3];
        noData = true;
        if (GameCanvas.isTouchScreen) {
            selectedIndex = -1;
        } else {
            selectedIndex = 0;
        }
        GameState.resetParts();
        GameState.resetFrames();
        Draw.clearImageCache();
    }

    /**
     * Key layout uses 48x85 slots (32 wide below 160 px) with a 7 px gap; startX centres three
     * slot widths, since the shift binds after the subtraction. Example: width 176 gives startX =
     * (176-144)/2 - 5 = 11. Touch screens wider than 200 use 74x110 slots; at width 240 the gap is
     * 6 and startX = (240-222)/2 - 6 = 3.
     */
    public SaveSlotScreen() {
        itemWidth = 48;
        itemHeight = 85;
        if (GameCanvas.screenWidth < 160) {
            itemWidth = 32;
        }
        itemGap = 7;
        startX = (GameCanvas.screenWidth - 3 * itemWidth >> 1) - 5;
        startY = GameCanvas.centerY - (itemHeight >> 1) + 10;
        if (GameCanvas.isTouchScreen && GameCanvas.screenWidth > 200) {
            itemWidth = 74;
            itemGap = 25;
            itemHeight = 110;
            startX = (GameCanvas.screenWidth - 3 * itemWidth >> 1) - 20;
            startY = GameCanvas.centerY - (itemHeight >> 1);
            if (GameCanvas.screenWidth < 320) {
                itemGap = 6;
                startX = (GameCanvas.screenWidth - 3 * itemWidth >> 1) - 6;
            }
        }
        // The select key and centre key both fire 1000; touch screens drop both and rely on taps.
        leftKey = null;
        actionButton = new MenuItem(ClientStrings.selectLabel, this, 1000, null);
        super.centerKey = new MenuItem("", this, 1000, null);
        rightKey = new MenuItem(ClientStrings.exitLabel, this, 1001, null);
        leftKey = actionButton;
        if (GameCanvas.isTouchScreen) {
            super.centerKey = null;
            leftKey = null;
        }
        if (GameCanvas.isTouchScreen && GameCanvas.screenWidth >= 320) {
            rightKey.x = GameCanvas.screenWidth / 2 + 88;
            rightKey.y = GameCanvas.screenHeight - 26;
        }
    }

    // Plays the character in the selected slot, or opens character creation for an empty slot.
    private void openSelected() {
        // Writes the sub-command byte and then the name via writeUTF. An exception is only printed
        // and the packet is still sent. The wait dialog and waiting flag follow the send.
        if (playerNames[selectedIndex] != null) {
            ChatSender client = ChatSender.getInstance();
            String s = playerNames[selectedIndex];
            Packet packet = new Packet(ChatSender.SELECT_CHARACTER);
            try {
                packet.output.writeByte(ChatSender.SELECT_CHARACTER_SUB);
                packet.output.writeUTF(s);
            } catch (Exception e) {
                e.printStackTrace();
            }
            client.connection.send(packet);
            GameCanvas.showWaitDialog(ClientStrings.pleaseWaitText);
            GameCanvas.waiting = true;
            return;
        }
        CharCreateScreen.getInstance().show();
    }

    public final void handleInput() {
        super.handleInput();
        // Keys 6 and 4 step through the three slots and wrap at each end.
        if (GameCanvas.keyPressed[6]) {
            selectedIndex++;
            if (selectedIndex >= 3) {
                selectedIndex = 0;
            }
        }
        if (GameCanvas.keyPressed[4]) {
            selectedIndex--;
            if (selectedIndex < 0) {
                selectedIndex = 2;
            }
        }
        // The hit band spans three slot-plus-gap widths. The slot index is (pointerX - startX) /
        // (itemWidth + itemGap), clamped to 0-2. Example with startX 3, width 74, gap 6: pointerX
        // 100 gives 97 / 80 = 1.
        if (GameCanvas.pointerDown && GameCanvas.isPointerInRect(startX, startY, 3 * (itemWidth + itemGap), itemHeight)) {
            int index;
            if ((index = (GameCanvas.pointerX - startX) / (itemWidth + itemGap)) > 2) {
                index = 2;
            }
            if (index < 0) {
                index = 0;
            }
            selectedIndex = index;
        }
        // A release inside the band arms the five-call delay instead of opening immediately. A
        // release elsewhere clears the selection, so the countdown opens nothing.
        if (GameCanvas.pointerReleased) {
            if (GameCanvas.isPointerInRect(startX, startY, 3 * (itemWidth + itemGap), itemHeight)) {
                actionDelay = 5;
            } else {
                selectedIndex = -1;
            }
        }
        GameCanvas.clearPointerState();
        GameCanvas.clearKeyState();
    }

    /**
     * Wraps scrollX the same way as the login screen. The selected slot opens once, on the call
     * where actionDelay reaches 0, and only if selectedIndex is at least 0.
     */
    public final void onLoad() {
        if (++GameState.scrollX > GameCanvas.screenWidth * 3 + 100) {
            GameState.scrollX = 100;
        }
        if (actionDelay > 0) {
            actionDelay--;
            if (actionDelay == 0 && selectedIndex >= 0) {
                openSelected();
            }
        }
    }

    public final void show() {
        // Frees memory and runs the garbage collector before the screen is shown, then logs the
        // connection's statusText.
        Constants.freeMemory();
        System.out.println(new StringBuffer("Load data size: ").append(GameConnection.getInstance().statusText).toString());
        System.gc();
        super.show();
        // Only clears noData, which only initialize() sets back to true. A single named slot is
        // enough to stay on this screen.
        for (int slot = 0; slot < playerNames.length; slot++) {
            if (playerNames[slot] != null) {
                noData = false;
                break;
            }
        }
        if (noData) {
            CharCreateScreen.getInstance().show();
        }
    }

    public final void paint(Graphics2 graphics) {
        GameCanvas.paintBackground(graphics);
        // Frames are drawn in a first pass so the character sprites in the second pass appear on
        // top of them.
        for (int slot = 0; slot < 3; slot++) {
            if (selectedIndex == slot) {
                Hud.fillHighlightRect(startX + slot * (itemWidth + itemGap), startY, itemWidth, itemHeight, graphics);
            } else {
                Hud.fillShadowRect(startX + slot * (itemWidth + itemGap), startY, itemWidth, itemHeight, graphics);
            }
            Hud.drawBorderedFrame(startX + slot * (itemWidth + itemGap), startY, itemWidth, itemHeight, graphics);
        }
        for (int slot = 0; slot < 3; slot++) {
            if (playerNames[slot] != null) {
                FrameSet firstFrames = GameState.frameSets[firstPartIds[slot]];
                FrameSet secondFrames = GameState.frameSets[secondPartIds[slot]];
                FrameSet thirdFrames = GameState.frameSets[thirdPartIds[slot]];
                FrameSet fourthFrames = GameState.frameSets[fourthPartIds[slot]];
                // Fall back to the default frames while the part's images are incomplete.
                if (firstFrames.frames != null && firstFrames.frames.length >= 8) {
                    // Only the first part is checked: a null frame or an unready image switches it
                    // to the default frame set, and the other three parts are used as stored.
                    for (int k = 0; k < firstFrames.frames.length; k++) {
                        if (firstFrames.frames[k] == null || !Draw.isImageReady(Draw.getImage(firstFrames.frames[k].tileId))) {
                            CharacterSprites.loadDefaultParts();
                            firstFrames = CharacterSprites.getDefaultFrameSet(partVariants[slot]);
                            break;
                        }
                    }
                } else {
                    CharacterSprites.loadDefaultParts();
                    firstFrames = CharacterSprites.getDefaultFrameSet(partVariants[slot]);
                }
                int centerX = startX + slot * (itemWidth + itemGap) + itemWidth / 2;
                if (!GameCanvas.isTouchScreen) {
                    int rowY = startY + itemHeight / 2 + 16;
                    // Each partOffsets[0][part] entry supplies a frame index, an x offset and a y
                    // offset, and the chosen frame's flagX/flagY are added. Key devices anchor
                    // sprites 16 px below the slot centre.
                    Draw.drawSprite(graphics, fourthFrames.frames[CharacterSprites.partOffsets[0][3][0]].tileId, centerX + CharacterSprites.partOffsets[0][3][1] + fourthFrames.frames[CharacterSprites.partOffsets[0][3][0]].flagX,
                            rowY - CharacterSprites.partOffsets[0][3][2] + fourthFrames.frames[CharacterSprites.partOffsets[0][3][0]].flagY, 0, 0);
                    Draw.drawSprite(graphics, firstFrames.frames[CharacterSprites.partOffsets[0][0][0]].tileId, centerX + CharacterSprites.partOffsets[0][0][1] + firstFrames.frames[CharacterSprites.partOffsets[0][0][0]].flagX,
                            rowY - CharacterSprites.partOffsets[0][0][2] + firstFrames.frames[CharacterSprites.partOffsets[0][0][0]].flagY, 0, 0);
                    Draw.drawSprite(graphics, secondFrames.frames[CharacterSprites.partOffsets[0][1][0]].tileId, centerX + CharacterSprites.partOffsets[0][1][1] + secondFrames.frames[CharacterSprites.partOffsets[0][1][0]].flagX,
                            rowY - CharacterSprites.partOffsets[0][1][2] + secondFrames.frames[CharacterSprites.partOffsets[0][1][0]].flagY, 0, 0);
                    Draw.drawSprite(graphics, thirdFrames.frames[CharacterSprites.partOffsets[0][2][0]].tileId, centerX + CharacterSprites.partOffsets[0][2][1] + thirdFrames.frames[CharacterSprites.partOffsets[0][2][0]].flagX,
                            rowY - CharacterSprites.partOffsets[0][2][2] + thirdFrames.frames[CharacterSprites.partOffsets[0][2][0]].flagY, 0, 0);
                    // On key devices, the name, level and description appear only for the selected
                    // slot, centred above the row.
                    if (selectedIndex == slot) {
                        FontHolder.titleFont.drawString(graphics, new StringBuffer().append(ClientStrings.charLevelLabels[0]).append(": ").append(playerNames[slot]).toString(),
                                GameCanvas.centerX, startY - 45, 2);
                        FontHolder.normalFont.drawString(graphics, new StringBuffer().append(ClientStrings.charLevelLabels[1]).append(": ").append(levels[slot]).toString(),
                                GameCanvas.centerX, startY - 28, 2, FontHolder.infoColor);
                        FontHolder.normalFont.drawString(graphics, descriptions[slot], GameCanvas.centerX, startY - 16, 2, FontHolder.infoColor);
                    }
                } else {
                    int rowY = startY + itemHeight / 2 - 5;
                    Draw.drawSprite(graphics, fourthFrames.frames[CharacterSprites.partOffsets[0][3][0]].tileId, centerX + CharacterSprites.partOffsets[0][3][1] + fourthFrames.frames[CharacterSprites.partOffsets[0][3][0]].flagX,
                            rowY - CharacterSprites.partOffsets[0][3][2] + fourthFrames.frames[CharacterSprites.partOffsets[0][3][0]].flagY, 0, 0);
                    Draw.drawSprite(graphics, firstFrames.frames[CharacterSprites.partOffsets[0][0][0]].tileId, centerX + CharacterSprites.partOffsets[0][0][1] + firstFrames.frames[CharacterSprites.partOffsets[0][0][0]].flagX,
                            rowY - CharacterSprites.partOffsets[0][0][2] + firstFrames.frames[CharacterSprites.partOffsets[0][0][0]].flagY, 0, 0);
                    Draw.drawSprite(graphics, secondFrames.frames[CharacterSprites.partOffsets[0][1][0]].tileId, centerX + CharacterSprites.partOffsets[0][1][1] + secondFrames.frames[CharacterSprites.partOffsets[0][1][0]].flagX,
                            rowY - CharacterSprites.partOffsets[0][1][2] + secondFrames.frames[CharacterSprites.partOffsets[0][1][0]].flagY, 0, 0);
                    Draw.drawSprite(graphics, thirdFrames.frames[CharacterSprites.partOffsets[0][2][0]].tileId, centerX + CharacterSprites.partOffsets[0][2][1] + thirdFrames.frames[CharacterSprites.partOffsets[0][2][0]].flagX,
                            rowY - CharacterSprites.partOffsets[0][2][2] + thirdFrames.frames[CharacterSprites.partOffsets[0][2][0]].flagY, 0, 0);
                    // On touch screens, each slot shows its own name and level under the sprite,
                    // and its description only on screens wider than 200 px.
                    FontHolder.titleFont.drawString(graphics, playerNames[slot], centerX, startY + itemHeight / 2 + 5, 2);
                    FontHolder.normalFont.drawString(graphics, new StringBuffer().append(ClientStrings.charLevelLabels[1]).append(": ").append(levels[slot]).toString(), centerX,
                            startY + itemHeight / 2 + 22, 2);
                    if (GameCanvas.screenWidth > 200) {
                        FontHolder.normalFont.drawString(graphics, descriptions[slot], centerX, startY + itemHeight / 2 + 34, 2);
                    }
                }
            }
        }
        super.paint(graphics);
    }

    public final void onEvent(int id, Object data) {
        switch (id) {
            case 1000:
                openSelected();
                return;
            // Exit drops the connection before returning to the login screen.
            case 1001:
                GameConnection.getInstance().disconnect();
                GameCanvas.instance.backToLogin();
                break;
            default:
                break;
        }
    }
}
