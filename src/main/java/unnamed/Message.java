package unnamed;

public final class Message
{
    public String text;

    public int displayTime;

    FontHolder font;

    public Message(final String text1, final FontHolder font, final int displayTime)
    {
        this.font = font;
        this.text = text1;
        this.displayTime = displayTime;
    }

    /**
     * Default style: message font, held for 20 update frames.
     */
    public Message(final String text1)
    {
        this.font = FontHolder.messageFont;
        this.text = text1;
        this.displayTime = 20;
    }
}
