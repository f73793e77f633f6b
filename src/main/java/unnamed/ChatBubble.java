/*
 * Shows speech bubbles above game objects on the top overlay layer. show splits text on newlines;
 * several parts form a chain in which the static current bubble carries all parts and a shared
 * next item with event 8000, whose onEvent swaps in a bubble for the following part. Each bubble
 * links itself as its owner's chatBubble, and tick drops it once that link points elsewhere or is
 * cleared, or its ttl runs out.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import SeldaTor.GameCanvas;

public final class ChatBubble extends Overlay implements MenuListener {
    private int width = 100;
    private int ttl;
    private int stage;
    private String[] lines;
    private int x;
    private int y;
    private int baseOffset;
    private GameObject owner;
    private int lineIndex;
    private String[] allLines;
    public MenuItem nextButton;
    public static ChatBubble current;

    /**
     * A single part leaves current unchanged, so only multi-part text drives the next key.
     */
    public static void show(String text, GameObject owner) {
        String[] parts;
        if ((parts = RandomUtil.split(text, "\n", 0)).length == 1) {
            create(parts[0], 1000, owner);
            return;
        }
        // Multi-line text: show the first part, the rest follows on event 8000
        (current = create(parts[0], 1000, owner)).lineIndex = 0;
        current.allLines = parts;
        current.nextButton = new MenuItem(ClientStrings.nextLabel, current, 8000, null);
    }

    public static ChatBubble create(String text, int ttl, GameObject owner) {
        ChatBubble bubble = new ChatBubble();
        if (text.length() < 10) {
            bubble.width = 64;
        }
        if (GameCanvas.width == 128) {
            bubble.width = 128;
        }
        bubble.lines = FontHolder.wrapper.wrap(text, bubble.width - 10);
        bubble.ttl = ttl;
        bubble.owner = owner;
        bubble.x = owner.screenX;
        bubble.y = owner.screenY;
        owner.chatBubble = bubble;
        // stage counts down from 7 to 1 in tick, and paint adds it to every y, so a new bubble
        // slides up 6 pixels.
        bubble.stage = 7;
        Overlay.topLayer.addElement(bubble);
        return bubble;
    }

    public final void tick() {
        if (this.owner != null) {
            this.x = this.owner.screenX;
            this.y = this.owner.screenY;
            this.baseOffset = this.owner.height + 10;
        }
        if (this.ttl > 0) {
            this.ttl--;
        }
        if (this.stage > 1) {
            this.stage--;
        }
        // A new bubble for the same owner overwrites owner.chatBubble, which removes the old one
        // here on its next tick; a ttl of 1000 lasts 1000 ticks.
        if (this.owner != null && this.owner.chatBubble != null && this.owner.chatBubble != this || this.owner != null && this.owner.chatBubble == null || this.ttl == 0) {
            Overlay.middleLayer.removeElement(this);
            Overlay.topLayer.removeElement(this);
        }
    }

    public final void paint(Graphics2 g) {
        int left = this.x;
        int top = this.y;
        g.setColor(16777215);
        // The box top sits 10 pixels above the first text row; with 2 lines and stage 1 it starts
        // at y - baseOffset - 48 and is 37 pixels tall, ending 11 pixels above the offset point.
        g.fillRoundRect(left - this.width / 2 - 1, top - this.baseOffset - 15 + this.stage - this.lines.length * 12 - 10, this.width + 2, (this.lines.length + 1) * 12 + 1, 12, 12);
        g.setColor(0);
        g.drawRoundRect(left - this.width / 2 - 1, top - this.baseOffset - 15 + this.stage - this.lines.length * 12 - 10, this.width + 1, (this.lines.length + 1) * 12, 12, 12);
        Draw.draw(g, 941, left - 3, top - this.baseOffset - 15 + this.stage + 2, 0, Graphics.TOP | Graphics.HCENTER);
        for (int i = 0; i < this.lines.length; i++) {
            FontHolder.bubbleFont.draw(g, this.lines[i], left, top - this.baseOffset - 15 + this.stage + i * 12 - this.lines.length * 12 - 4, 2);
        }
    }

    // Advances the current multi-line bubble to its next line
    public final void onEvent(int id, Object data) {
        if (id == 8000) {
            // Reads the static current, not this, so the next item built on the first bubble
            // still advances whichever line is showing.
            int index = current.lineIndex;
            index++;
            // Past the last part, clearing the owner's link lets tick remove the bubble, and
            // nulling current hands the softkey bar back to the screen.
            if (index >= current.allLines.length) {
                current.owner.chatBubble = null;
                current = null;
                return;
            }
            ChatBubble next;
            (next = create(current.allLines[index], 1000, current.owner)).lineIndex = index;
            next.allLines = current.allLines;
            next.nextButton = current.nextButton;
            current = next;
        }
    }
}
