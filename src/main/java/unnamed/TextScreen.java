/*
 * Soft-key screen with a wrapped message box above a single text field. showText() clears the
 * field, wraps the prompt to the window width, installs a close left key and the caller's center
 * key, places all three keys and makes this the current screen. render, handleKey and update pass
 * to the field first and then to BaseScreen.
 */
package unnamed;

public final class TextScreen extends BaseScreen
{
    private String[] lines;

    public TextField2 messageField;

    private int margin;

    public TextScreen()
    {
        // Margin is 40, or 10 on screens at most 176 wide; the field sits 10 inside it.
        this.margin = 40;

        if (SeldaTor.GameCanvas.screenWidth <= 176) this.margin = 10;

        this.messageField = new TextField2();
        this.messageField.x = this.margin + 10;
        this.messageField.y = SeldaTor.GameCanvas.screenHeight - GameScreen.rowHeight - 43;
        // Example: on a 240-wide screen with margin 40 the field gets x 50 and width 240-100 =
        // 140.
        this.messageField.width = SeldaTor.GameCanvas.screenWidth - 2 * (this.margin + 10);
        this.messageField.height = GameScreen.rowHeight + 2;
        this.messageField.active = true;
        // The right soft key is the field's own key.
        super.rightKey = this.messageField.softKey;
    }

    public final void showText(final String string, final MenuItem menuItem, final int inputMode)
    {
        try {
            this.messageField.setText("");
            this.messageField.inputMode = inputMode;
            // The wrap width is the screen minus both margins: 240-80 = 160.
            this.lines = FontHolder.regularFont.wrapText(string, SeldaTor.GameCanvas.screenWidth - (this.margin << 1));

            this.leftKey = new MenuItem(ClientStrings.closeLabel, SeldaTor.GameCanvas.instance, 8882, null);

            super.centerKey = menuItem;

            if (this.leftKey != null) {
                // Fixed offsets from the screen middle: left 160 left, center 35 left, right 88
                // right, all 26 above the bottom.
                this.leftKey.x = SeldaTor.GameCanvas.screenWidth / 2 - 160;
                this.leftKey.y = SeldaTor.GameCanvas.screenHeight - 26;
            }
            if (super.centerKey != null) {
                super.centerKey.x = SeldaTor.GameCanvas.screenWidth / 2 - 35;
                super.centerKey.y = SeldaTor.GameCanvas.screenHeight - 26;
            }
            if (super.rightKey != null) {
                super.rightKey.x = SeldaTor.GameCanvas.screenWidth / 2 + 88;
                super.rightKey.y = SeldaTor.GameCanvas.screenHeight - 26;
            }


            SeldaTor.GameCanvas.currentScreen = this;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void render(final Graphics2 graphics)
    {
        // The message window is 69 high, with its top at screenHeight-77-buttonHeight.
        Hud.drawListWindow(graphics, this.margin, SeldaTor.GameCanvas.screenHeight - 77 - GameScreen.buttonHeight, SeldaTor.GameCanvas.screenWidth - (this.margin << 1), 69, this.lines);
        this.messageField.render(graphics);
        // The HUD is drawn last, over the window and field.
        super.render(graphics);
    }

    public final void handleKey(final int key)
    {
        this.messageField.handleKey(key);
        super.handleKey(key);
    }

    public final void update()
    {
        this.messageField.handleInput();
        super.update();
    }
}
