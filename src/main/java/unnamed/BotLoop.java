package unnamed;

public final class BotLoop extends Thread
{
    private int frameIndex;

    public BotLoop()
    {
        this.frameIndex = 0;
    }

    /**
     * Repeats while Settings.botRunning stays true, sending through ChatSender on each pass.
     */
    public final void run()
    {
        while (Settings.botRunning)
        {
            if (this.frameIndex >= ((Object[]) null).length)
                this.frameIndex = 0;
            ChatSender.getInstance().send(null);
            Clock.sleep(0L);
            ++this.frameIndex;
        }
    }

    
}
