/*
 * Cuts an image into equal vertical rows of width×height and draws one row by index. For example,
 * an image 96 pixels tall with height 32 gives rows at offsets 0, 32 and 64, and leftover pixels
 * short of a full row are ignored.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class SpriteSheet {
   private Image im;
   private int imh;
   private int[] offsets;
   private int rowCount;
   private int width;
   private int height;

   public SpriteSheet(Image image, int width, int height) {
      this.im = image;
      this.width = width;
      this.height = height;
      this.imh = image.getHeight();
      this.rowCount = this.imh / height;
      this.offsets = new int[this.rowCount];

      for(int i = 0; i < this.rowCount; ++i) {
         this.offsets[i] = i * height;
      }

   }

   /**
    * A row index out of range draws nothing. The source x is always 0, so only the image's
    * left-most width is used.
    */
   public final void draw(int rowIndex, int x, int y, int transform, int anchor, Graphics2 graphics) {
      if(rowIndex >= 0 && rowIndex < this.rowCount) {
         graphics.drawRegion(this.im, 0, this.offsets[rowIndex], this.width, this.height, transform, x, y, anchor);
      }

   }
}
