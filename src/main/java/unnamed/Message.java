/*
 * One banner entry: text, font and hold time in update calls. The short constructor uses the
 * message font and a 20-call hold.
 */
package unnamed;

public final class Message
{
    public String text;

    public int displayTime;

    FontHolder font;

    public Message(final String text, final FontHolder font, final int displayTime)
    {
        this.font = font;
        this.text = text;
        this.displayTime = displayTime;
    }

    public Message(final String text)
    {
        this.font = FontHolder.messageFont;
        this.text = text;
        this.displayTime = 20;
    }
}
