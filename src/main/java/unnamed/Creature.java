/*
 * Creature is a GameObject whose look comes from a SpriteInfo picked out of the static infos
 * table. draw() shows nothing for invisible creatures or typeId 15, and passes nonzero drawMode to
 * GameObject.draw. Kinds 13, 31 and 27 get a single fixed sprite. All other kinds are built from
 * three frame-set parts placed through GameObject.offsets, followed by an optional overlay
 * animation and a name label. updateAnimation() picks that overlay (frame set 57 or 62) from the
 * player's mode, level and sequence, and resetAnimations() clears it on every creature in
 * GameState.creatures.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class Creature extends GameObject {
  /**
   * Type record taken from infos by the constructor's index argument, not by typeId; draw returns
   * early when it is null.
   */
  public SpriteInfo info;
  /**
   * Shared table that must be filled before any Creature is constructed, since the constructor
   * indexes it directly and an index past its end throws.
   */
  public static SpriteInfo[] infos;
  
  public Creature(int typeId, int x, int y, int index) {
    this.x = x;
    this.y = y;
    this.typeId = typeId;
    this.info = infos[index];
  }

  public final void draw(Graphics2 graphics) {
    if(!this.isVisible() || this.typeId == 15) {
      return;
    }
    if(this.drawMode != 0) {
      super.draw(graphics);
      return;
    }
    if(this.info == null) {
      return;
    }
    // Kinds 13, 31 and 27 skip part composition, overlay and name label. When this creature is the
    // player's target, a marker sprite is drawn one pixel above its top edge (y - height - 1).
    if(this.info.kind == 13) {
      if(GameObject.getPlayer().target != null && GameObject.getPlayer().target.equals(this)) {
        Draw.drawSprite(graphics, 988, this.x, (this.y - this.height) - 1, 0, Graphics.BOTTOM | Graphics.HCENTER);
      }
      Draw.drawSprite(graphics, 1060, this.x, this.y, 0, Graphics.BOTTOM | Graphics.HCENTER);
      // Kind 13 also prints the player's coins count from CharacterSprites, raised 12 px plus one
      // font height above the base y.
      FontHolder.valueFont.drawString(graphics, String.valueOf(CharacterSprites.getInstance().coins), this.x, (this.y - 10) - 2 - FontHolder.metrics.height, 2);
      return;
    }
    if(this.info.kind == 31) {
      if(GameObject.getPlayer().target != null && GameObject.getPlayer().target.equals(this)) {
        Draw.drawSprite(graphics, 988, this.x, (this.y - this.height) - 1, 0, Graphics.BOTTOM | Graphics.HCENTER);
      }
      Draw.drawSprite(graphics, 1291, this.x, this.y, 0, Graphics.BOTTOM | Graphics.HCENTER);
      return;
    }
    if(this.info.kind == 27) {
      if(GameObject.getPlayer().target != null && GameObject.getPlayer().target.equals(this)) {
        Draw.drawSprite(graphics, 988, this.x, (this.y - this.height) - 1, 0, Graphics.BOTTOM | Graphics.HCENTER);
      }
      Draw.drawSprite(graphics, 1224, this.x, this.y, 0, Graphics.BOTTOM | Graphics.HCENTER);
      return;
    }
    // Each part p uses offsets[direction][p] as {frame index, x offset, y offset}, plus that
    // frame's own flagX/flagY. For example, with x offset 5 and flagX 2, a facing-1 creature draws
    // the part's left edge at x+7.
    FrameSet partA = GameState.tileSets[this.info.frameSetA];
    FrameSet partB = GameState.tileSets[this.info.frameSetB];
    FrameSet partC = GameState.tileSets[this.info.frameSetC];
    if(this.facing == 1) {
      Draw.drawSprite(graphics, partA.frames[GameObject.offsets[this.direction][0][0]].tileId, this.x + GameObject.offsets[this.direction][0][1] + partA.frames[GameObject.offsets[this.direction][0][0]].flagX, this.y - GameObject.offsets[this.direction][0][2] + partA.frames[GameObject.offsets[this.direction][0][0]].flagY, 0, 0);
      Draw.drawSprite(graphics, partB.frames[GameObject.offsets[this.direction][1][0]].tileId, this.x + GameObject.offsets[this.direction][1][1] + partB.frames[GameObject.offsets[this.direction][1][0]].flagX, this.y - GameObject.offsets[this.direction][1][2] + partB.frames[GameObject.offsets[this.direction][1][0]].flagY, 0, 0);
      Draw.drawSprite(graphics, partC.frames[GameObject.offsets[this.direction][2][0]].tileId, this.x + GameObject.offsets[this.direction][2][1] + partC.frames[GameObject.offsets[this.direction][2][0]].flagX, this.y - GameObject.offsets[this.direction][2][2] + partC.frames[GameObject.offsets[this.direction][2][0]].flagY, 0, 0);
    } else {
      // For any facing other than 1, the x offsets are subtracted and the sprite is drawn with
      // transform 2 and a TOP|RIGHT anchor. With the same numbers, the part's right edge lands at
      // x-7, so the layout mirrors around x.
      Draw.drawSprite(graphics, partA.frames[GameObject.offsets[this.direction][0][0]].tileId, this.x - GameObject.offsets[this.direction][0][1] - partA.frames[GameObject.offsets[this.direction][0][0]].flagX, this.y - GameObject.offsets[this.direction][0][2] + partA.frames[GameObject.offsets[this.direction][0][0]].flagY, 2, Graphics.TOP | Graphics.RIGHT);
      Draw.drawSprite(graphics, partB.frames[GameObject.offsets[this.direction][1][0]].tileId, this.x - GameObject.offsets[this.direction][1][1] - partB.frames[GameObject.offsets[this.direction][1][0]].flagX, this.y - GameObject.offsets[this.direction][1][2] + partB.frames[GameObject.offsets[this.direction][1][0]].flagY, 2, Graphics.TOP | Graphics.RIGHT);
      Draw.drawSprite(graphics, partC.frames[GameObject.offsets[this.direction][2][0]].tileId, this.x - GameObject.offsets[this.direction][2][1] - partC.frames[GameObject.offsets[this.direction][2][0]].flagX, this.y - GameObject.offsets[this.direction][2][2] + partC.frames[GameObject.offsets[this.direction][2][0]].flagY, 2, Graphics.TOP | Graphics.RIGHT);
    }
    // The overlay shows only after updateAnimation has set an animation and frameIndex 0;
    // resetAnimations sets frameIndex to -1 to hide it.
    if(this.frameIndex >= 0 && this.animation != null && this.drawMode == 0) {
      Draw.drawSprite(graphics, this.animation.frames[this.frameIndex].tileId, this.x + this.animation.frames[this.frameIndex].flagX, this.y + this.animation.frames[this.frameIndex].flagY, 0, Graphics.HCENTER | Graphics.VCENTER);
      // advance the overlay animation every second tick
      if(SeldaTor.GameCanvas.instance.tickCount % 2 == 0) {
        this.frameIndex++;
        // Wraps to the first frame, so a 4-frame overlay cycles 0,1,2,3,0 every eight even ticks.
        if(this.frameIndex >= this.animation.frames.length) {
          this.frameIndex = 0;
        }
      }
    }
    // A targeted creature's name moves 4 px higher than usual (7 instead of 3) to make room for
    // the marker drawn at y - height - 2.
    if(GameObject.getPlayer().target != null && GameObject.getPlayer().target.equals(this)) {
      FontHolder.nameFont.drawString(graphics, this.info.name, this.x, (this.y - this.height) - FontHolder.metrics.height - 7, 2, FontHolder.nameColor);
      Draw.drawSprite(graphics, 988, this.x, (this.y - this.height) - 2, 0, Graphics.BOTTOM | Graphics.HCENTER);
    } else {
      FontHolder.nameFont.drawString(graphics, this.info.name, this.x, (this.y - this.height) - 3 - FontHolder.metrics.height, 2, FontHolder.nameColor);
    }
  }

  /**
   * Clearing animation lets updateAnimation choose an overlay again, and frameIndex -1 stops draw
   * from showing the old one meanwhile.
   */
  public static void resetAnimations() {
    for(int i = 0; i < GameState.creatures.size(); i++) {
      Creature creature = (Creature)GameState.creatures.elementAt(i);
      creature.animation = null;
      creature.frameIndex = -1;
    }
  }

  /**
   * Chooses an overlay only while none is set, then always runs the base GameObject update.
   */
  public final void updateAnimation() {
    if(this.animation == null) {
      // Maps player level 1 to 6 onto kinds 9,9,10,10,11,11; index 0 is unused because level 0 is
      // rejected first, and levels above 6 index past the table.
      byte[] kindMap = { -1, 9, 9, 10, 10, 11, 11 };
      // The kindMap lookup runs only when mode is 9 or 10 and level is above 0. For example, mode
      // 9 at level 3 gives kind 10, so a kind-10 creature takes the else branches below, while any
      // other creature falls back to comparing with GameState.activeKind.
      if(GameObject.getPlayer().mode < 9 || GameObject.getPlayer().mode > 10 || GameObject.getPlayer().stats.level <= 0 || kindMap[GameObject.getPlayer().stats.level] != this.info.kind) {
        GameState.refreshAll();
        byte activeKind = GameState.activeKind();
        if(GameObject.getPlayer().sequence == null && activeKind == this.info.kind) {
          this.animation = GameState.frameSets[57];
          this.frameIndex = 0;
        } else if(GameObject.getPlayer().sequence != null && activeKind == this.info.kind) {
          // On the last step of the player's sequence (step + 1 equals the frame count) frame set
          // 62 is used; otherwise it is 57.
          if(GameObject.getPlayer().sequence.step + 1 == GameObject.getPlayer().sequence.frames.length) {
            this.animation = GameState.frameSets[62];
          } else {
            this.animation = GameState.frameSets[57];
          }
          this.frameIndex = 0;
        }
      } else if(GameObject.getPlayer().sequence == null) {
        this.animation = GameState.frameSets[57];
        this.frameIndex = 0;
      } else if(GameObject.getPlayer().sequence != null) {
        if(GameObject.getPlayer().sequence != null && GameObject.getPlayer().sequence.step + 1 == GameObject.getPlayer().sequence.frames.length) {
          this.animation = GameState.frameSets[62];
          this.frameIndex = 0;
        }
      }
    }
    super.updateAnimation();
  }
}
