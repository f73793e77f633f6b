/*
 * Moves a marker toward the body of a CharacterSprites target and draws it pointing at the target.
 * Each update eases x and y toward a point a quarter of the body's half-height above its centre,
 * and counts down holdTicks. Tracking continues only while holdTicks is non-zero and the marker is
 * outside a box around that point. Otherwise, or when the target has no body, the tracker clears
 * the target's lock, zeroes its own state and resets the target. draw picks a frame and a
 * transform from the direction to that point.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Tracker {
   /**
    * Indexed by the direction step from draw, giving frame 0, 1, 2 or 1.
    */
   private static byte[] frameIndexes = new byte[]{0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0, 1, 2, 1, 0};
   private CharacterSprites target;
   public int x;
   public int y;
   private int tx;
   private int ty;
   private int vx;
   private int vy;
   private int mx;
   private int my;
   private SpriteFrames sprites = null;
   public int holdTicks = 0;
   /**
    * Bucket edges for the angle. A match in bucket 16 (345 to 370) wraps to step 0.
    */
   private static int[] angleSteps = new int[]{0, 15, 37, 52, 75, 105, 127, 142, 165, 195, 217, 232, 255, 285, 307, 322, 345, 370};
   private static int[] transforms = new int[]{0, 0, 0, 7, 6, 6, 6, 2, 2, 3, 3, 4, 5, 5, 5, 1};

   public Tracker(CharacterSprites target, SpriteFrames sprites) {
      this.target = target;
      this.sprites = sprites;
   }

   public final void update() {
      if(this.target.primaryBody != null || this.target.secondaryBody != null) {
         int minX = 0;
         int minY = 0;
         int maxX = 0;
         int maxY = 0;
         if(this.target.primaryBody != null) {
            this.tx = this.target.primaryBody.x;
            this.ty = this.target.primaryBody.y - this.target.primaryBody.halfHeight / 4;
         } else if(this.target.secondaryBody != null) {
            this.tx = this.target.secondaryBody.x;
            this.ty = this.target.secondaryBody.y - this.target.secondaryBody.halfHeight / 4;
         }

         int dx = this.tx - this.x;
         int dy = this.ty - this.y;
         int shift = 4;
         // The shift sets the easing rate. Sums below 60, including any negative sum, use 3, which
         // moves half the gap per step; others use 4, which moves a quarter.
         if(dx + dy < 60) {
            shift = 3;
         } else if(dx + dy < 30) {
            shift = 2;
         }

         // ease toward the target, keeping the low four bits as fixed-point remainder
         if(this.x != this.tx) {
            // Gaps smaller than 5 pixels snap straight to the target.
            if(dx > 0 && dx < 5) {
               this.x = this.tx;
            } else if(dx < 0 && dx > -5) {
               this.x = this.tx;
            } else {
               // Trace with shift 4: a gap of 100 gives mx 400, x moves 25, and vx keeps 400&15 =
               // 0. The next gap of 75 gives 300, x moves 18, and 12 is carried into the following
               // step.
               this.mx = this.tx - this.x << 2;
               this.vx += this.mx;
               this.x += this.vx >> shift;
               this.vx &= 15;
            }
         }

         if(this.y != this.ty) {
            if(dy > 0 && dy < 5) {
               this.y = this.ty;
            } else if(dy < 0 && dy > -5) {
               this.y = this.ty;
            } else {
               this.my = this.ty - this.y << 2;
               this.vy += this.my;
               this.y += this.vy >> shift;
               this.vy &= 15;
            }
         }

         if(this.target.primaryBody != null) {
            // The stop box extends a quarter of the body's half-size on each side of the aim
            // point.
            minX = this.tx - this.target.primaryBody.halfWidth / 4;
            maxX = this.tx + this.target.primaryBody.halfWidth / 4;
            minY = this.ty - this.target.primaryBody.halfHeight / 4;
            maxY = this.ty + this.target.primaryBody.halfHeight / 4;
         } else if(this.target.secondaryBody != null) {
            minX = this.tx - this.target.secondaryBody.halfWidth / 4;
            maxX = this.tx + this.target.secondaryBody.halfWidth / 4;
            minY = this.ty - this.target.secondaryBody.halfHeight / 4;
            maxY = this.ty + this.target.secondaryBody.halfHeight / 4;
         }

         // A holdTicks of 1 becomes 0 here, and the tracker ends on this same tick wherever the
         // marker is.
         if(this.holdTicks > 0) {
            --this.holdTicks;
         }

         // Tracking continues only while ticks remain and the marker is outside the box; reaching
         // the inside of the box ends it early.
         if(this.holdTicks != 0 && (this.x < minX || this.x > maxX || this.y < minY || this.y > maxY)) {
            return;
         }
      }

      // Reached when tracking ends or when the target has neither body.
      this.target.lockedTarget = null;
      this.vy = this.vx = this.my = this.mx = this.ty = this.tx = this.y = this.x = 0;
      this.target.reset();
      if(this.target.dirty) {
         this.target.refresh();
      }

   }

   public final void draw(Graphics2 graphics) {
      int step = 0;
      // Screen y grows downward, so dy is negated before being passed to RandomUtil.angle.
      int angle = RandomUtil.angle(this.tx - this.x, -(this.ty - this.y));

      int i;
      // Bucket edges are inclusive on both sides, so a boundary angle such as 15 matches the lower
      // bucket first. For example, 60 falls in bucket 3 and draws frame 1 with transform 7. If
      // nothing matches, step stays 0.
      for(i = 0; i < angleSteps.length - 1; ++i) {
         if(angle >= angleSteps[i] && angle <= angleSteps[i + 1]) {
            if(i >= 16) {
               i = 0;
            }

            step = i;
            break;
         }
      }

      int frame = frameIndexes[step];
      // The marker is drawn centred on x and y.
      Draw.draw(graphics, this.sprites.frames[frame], this.x, this.y, transforms[step], Graphics.HCENTER | Graphics.VCENTER);
   }
}
