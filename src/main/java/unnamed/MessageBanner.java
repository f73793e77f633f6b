/*
 * Top-of-screen banner that shows queued messages one at a time. Each message slides in from the
 * right, holds for its displayTime, scrolls out to the left, and pauses before the next one is
 * taken. update() drives this as a state machine over static fields (0 slide in, 2 hold, 3 scroll
 * out, 4 pause, 5 fetch or idle), and render() draws the current text at xOffset. showWithStyle()
 * queues text, dropping exact repeats and merging text that shares an 8-character prefix with the
 * current or last queued message.
 */
package unnamed;

public final class MessageBanner
{
    /**
     * Messages oldest first; showWithStyle keeps it at no more than 11 entries.
     */
    private static ItemList queue;

    private static Message current;

    /**
     * Starts at 5, so the first update goes straight to the queue.
     */
    private static int state;

    private static int timer;

    private static int xOffset;

    private static int textWidth;

    /**
     * The x the text slides in to: 2, or 1 once a message is queued on a 128-wide screen.
     */
    private static int targetOffset;

    /**
     * In compact mode update() sets this to 20 while running and to 0 once the queue is empty.
     */
    public static int barHeight;

    static
    {
        queue = new ItemList();
        state = 5;
        MessageBanner.targetOffset = 2;
        MessageBanner.barHeight = 15;
    }

    public static void render(final Graphics2 graphics)
    {
        // The bar sits below a 16-pixel top bar when that bar is visible.
        final int baseY = SeldaTor.GameCanvas.topBarVisible ? 16 : 0;
        final int panelWidth = SeldaTor.GameCanvas.screenWidth;

        if (MessageBanner.current != null)
        {
            graphics.setClip(0, 0, SeldaTor.GameCanvas.screenWidth, SeldaTor.GameCanvas.screenHeight);
            if (!SeldaTor.GameCanvas.compactMode) {
                Hud.drawWindowFrame(-6, baseY - 4, panelWidth + 10, MessageBanner.barHeight + 8, graphics);
            }
            else
            {
                graphics.setColor(0);
                graphics.fillRect(0, baseY, panelWidth, MessageBanner.barHeight);
            }
            // The narrower clip hides text that has scrolled outside the bar.
            graphics.setClip(0, baseY, panelWidth, MessageBanner.barHeight + 5);
            MessageBanner.current.font.drawString(graphics, MessageBanner.current.text, MessageBanner.xOffset, baseY + 5, 0);
        }
    }

    public static void update()
    {
        if (SeldaTor.GameCanvas.compactMode) MessageBanner.barHeight = 20;

        if (MessageBanner.state == 0)
        {
            // Eases in by a third of the remaining gap per call. From 240 with target 2: 240-79 =
            // 161, then 161-53 = 108, and so on until the gap is under 3, when xOffset snaps to
            // target+2.
            MessageBanner.xOffset += (MessageBanner.targetOffset - MessageBanner.xOffset) / 3;
            if (MessageBanner.xOffset - MessageBanner.targetOffset < 3)
            {
                MessageBanner.xOffset = MessageBanner.targetOffset + 2;
                MessageBanner.state = 2;
                MessageBanner.timer = 0;
            }
            return;
        }
        if (MessageBanner.state == 2)
        {
            ++MessageBanner.timer;
            // The hold lasts displayTime+1 update calls before scrolling out starts.
            if (MessageBanner.timer > MessageBanner.current.displayTime)
            {
                MessageBanner.state = 3;
                MessageBanner.timer = 0;
            }
            return;
        }
        if (MessageBanner.state == 3)
        {
            // Moves 6 per call once the text's right end is inside targetOffset+screenWidth-160,
            // otherwise 2. It pauses once the right end passes left of targetOffset.
            if (MessageBanner.xOffset + MessageBanner.textWidth < MessageBanner.targetOffset + SeldaTor.GameCanvas.screenWidth - 160) MessageBanner.xOffset -= 6;
            else
            {
                MessageBanner.xOffset -= 2;
            }
            if (MessageBanner.xOffset + MessageBanner.textWidth < MessageBanner.targetOffset)
            {
                MessageBanner.state = 4;
                MessageBanner.timer = 0;
            }
            return;
        }
        if (MessageBanner.state == 4)
        {
            ++MessageBanner.timer;
            // Pauses for 11 update calls between messages.
            if (MessageBanner.timer > 10)
            {
                MessageBanner.state = 5;
                MessageBanner.timer = 0;
            }
            return;
        }
        if (MessageBanner.state == 5)
        {
            if (MessageBanner.queue.size() > 0)
            {
                final Message message = (Message) MessageBanner.queue.firstElement();
                MessageBanner.queue.removeElementAt(0);
                // A queued message equal to the one just shown is dropped with state left at 5, so
                // the next call tries the next entry.
                if (MessageBanner.current == null || !message.text.equals(MessageBanner.current.text))
                {
                    MessageBanner.current = message;
                    MessageBanner.textWidth = message.font.stringWidth(MessageBanner.current.text);
                    MessageBanner.timer = 0;
                    MessageBanner.state = 0;
                    MessageBanner.xOffset = SeldaTor.GameCanvas.screenWidth;
                    return;
                }
            } else
            {
                // An empty queue clears current, so render() draws nothing.
                MessageBanner.current = null;
                if (SeldaTor.GameCanvas.compactMode) MessageBanner.barHeight = 0;
            }
        }
    }

    /**
     * displayTime is the hold time in update frames. A message equal to the current or last queued text is
     * not queued.
     */
    public static void showWithStyle(final String message, final int displayTime, final FontHolder fontHolder)
    {
        boolean isDuplicate;
        if (MessageBanner.current != null && MessageBanner.current.text != null && message.equals(MessageBanner.current.text)) isDuplicate = true;
        else if (MessageBanner.queue.size() > 0 && message.equals(((Message) MessageBanner.queue.lastElement()).text)) isDuplicate = true;
        else if (message.length() >= 8)
        {
            // a message sharing its first 8 characters is merged instead of queued
            if (MessageBanner.current != null && MessageBanner.current.text != null && MessageBanner.state < 3 && MessageBanner.current.text.length() >= 8 && message.substring(0, 8).equals(MessageBanner.current.text.substring(0, 8)))
            {
                int i;
                // The scan starts at index 7 and stops at the first differing character, and the
                // rest of the new text is appended after ", ". Example: current "Picked up: 5
                // gold", new "Picked up: 3 gold" stops at 11 and gives "Picked up: 5 gold, 3
                // gold".
                for (i = 7; i < message.length() && i < MessageBanner.current.text.length() && message.charAt(i) == MessageBanner.current.text.charAt(i); ++i)
                    ;
                final String s = message.substring(i, message.length());
                MessageBanner.current.text = MessageBanner.current.text + ", " + s;
                // The merged text gets a fresh full hold.
                MessageBanner.state = 2;
                MessageBanner.timer = 0;
                isDuplicate = true;
            }
            else
            {
                final String text;
                // A message sharing its first 8 characters with the last queued one is merged
                // into it instead of queued.
                if (MessageBanner.queue.size() > 0 && (text = ((Message) MessageBanner.queue.lastElement()).text).length() >= 8 && message.substring(0, 8).equals(text.substring(0, 8)))
                {
                    int j;
                    for (j = 7; j < message.length() && j < text.length() && message.charAt(j) == text.charAt(j); ++j)
                        ;
                    final String s2 = message.substring(j, message.length());
                    ((Message) MessageBanner.queue.lastElement()).text = new StringBuffer(String.valueOf(text)).append(", ").append(s2).toString();
                    isDuplicate = true;
                }
                else isDuplicate = false;
            }
        }
        else isDuplicate = false;
        if (!isDuplicate)
        {
            if (SeldaTor.GameCanvas.screenWidth == 128) MessageBanner.targetOffset = 1;
            // When more than 10 are waiting, the oldest is dropped first.
            if (MessageBanner.queue.size() > 10) MessageBanner.queue.removeElementAt(0);
            MessageBanner.queue.addElement(new Message(message, fontHolder, displayTime));
        }
    }
}
