/*
 * Animates short-lived sprite effects kept in GameState.enemies. In one form a single sprite rises
 * and then homes onto a CharacterSprites target; in the other five sprites sway sideways while
 * drifting upward. The caller runs tick once per frame to move them and to remove the object from
 * GameState.enemies when it is done, then runs draw to render the form that state selects. Both
 * forms swap between two image ids every few frames, keyed on SeldaTor.GameCanvas.frameCount.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Enemy
{
    private int x, y;
    private CharacterSprites target;
    private int startX, startY;
    private int[] waveX, waveY;
    private int[] waveDir;
    private int subState; // 1: rising, 2: following the target
    private int timer;
    private int state; // 1: single sprite following a target, 2: group of five drifting upwards

    public Enemy(int x_, int y_, CharacterSprites target_)
    {
        this.x = x_;
        this.y = y_;
        this.startX = x_;
        // Rising stops at startY, which is 20 plus RandomUtil.randomUpTo(40) pixels above the
        // spawn point.
        this.startY = y_ - (RandomUtil.randomUpTo(40) + 20);
        this.subState = 1;
        this.state = 1;
        this.target = target_;
    }

    public Enemy(int x_, int y_)
    {
        this.subState = 1;
        this.state = 2;
        this.startX = x_;
        this.startY = y_;
        this.waveX = new int[5];
        this.waveY = new int[5];
        this.waveDir = new int[5];
        this.timer = 300;
        for (int p = 0; p < this.waveX.length; ++p)
        {
            // Each of the five sprites starts within 20 pixels of x_ and 10 pixels above y_. The
            // directions alternate, so neighbouring sprites sway opposite ways.
            this.waveX[p] = RandomUtil.randomInRange(x_ - 20, x_ + 20);
            this.waveY[p] = y_ - 10;
            this.waveDir[p] = p % 2 == 0 ? 1 : -1;
        }
    }

    public final void tick()
    {
        if (this.state == 1)
        {
            // A null target makes the effect remove itself at once, before any movement.
            if (this.target == null)
            {
                GameState.enemies.removeElement(this);
                return;
            }
            if (this.subState == 1)
            {
                if (this.y > this.startY)
                {
                    // The sprite climbs 2 pixels per tick, and x moves by 1 - frameCount % 3 (+1,
                    // 0 or -1), which gives a sideways wobble.
                    this.y -= 2;
                    this.x += 1 - (SeldaTor.GameCanvas.frameCount % 3);
                }
                else
                    this.subState = 2;
                // The timer is reset to 100 on every rising tick, so the follow countdown starts
                // full on the first following tick.
                this.timer = 100;
                return;
            }
            --this.timer;
            // When both gaps are at least 50 the sprite closes a tenth of the gap per tick,
            // otherwise a quarter. For example, gaps of 100 and 60 move it by 10 and 6. Integer
            // division leaves gaps below 4 (or below 10 on the slow path) unchanged, so the
            // timeout below still ends the chase.
            if (RandomUtil.abs(this.target.x - this.x) >= 50 && RandomUtil.abs(this.target.y - this.y) >= 50)
            {
                this.x += (this.target.x - this.x) / 10;
                this.y += (this.target.y - this.y) / 10;
            }
            else
            {
                this.x += (this.target.x - this.x) / 4;
                this.y += (this.target.y - this.y) / 4;
            }
            // After 100 following ticks the sprite snaps to the target's mid-height point. It is
            // removed once the timer drops below -5, six ticks later.
            if (this.timer < 0)
            {
                this.x = this.target.x;
                this.y = this.target.y - this.target.height / 2;
                if (this.timer < -5)
                    GameState.enemies.removeElement(this);
            }
            else if (RandomUtil.abs(this.target.x - this.x) < 10 && RandomUtil.abs(this.target.y - this.y) < 10)
            {
                // Coming within 10 pixels on both axes ends the effect before the timeout.
                GameState.enemies.removeElement(this);
            }
        }
        else if (this.state == 2)
        {
            for (int p = 0; p < this.waveX.length; ++p)
            {
                // The climb per tick varies from 0 to 4 pixels with frameCount.
                this.waveY[p] -= SeldaTor.GameCanvas.frameCount % 5;
                if (this.waveDir[p] == -1)
                    --this.waveX[p];
                else
                    ++this.waveX[p];
                // Each sprite reverses direction at 20 pixels either side of startX.
                if (this.waveX[p] <= this.startX - 20 || this.waveX[p] >= this.startX + 20)
                    this.waveDir[p] = -this.waveDir[p];
                // If any of the five sprites passes the top edge, the whole group is removed.
                if (this.waveY[p] < 0)
                    GameState.enemies.removeElement(this);
            }
        }
    }

    public final void draw(Graphics2 g)
    {
        if (this.state == 1)
        {
            // Frames where frameCount % 5 is 3 or 4 show image 1433, and the other three show
            // 1434.
            if (SeldaTor.GameCanvas.frameCount % 5 > 2)
                Draw.draw(g, 1433, this.x, this.y, 0, Graphics.HCENTER | Graphics.VCENTER);
            else
                Draw.draw(g, 1434, this.x, this.y, 0, Graphics.HCENTER | Graphics.VCENTER);
            return;
        }
        for (int p = 0; p < this.waveX.length; ++p)
        {
            if (SeldaTor.GameCanvas.frameCount % 5 > 2)
                Draw.draw(g, 1433, this.waveX[p], this.waveY[p], 0, Graphics.HCENTER | Graphics.VCENTER);
            else
                Draw.draw(g, 1434, this.waveX[p], this.waveY[p], 0, Graphics.HCENTER | Graphics.VCENTER);
        }
    }
}
