/*
 * Describes a sound cue with a position, text, delay and loop flag. The constructor maps cue ids 0
 * to 6 onto fixed soundId values.
 */
package unnamed;

public final class SoundCue
{
    public int soundId;
    public int posX, posY;
    public int delay;
    public String text;
    public boolean loop;
    public int priority;

    public SoundCue(int id, int posX_, int posY_, String text_, int delay_, boolean loop_)
    {
        // Ids outside 0 to 6 match no case and leave soundId at 0; priority is not set here and
        // stays 0.
        switch (id)
        {
            case 0:
                this.soundId = 647;
                break;
            case 1:
                this.soundId = 1182;
                break;
            case 2:
                this.soundId = 1181;
                break;
            case 3:
                this.soundId = 643;
                break;
            case 4:
                this.soundId = 645;
                break;
            case 5:
                this.soundId = 676;
                break;
            case 6:
                this.soundId = 1119;
                break;
        }
        this.posX = posX_;
        this.posY = posY_;
        this.text = text_;
        this.delay = delay_;
        this.loop = loop_;
    }

    
}
