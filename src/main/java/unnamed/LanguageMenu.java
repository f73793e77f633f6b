/*
 * Language picker drawn over a scrolling background. show() sizes and centres a box, sets up OK
 * and exit soft keys and a default selection. paint() draws one 35-pixel row per language name.
 * handleInput() toggles or taps a row, and event 1000 stores the chosen index, reloads strings,
 * saves preferences and restarts the canvas. The selection acts as two choices: a direction key
 * flips between 0 and 1, and on save any value other than 0 becomes 1.
 */
package unnamed;

public final class LanguageMenu extends GameScreen
        implements MenuListener
{
    private int boxWidth;

    private int boxHeight;

    private int boxX;

    private int boxY;

    /**
     * -1 means no row is highlighted; show() leaves it at -1 only in compact mode.
     */
    private int selected = -1;

    public final void show()
    {
        GameState.viewHeight = SeldaTor.GameCanvas.screenHeight;

        // Start mode 2 always uses background 0; otherwise the stored backgroundId is used.
        if (SeldaTor.GameCanvas.startMode == 2) SeldaTor.GameCanvas.loadBackground(0);
        else SeldaTor.GameCanvas.loadBackground(Constants.backgroundId);

        super.show();
        if (GameState.pendingData != null) GameState.pendingData = null;
        // The new id is picked after the background has already loaded, so it only takes effect on
        // a later load. millis % 9 gives 0 to 8, and 5 or 6 are replaced by 4.
        Constants.backgroundId = (byte) (System.currentTimeMillis() % 9L);
        if (Constants.backgroundId == 5 || Constants.backgroundId == 6) Constants.backgroundId = 4;
        GameState.reset(true);
        GameState.scrollX = 100;
        this.boxWidth = 170;
        this.boxHeight = 175;

        // Small layout: a screen 128 wide, or at most 208 tall, gets a 126x160 box.
        if (SeldaTor.GameCanvas.screenWidth == 128 || SeldaTor.GameCanvas.screenHeight <= 208)
        {
            this.boxWidth = 126;
            this.boxHeight = 160;
        }
        // Example: on 240x320 the 170x175 box gets boxX 120-85 = 35 and boxY 160-87 = 73. Since
        // 320 > 250, there is no upward shift.
        this.boxX = (SeldaTor.GameCanvas.screenWidth / 2 - boxWidth / 2);
        this.boxY = (SeldaTor.GameCanvas.screenHeight / 2 - boxHeight / 2);
        if (SeldaTor.GameCanvas.screenHeight <= 250) this.boxY -= 10;
        // Compact mode shows an empty OK label and preselects nothing, so a tap chooses the row.
        super.centerKey = new MenuItem(SeldaTor.GameCanvas.compactMode ? "" : ClientStrings.okLabel, this, 1000, null);
        super.rightKey = new MenuItem(ClientStrings.exitLabel, SeldaTor.GameCanvas.instance, 8885, null);
        this.selected = -1;
        if (!SeldaTor.GameCanvas.compactMode) this.selected = 0;
        // Fixed soft-key spots for wide compact screens: center 35 left of mid, right 88 right of
        // mid, both 26 above the bottom.
        if (SeldaTor.GameCanvas.compactMode && SeldaTor.GameCanvas.screenWidth >= 320)
        {
            super.centerKey.x = SeldaTor.GameCanvas.screenWidth / 2 - 35;
            super.rightKey.x = SeldaTor.GameCanvas.screenWidth / 2 + 88;
            super.centerKey.y = super.rightKey.y = SeldaTor.GameCanvas.screenHeight - 26;
        }
    }

    public final void paint(final Graphics2 graphics)
    {
        graphics.setColor(0);
        graphics.fillRect(0, 0, SeldaTor.GameCanvas.screenWidth, SeldaTor.GameCanvas.screenHeight);
        SeldaTor.GameCanvas.paintBackground(graphics);
        Hud.drawWindowFrame(this.boxX, this.boxY, this.boxWidth, this.boxHeight, graphics);
        graphics.setColor(Hud.panelColor);
        // The title pill is centred on centerX, with 12 pixels of padding on the left of the text
        // and 10 on the right.
        graphics.fillRoundRect(SeldaTor.GameCanvas.centerX - FontHolder.regularFont.stringWidth(ClientStrings.languageLabel) / 2 - 12, this.boxY + 7, FontHolder.regularFont.stringWidth(ClientStrings.languageLabel) + 22, 24, 6, 6);
        graphics.setColor(Hud.highlightColor);
        graphics.drawRoundRect(SeldaTor.GameCanvas.centerX - FontHolder.regularFont.stringWidth(ClientStrings.languageLabel) / 2 - 12, this.boxY + 7, FontHolder.regularFont.stringWidth(ClientStrings.languageLabel) + 22, 24, 6, 6);
        FontHolder.regularFont.drawString(graphics, ClientStrings.languageLabel, SeldaTor.GameCanvas.centerX, this.boxY + 12, 2);
        final String[] languageNames = ClientStrings.languageNames;
        final int n = this.boxY + 50;
        for (int i = 0; i < languageNames.length; ++i)
        {
            graphics.setColor(Hud.panelColor);
            // Row i starts at boxY+50+35i and is 28 high, leaving 7-pixel gaps between rows.
            graphics.fillRect(this.boxX + 10, n + i * 35, this.boxWidth - 20, 28);
            graphics.setColor(5720393);
            graphics.drawRect(this.boxX + 10, n + i * 35, this.boxWidth - 20, 28);
            // The selected row is painted again over its base fill with the highlight colours.
            if (i == this.selected) {
                graphics.setColor(Hud.highlightColor);
                graphics.fillRect(this.boxX + 10, n + i * 35, this.boxWidth - 20, 28);
                graphics.setColor(11053224);
                graphics.drawRect(this.boxX + 10, n + i * 35, this.boxWidth - 20, 28);
            }
            FontHolder.smallFont.drawString(graphics, languageNames[i], this.boxX + this.boxWidth / 2, n + i * 35 + 8, 2);
        }
        super.paint(graphics);
        Hud.drawItemSlots(graphics, super.leftKey, super.centerKey, super.rightKey);
    }

    public final void onLoad() {
        // scrollX advances one per frame and wraps back to 100 after passing three screen widths
        // plus 100.
        if(++GameState.scrollX> SeldaTor.GameCanvas.screenWidth*3+100)
        {
            GameState.scrollX=100;

        }

        super.onLoad();
    }

    public final void handleInput()
    {
        // Any of slots 2, 4, 6 or 8 flips 0 and 1; from -1 it goes to 0.
        if (SeldaTor.GameCanvas.keyHeld[2] || SeldaTor.GameCanvas.keyHeld[4] || SeldaTor.GameCanvas.keyHeld[6] || SeldaTor.GameCanvas.keyHeld[8]) this.selected = ((this.selected == 0) ? 1 : 0);

        // The hit area starts 45 below the box top and is 70 high, covering two 35-pixel rows. For
        // example, pointerY = boxY+80 gives (80-45)/35 = row 1.
        if (SeldaTor.GameCanvas.pointerPressed && SeldaTor.GameCanvas.pointerInside(this.boxX + 10, this.boxY + 45, this.boxWidth - 10, 70))
        {
            // The row changes only while the pointer is held, but event 1000 fires on any press
            // inside, keeping the current selection otherwise.
            if (SeldaTor.GameCanvas.pointerHeld) this.selected = (SeldaTor.GameCanvas.pointerY - (this.boxY + 45)) / 35;
            onEvent(1000, null);
        }
        super.handleInput();
        // Cleared after the base handling so this frame's flags do not carry into the next one.
        SeldaTor.GameCanvas.clearInput();
    }

    public final void onEvent(final int id, final Object data)
    {
        switch (id)
        {
            case 1000:
                SeldaTor.GameCanvas.currentScreen = null;
                // A single expression sets languageIndex and stores it as "indLanguage". Strings
                // are reloaded and saved before the restart, so text after the restart comes from
                // the chosen language.
                Preferences.setInt("indLanguage", ClientStrings.languageIndex = ((this.selected == 0) ? 0 : 1));
                ClientStrings.loadStrings();
                Preferences.save();
                SeldaTor.GameCanvas.restart();
                SeldaTor.GameCanvas.gameLoop.update();
                break;
        }
    }
}
