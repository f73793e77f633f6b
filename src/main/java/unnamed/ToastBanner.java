/*
 * Bottom banner that shows queued messages one at a time through a static state machine: 0 slides
 * in from the right, 2 holds for displayTime update calls, 3 scrolls left, 4 pauses for 11 calls,
 * and 5 takes the next queued message or clears the current one. show() and showWithStyle() both
 * call isDuplicate() first, which may merge the new text into the current or last queued message
 * as a side effect. render() draws only while no screen with a center key is active, and in
 * compact mode it also moves targetOffset to follow the panel.
 */
package unnamed;

/**
 * Bottom banner with the same state machine as MessageBanner. Only messages that are actually
 * queued are forwarded to Settings.handleChatMessage.
 */
public final class ToastBanner
{
    private static ItemList queue;

    private static Message current;

    private static int state;

    private static int timer;

    private static int xOffset;

    private static int textWidth;

    private static int targetOffset;

    /**
     * Stays 20; nothing here changes it.
     */
    private static int barHeight;

    static
    {
        ToastBanner.queue = new ItemList();
        ToastBanner.state = 5;
        ToastBanner.targetOffset = 2;
        ToastBanner.barHeight = 20;
    }


    public static void render(final Graphics2 graphics)
    {
        int panelX = ToastBanner.targetOffset;
        int panelY = SeldaTor.GameCanvas.screenHeight - 23;
        int panelWidth = SeldaTor.GameCanvas.screenWidth;
        // Compact layout: a screen 450 or more wide gets a panel 130 in from each side; a narrower
        // one gets x 80 and width screen-170, so 400 wide gives width 230.
        if (SeldaTor.GameCanvas.compactMode)
        {
            if (SeldaTor.GameCanvas.screenWidth >= 450)
            {
                panelX = 130;
                panelWidth = SeldaTor.GameCanvas.screenWidth - 260;
            } else
            {
                panelX = 80;
                panelWidth = SeldaTor.GameCanvas.screenWidth - 160 - 10;
            }
            panelY = SeldaTor.GameCanvas.screenHeight - 60;
            // Set during render, so the slide-in target update() uses comes from the last render.
            ToastBanner.targetOffset = panelX + 2;
        }
        // Drawn only when there is no current screen or it has no center key.
        if (ToastBanner.current != null && (SeldaTor.GameCanvas.currentScreen == null || SeldaTor.GameCanvas.currentScreen.centerKey == null))
        {
            graphics.setClip(0, 0, SeldaTor.GameCanvas.screenWidth, SeldaTor.GameCanvas.screenHeight);
            if (!SeldaTor.GameCanvas.compactMode)
            {
                graphics.setColor(0);
                graphics.fillRect(panelX - 2, panelY, panelWidth + 2, ToastBanner.barHeight);
            } else
            {
                Hud.drawWindowFrame(panelX, panelY - 4, panelWidth + 10, ToastBanner.barHeight + 8, graphics);
            }
            // Clips to the panel so text outside it is hidden.
            graphics.setClip(panelX, panelY, panelWidth, ToastBanner.barHeight);
            ToastBanner.current.font.drawString(graphics, ToastBanner.current.text, ToastBanner.xOffset, panelY + 3, 0);
        }
    }

    public static void update()
    {
        if (ToastBanner.state == 0)
        {
            // Eases in by a third of the remaining gap, then snaps to target+2 once within 3.
            ToastBanner.xOffset += (ToastBanner.targetOffset - ToastBanner.xOffset) / 3;
            if (ToastBanner.xOffset - ToastBanner.targetOffset < 3)
            {
                ToastBanner.xOffset = ToastBanner.targetOffset + 2;
                ToastBanner.state = 2;
                ToastBanner.timer = 0;
            }
            return;
        }
        if (ToastBanner.state == 2)
        {
            ++ToastBanner.timer;
            if (ToastBanner.timer > ToastBanner.current.displayTime)
            {
                ToastBanner.state = 3;
                ToastBanner.timer = 0;
            }
            return;
        }
        if (ToastBanner.state == 3)
        {
            // Scrolls 6 per call once the right end is inside targetOffset+screenWidth-20,
            // otherwise 2.
            if (ToastBanner.xOffset + ToastBanner.textWidth < ToastBanner.targetOffset + SeldaTor.GameCanvas.screenWidth - 20)
                ToastBanner.xOffset -= 6;
            else
                ToastBanner.xOffset -= 2;
            if (ToastBanner.xOffset + ToastBanner.textWidth < ToastBanner.targetOffset)
            {
                ToastBanner.state = 4;
                ToastBanner.timer = 0;
            }
            return;
        }
        if (ToastBanner.state == 4)
        {
            ++ToastBanner.timer;
            if (ToastBanner.timer > 10)
            {
                ToastBanner.state = 5;
                ToastBanner.timer = 0;
            }
            return;
        }
        if (ToastBanner.state == 5)
        {
            if (ToastBanner.queue.size() > 0)
            {
                final Message message = (Message) ToastBanner.queue.firstElement();
                ToastBanner.queue.removeElementAt(0);
                // A repeat of the message just shown is dropped and state stays 5.
                if (ToastBanner.current == null || !message.text.equals(ToastBanner.current.text))
                {
                    ToastBanner.current = message;
                    ToastBanner.textWidth = message.font.stringWidth(ToastBanner.current.text);
                    ToastBanner.timer = 0;
                    ToastBanner.state = 0;
                    ToastBanner.xOffset = SeldaTor.GameCanvas.screenWidth;
                    return;
                }
            } else
            {
                ToastBanner.current = null;
            }
        }
    }

    public static void show(final String s)
    {
        if (!isDuplicate(s))
        {
            if (SeldaTor.GameCanvas.screenWidth == 128) {
                ToastBanner.targetOffset = 1;
            }
            // When more than 10 are waiting, the oldest is dropped, so at most 11 stay queued.
            if (ToastBanner.queue.size() > 10) {
                ToastBanner.queue.removeElementAt(0);
            }
            ToastBanner.queue.addElement(new Message(s));
            Settings.handleChatMessage(s);
        }
    }

    /**
     * Returns true for an exact repeat of the current or last queued text, and after any merge.
     * Text shorter than 8 characters is only checked for exact repeats.
     */
    private static boolean isDuplicate(final String s)
    {
        if (ToastBanner.current != null && ToastBanner.current.text != null && s.equals(ToastBanner.current.text)) return true;

        if (ToastBanner.queue.size() > 0 && s.equals(((Message) ToastBanner.queue.lastElement()).text)) return true;

        if (s.length() < 8) return false;

        // a message sharing its first 8 characters is merged instead of queued
        if (ToastBanner.current != null && ToastBanner.current.text != null && ToastBanner.state < 3 && ToastBanner.current.text.length() >= 8 && s.substring(0, 8).equals(ToastBanner.current.text.substring(0, 8)))
        {
            int i;
            // The scan also stops at the first digit in s. Example: current "Picked up 5 coins",
            // new "Picked up 7 coins" stops at index 10 and gives "Picked up 5 coins, 7 coins".
            for (i = 7; i < s.length() && i < ToastBanner.current.text.length() && (s.charAt(i) < '0' || s.charAt(i) > '9') && s.charAt(i) == ToastBanner.current.text.charAt(i); ++i)
                ;
            final String s2 = s.substring(i, s.length());
            ToastBanner.current.text = ToastBanner.current.text + ", " + s2;
            // The merged text restarts a full hold, but only while state is below 3.
            ToastBanner.state = 2;
            ToastBanner.timer = 0;
            return true;
        }
        final String text;
        // A message sharing its first 8 characters with the last queued one is merged into it
        // and reported as a duplicate, so callers do not queue it again.
        if (ToastBanner.queue.size() > 0 && (text = ((Message) ToastBanner.queue.lastElement()).text).length() >= 8 && s.substring(0, 8).equals(text.substring(0, 8)))
        {
            int j;
            for (j = 7; j < s.length() && j < text.length() && (s.charAt(j) < '0' || s.charAt(j) > '9') && s.charAt(j) == text.charAt(j); ++j)
                ;
            final String substring2 = s.substring(j, s.length());
            ((Message) ToastBanner.queue.lastElement()).text = new StringBuffer(String.valueOf(text)).append(", ").append(substring2).toString();
            return true;
        }
        return false;
    }

    public static void showWithStyle(final String s, final int displayTime, final FontHolder fontHolder)
    {
        if (!isDuplicate(s))
        {
            if (SeldaTor.GameCanvas.screenWidth == 128) ToastBanner.targetOffset = 1;
            if (ToastBanner.queue.size() > 10) ToastBanner.queue.removeElementAt(0);
            ToastBanner.queue.addElement(new Message(s, fontHolder, displayTime));
            Settings.handleChatMessage(s);
        }
    }

    /**
     * True once state reaches 5 with an empty queue, which can be one update before current is
     * cleared.
     */
    public static boolean isIdle()
    {
        return ToastBanner.state == 5 && ToastBanner.queue.size() == 0;
    }
}
