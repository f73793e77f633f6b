/*
 * Dialog with a wrapped message above two labelled text fields, one of which has focus at a time.
 * setLabels() sets the margin, focus and field geometry that setContent's wrap width and render()
 * read, so it runs first. Each update() picks focus from key slots 2 and 8 or a tap, sends input
 * and the right soft key to the focused field, places the soft keys again, and then lets
 * BaseScreen fire them. onEvent ignores every event.
 */
package unnamed;

public final class TwoFieldDialog extends BaseScreen
        implements MenuListener
{
    private String[] lines;

    public TextField2 firstField;

    public TextField2 secondField;

    /**
     * Width of the wider label; both fields start margin+labelWidth+10 in, so their left edges
     * line up.
     */
    private int labelWidth;

    /**
     * 0 gives the first field focus, 1 the second.
     */
    private int selected;

    private int margin;

    /**
     * Count of wrapped lines; the window grows 13 pixels per line.
     */
    private int lineCount;

    public TwoFieldDialog()
    {
        new MenuItem("", 1000, null);
        this.firstField = new TextField2();
        this.secondField = new TextField2();
    }

    public final void setLabels(final String firstLabel, final String secondLabel)
    {
        // Example: labels 40 and 55 wide with margin 40 give field x 105 and, on a 240-wide
        // screen, width 240-80-55-20 = 85.
        labelWidth = FontHolder.regularFont.stringWidth(firstLabel) > FontHolder.regularFont.stringWidth(secondLabel) ? FontHolder.regularFont.stringWidth(firstLabel) : FontHolder.regularFont.stringWidth(secondLabel);
        this.margin = 40;
        this.selected = 0;

        if (SeldaTor.GameCanvas.screenWidth <= 176) {
            this.margin = 10;
        }
        this.firstField.x = this.margin + labelWidth + 10;
        // The first field's top is rowHeight+7 above the second's, which sits at
        // screenHeight-rowHeight-43.
        this.firstField.y = SeldaTor.GameCanvas.screenHeight - 2 * GameScreen.rowHeight - 50;
        this.firstField.width = SeldaTor.GameCanvas.screenWidth - this.margin * 2 - labelWidth - 20;
        this.firstField.height = GameScreen.rowHeight + 2;
        this.firstField.active = true;
        this.firstField.label = firstLabel;
        this.secondField.x = this.margin + labelWidth + 10;
        this.secondField.y = SeldaTor.GameCanvas.screenHeight - GameScreen.rowHeight - 43;
        this.secondField.width = SeldaTor.GameCanvas.screenWidth - this.margin * 2 - labelWidth - 20;
        this.secondField.height = GameScreen.rowHeight + 2;
        this.secondField.label = secondLabel;
        // The right key starts as the first field's key; update() swaps it with focus.
        super.rightKey = this.firstField.softKey;
    }

    public final void setContent(final String str, final MenuItem leftKey, final MenuItem centerKey, final int inputMode, final int inputMode2)
    {
        this.firstField.setText("");
        this.firstField.inputMode = inputMode;
        this.secondField.setText("");
        this.secondField.inputMode = inputMode2;
        // The wrap width leaves three margins, narrower than the two-margin window.
        this.lines = FontHolder.regularFont.wrapText(str, SeldaTor.GameCanvas.screenWidth - this.margin * 3);
        this.lineCount = FontHolder.regularFont.splitLines(str, SeldaTor.GameCanvas.screenWidth - this.margin * 3).size();
        System.out.println(new StringBuffer("line value:").append(this.lineCount).toString());
        this.leftKey = leftKey;
        super.centerKey = centerKey;
        SeldaTor.GameCanvas.currentScreen = this;
    }

    public final void render(final Graphics2 graphics)
    {
        // Example: with 3 lines the window is 119 high and its top is
        // screenHeight-85-buttonHeight-39.
        Hud.drawListWindow(graphics, this.margin, SeldaTor.GameCanvas.screenHeight - 85 - GameScreen.buttonHeight - this.lineCount * 13, SeldaTor.GameCanvas.screenWidth - (this.margin << 1), 80 + this.lineCount * 13, this.lines);
        // Labels are drawn at field x minus labelWidth minus 5, which is margin+5 from the left
        // edge.
        FontHolder.regularFont.drawString(graphics, new StringBuffer().append(this.firstField.label).append(": ").toString(), this.firstField.x - labelWidth - 5, this.firstField.y + 5, 0);
        this.firstField.render(graphics);
        graphics.setClip(0, 0, SeldaTor.GameCanvas.screenWidth, SeldaTor.GameCanvas.screenHeight);
        FontHolder.regularFont.drawString(graphics, new StringBuffer().append(this.secondField.label).append(": ").toString(), this.secondField.x - labelWidth - 5, this.secondField.y + 5, 0);
        this.secondField.render(graphics);
        super.render(graphics);
    }

    public final void handleKey(final int key)
    {
        // Only the focused field gets raw keys; BaseScreen then also maps them to slots.
        if (this.selected == 0) this.firstField.handleKey(key);
        else this.secondField.handleKey(key);
        super.handleKey(key);
    }

    public final void onEvent(final int id, final Object data)
    {
    }

    public final void update()
    {
        // If slots 2 and 8 are both held, 8 wins because it is checked last.
        if (SeldaTor.GameCanvas.keyHeld[2]) {
            this.selected = 0;
        }
        if (SeldaTor.GameCanvas.keyHeld[8]) {
            this.selected = 1;
        }
        if(this.selected==0)
        {
            firstField.active=true;
            secondField.active=false;
            this.rightKey=firstField.softKey;
            this.firstField.handleInput();
        }
        else
        {
            firstField.active=false;
            secondField.active=true;
            this.rightKey=secondField.softKey;
            this.secondField.handleInput();
        }
        // Taps change focus only in compact mode while the pointer is held. Input has already gone
        // to a field this call, so the new focus applies from the next update.
        if (SeldaTor.GameCanvas.compactMode && SeldaTor.GameCanvas.pointerPressed && SeldaTor.GameCanvas.pointerHeld)
        {
            if(SeldaTor.GameCanvas.pointerInside(firstField.x,firstField.y,firstField.width,firstField.height)) {
                this.selected=0;
            }
            if(SeldaTor.GameCanvas.pointerInside(secondField.x,secondField.y,secondField.width,secondField.height)) {
                this.selected=1;
            }

        }
        // Keys are placed again on every update because rightKey can change with focus.
        if (this.leftKey != null)
        {
            this.leftKey.x = SeldaTor.GameCanvas.screenWidth / 2 - 160;
            this.leftKey.y = SeldaTor.GameCanvas.screenHeight - 26;
        }
        if (super.centerKey != null)
        {
            super.centerKey.x = SeldaTor.GameCanvas.screenWidth / 2 - 35;
            super.centerKey.y = SeldaTor.GameCanvas.screenHeight - 26;
        }
        if (super.rightKey != null)
        {
            super.rightKey.x = SeldaTor.GameCanvas.screenWidth / 2 + 88;
            super.rightKey.y = SeldaTor.GameCanvas.screenHeight - 26;
        }
        // Runs last so soft keys fire and input is cleared only after the fields have read it.
        super.update();
    }
}
