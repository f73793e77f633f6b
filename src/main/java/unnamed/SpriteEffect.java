/*
 * Animated effects drawn on the top overlay layer, either at a fixed point or following a
 * character. Each tick moves on one frame of its effect type. The effect removes itself after a
 * set number of passes or once a deadline passes, and also when the character it follows is no
 * longer an active target.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class SpriteEffect extends Overlay
{

    private WaypointList effectType;
    private int frameIndex;
    private int posX;
    private int posY;
    /**
     * Multiplies each frame's x offset; any value other than 1 also changes the transform passed
     * to Draw.draw.
     */
    private int step;
    private CharacterSprites target;
    /**
     * Only counted down when expireTime is 0.
     */
    private short loopsLeft;
    /**
     * Zero means the effect is loop-based; otherwise it is the time in milliseconds after which
     * the effect is removed.
     */
    private long expireTime;

    public SpriteEffect()
    {
        step = 1;
        loopsLeft = 0;
        expireTime = 0L;
    }

    public static void spawnAt(int typeIndex, int x, int y, int loops)
    {
        SpriteEffect effect = new SpriteEffect();
        effect.effectType = GameState.effectTypes[typeIndex];
        effect.posX = x;
        effect.posY = y;
        effect.loopsLeft = (short)loops;
        topLayer.addElement(effect);
    }

    public static void spawnStepped(int typeIndex, int x, int y, int loops, byte stepValue)
    {
        SpriteEffect effect = new SpriteEffect();
        effect.effectType = GameState.effectTypes[typeIndex];
        effect.posX = x;
        effect.posY = y;
        effect.loopsLeft = (short)loops;
        effect.step = stepValue;
        topLayer.addElement(effect);
    }

    public static void spawnOnTarget(int typeIndex, CharacterSprites entity, int loops)
    {
        SpriteEffect effect = new SpriteEffect();
        effect.effectType = GameState.effectTypes[typeIndex];
        effect.target = entity;
        effect.loopsLeft = (short)loops;
        topLayer.addElement(effect);
    }

    public static void spawnTimed(int typeIndex, CharacterSprites entity, int seconds)
    {
        SpriteEffect effect = new SpriteEffect();
        effect.effectType = GameState.effectTypes[typeIndex];
        effect.target = entity;
        // For example, 3 seconds sets the deadline 3000 ms from now; frames keep cycling until
        // then.
        effect.expireTime = System.currentTimeMillis() + seconds * 1000;
        topLayer.addElement(effect);
    }

    @Override
    public final void paint(Graphics2 g)
    {
        // A followed character overrides the stored point on every paint.
        if (target != null) {
            posX = target.screenX;
            posY = target.screenY;
        }

        int x = posX + effectType.entries[frameIndex].x * step;
        int y = posY + effectType.entries[frameIndex].y;

        if (SeldaTor.GameCanvas.instance.isOnScreen(x, y)) {
            Draw.draw(
                g, effectType.entries[frameIndex].radius,
                x, y, step == 1 ? 0 : 2, Graphics.HCENTER | Graphics.VCENTER);
        }
    }

    @Override
    public final void tick()
    {
        if (expireTime != 0) {
            if (++frameIndex >= effectType.entries.length) {
                frameIndex = 0;
            }

            if ((System.currentTimeMillis() - expireTime) > 0) {
                if (effectType.count == 120)
                    SeldaTor.GameCanvas.instance.effectsActive = false;
                topLayer.removeElement(this);
            }
        } else if (++frameIndex >= effectType.entries.length) {
            // Loops of 0 or 1 both end after the first pass; with 2 loops and 3 frames, frames 0,
            // 1, 2 run twice before removal.
            if (--loopsLeft <= 0) {
                if (effectType.count == 120)
                    SeldaTor.GameCanvas.instance.effectsActive = false;
                topLayer.removeElement(this);
            } else {
                frameIndex = 0;
            }
        }

        // Auto-remove effect if target is no longer in the active targets list
        if (SeldaTor.GameCanvas.instance.tickCounter % 11 == 0 && target != null &&
            target != CharacterSprites.getPlayer() && !GameState.activeTargets.contains(target)) {
            // Checked only every 11th canvas tick, and effects on the player are never removed
            // this way.
            topLayer.removeElement(this);
        }
    }

}
