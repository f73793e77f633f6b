/*
 * Holds TileInfo frames sized by kind 0 to 3 (8, 18, 10 or 2 slots); other kinds leave frames
 * null.
 */
package unnamed;

public final class FrameSet {
  public TileInfo[] frames;
  public FrameSet(int kind) {
    if(kind == 0) {
      this.frames = new TileInfo[8];
    }
    if(kind == 1) {
      this.frames = new TileInfo[18];
    }
    if(kind == 2) {
      this.frames = new TileInfo[10];
    }
    if(kind == 3) {
      this.frames = new TileInfo[2];
    }
  }
}
