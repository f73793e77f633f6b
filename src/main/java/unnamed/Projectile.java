/*
 * Moves a projectile that first arcs under gravity and then homes on the first entry of
 * GameState.characters, removing itself from GameState.projectiles on contact. update is meant to
 * be called once per tick, and state picks which phase runs.
 */
package unnamed;

public final class Projectile
{
    private int x, y;
    private int dx, dy;
    private int frame;
    private int targetX, targetY;
    private int delay;
    private int state;
    
    /**
     * The first entry of frameLengths, 4, is the animation frame count used in update.
     */
    static
    {
        frameLengths = new int[]
                {
            4, 1, 4
        };
    }

    private static int[] frameLengths;

    public final void update()
    {
        // states 1..3 fall under gravity first, every other state homes in on the first character
        if (this.state > 0 && this.state < 4)
        {
            this.x += this.dx;
            this.y += this.dy;
            // Gravity adds 2 to dy each tick, while dx is pulled one step per tick toward the
            // range -2 to 2.
            this.dy += 2;
            if (this.dx < -2)
                ++this.dx;
            if (this.dx > 2)
                --this.dx;
            // The arc ends only when dy equals exactly 6. Since dy rises by 2 per tick, it must
            // start even and no higher than 6 for this to happen.
            if (this.dy == 6)
            {
                // State 2 goes to 0 and states 1 and 3 go to 4; both results fall into the homing
                // branch.
                if (this.state == 2)
                    this.state = 0;
                else
                    this.state = 4;
                // delay is passed as the second argument to RandomUtil.velocityX and velocityY. It
                // starts at 11 here and rises by one on each homing tick.
                this.delay = 11;
                this.dx = RandomUtil.velocityX(RandomUtil.angleOf(this.targetX - this.x, this.targetY - this.y), this.delay);
                this.dy = RandomUtil.velocityY(RandomUtil.angleOf(this.targetX - this.x, this.targetY - this.y), this.delay);
                return;
            }
        }
        else
        {
            CharacterSprites charA = (CharacterSprites) GameState.characters.elementAt(0);
            this.targetX = charA.x;
            // The aim point sits range pixels above the first character's y.
            this.targetY = charA.y - charA.range;
            this.x += this.dx;
            this.y += this.dy;
            ++this.delay;
            this.dx = RandomUtil.velocityX(RandomUtil.angleOf(this.targetX - this.x, this.targetY - this.y), this.delay);
            this.dy = RandomUtil.velocityY(RandomUtil.angleOf(this.targetX - this.x, this.targetY - this.y), this.delay);
            ++this.frame;
            if (this.frame == frameLengths[0])
            {
                this.frame = 0;
            }
            // A hit means the projectile is strictly within radius of the aim point horizontally
            // and within range of it vertically.
            if (this.x < this.targetX + charA.radius && this.x > this.targetX - charA.radius && this.y < this.targetY + charA.range && this.y > this.targetY - charA.range)
            {
                GameState.projectiles.removeElement(this);
            }
        }
    }

    public static void initialize()
    {
    }
}
