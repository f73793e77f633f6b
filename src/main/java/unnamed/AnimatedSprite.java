/*
 * Plays one short frame-strip effect at a fixed point. advance() steps the frame counter on each
 * update, and render() cuts the current frame out of a vertical strip image chosen by vfxType.
 * Type 0 steps on every call and types 1 to 5 step on every second call. Nothing here bounds
 * frame, so the code that holds the sprite decides when it has run past the end of its strip.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AnimatedSprite
{
    /**
     * Row index into the strip: render uses it as the source y, so frame 2 of type 0 reads from y
     * 6.
     */
    public int frame;

    private int x;

    private int y;

    private int vfxType;

    /**
     * Counts advance() calls for types 1 to 5, and frame rises only on even ticks: ticks 1, 2, 3,
     * 4 leave frame at 0, 1, 1, 2.
     */
    private int tick;

    public AnimatedSprite(final int x, final int y, final int vfxType)
    {
        this.frame = 0;
        this.tick = 0;
        this.x = x;
        this.y = y;
        this.vfxType = vfxType;
    }

    public final void advance()
    {
        if (this.vfxType == 1)
        {
            ++this.tick;
            if (this.tick % 2 == 0) ++this.frame;
            return;
        }

        if (this.vfxType == 0)
        {
            ++this.frame;
            return;
        }

        // Any vfxType outside 0 to 5 leaves both tick and frame unchanged.
        if (this.vfxType == 2 || this.vfxType == 3 || this.vfxType == 4 || this.vfxType == 5)
        {
            ++this.tick;
            if (this.tick % 2 == 0) ++this.frame;
        }
    }

    /**
     * Each type has its own cell size. Types 2 to 5 draw at (x+20, y+4) from their top-left, type
     * 1 is anchored at its bottom centre, and types outside 0 to 5 draw nothing.
     */
    public final void render(final Graphics2 graphics) {
        if (this.vfxType == 0) {
            graphics.drawRegion(GameState.sparkImage, 0, this.frame * 3, 3, 3, 0, this.x, this.y, 0);
        } else if (this.vfxType == 1) {
            graphics.drawRegion(GameState.bubbleImage, 0, this.frame * 20, 20, 20, 0, this.x, this.y, Graphics.BOTTOM | Graphics.HCENTER);
        }
        else if (this.vfxType == 2) {
            graphics.drawRegion(GameState.heartImage, 0, this.frame * 15, 14, 15, 0, this.x + 20, this.y + 4, Graphics.TOP | Graphics.LEFT);
        }
        else if (this.vfxType == 3) {
            graphics.drawRegion(GameState.starImage, 0, this.frame << 3, 8, 8, 0, this.x + 20, this.y + 4, Graphics.TOP | Graphics.LEFT);
        }
        else if (this.vfxType == 4) {
            graphics.drawRegion(GameState.dropImage, 0, this.frame << 3, 8, 8, 0, this.x + 20, this.y + 4, Graphics.TOP | Graphics.LEFT);
        }
        else if (this.vfxType == 5) {
            graphics.drawRegion(GameState.coinImage, 0, this.frame * 14, 14, 14, 0, this.x + 20, this.y + 4, Graphics.TOP | Graphics.LEFT);
        }
    }
}
