/*
 * Modal message box that becomes GameCanvas.dialog. init wraps the text, places the given keys in
 * a row near the bottom and sizes the frame; render draws the frame, the centered lines and an
 * optional cursor before the base render; update closes the dialog when countdown runs down.
 */
package unnamed;

import SeldaTor.GameCanvas;

public final class MessageDialog extends BaseScreen {
    private String[] lines;
    public boolean cursorVisible;
    public int countdown;
    private int height;
    private int padding = 30;

    /**
     * Screens 176 pixels wide or less get 10-pixel side margins instead of 30.
     */
    public MessageDialog() {
        if (GameCanvas.width <= 176) {
            this.padding = 10;
        }
    }

    public final void show() {
        this.init(ClientStrings.pleaseWaitText, null, null, null);
        GameCanvas.dialog = this;
    }

    public final void init(String text, MenuItem left, MenuItem center, MenuItem right) {
        this.lines = FontHolder.font.wrap(text, GameCanvas.width - ((this.padding << 1) + 40));
        this.leftKey = left;
        super.centerKey = center;
        super.rightKey = right;
        // Keys are placed 80 apart at width/2 - 115, -35 and +45 with a center key, or at -80 and
        // +10 without one; these x and y values are written into the caller's items, and being
        // nonzero they make isPressed test the items at these spots.
        if (center != null) {
            super.centerKey.x = GameCanvas.width / 2 - 35;
            super.centerKey.y = GameCanvas.height - 26;
            if (left != null) {
                this.leftKey.x = GameCanvas.width / 2 - 115;
                this.leftKey.y = GameCanvas.height - 26;
            }
            if (right != null) {
                super.rightKey.x = GameCanvas.width / 2 + 45;
                super.rightKey.y = GameCanvas.height - 26;
            }
        } else {
            if (left != null) {
                this.leftKey.x = GameCanvas.width / 2 - 80;
                this.leftKey.y = GameCanvas.height - 26;
            }
            if (right != null) {
                super.rightKey.x = GameCanvas.width / 2 + 10;
                super.rightKey.y = GameCanvas.height - 26;
            }
        }
        this.cursorVisible = false;
        this.height = 80;
        // Up to four lines use the fixed height 80; five or more grow it to lines times lineHeight
        // plus 20.
        if (this.lines.length >= 5) {
            this.height = this.lines.length * FontHolder.font.lineHeight + 20;
        }
        Settings.handleChatMessage(text);
    }

    public final void render(Graphics2 g) {
        // The frame's bottom sits 38 pixels above the screen bottom, above the key row at height -
        // 26.
        int top = GameCanvas.height - this.height - 38;
        Hud.drawWindowFrame(this.padding, top, GameCanvas.width - (this.padding << 1), this.height, g);
        int textY = top + (this.height - this.lines.length * FontHolder.font.lineHeight) / 2 - 2;
        if (this.cursorVisible) {
            textY += 8;
            GameCanvas.drawCursor(GameCanvas.centerX, textY - 12, g);
        }
        int index = 0;
        while (index < this.lines.length) {
            FontHolder.font.draw(g, this.lines[index], GameCanvas.centerX, textY, 2);
            index++;
            textY += FontHolder.font.lineHeight;
        }
        super.render(g);
    }

    public final void update() {
        if (this.countdown > 0) {
            this.countdown--;
            // The dialog closes on reaching 1, so a countdown of N clears it on the (N-1)th
            // update; a countdown set to 1 drops to 0 without closing.
            if (this.countdown == 1) {
                GameCanvas.clearDialog();
                this.countdown = 0;
            }
        }
        super.update();
    }
}
