/*
 * Wraps an lcdui Graphics so that callers work in unscaled units. Every drawing and clipping call
 * multiplies its coordinates and sizes by the static scale, and the getters divide device values
 * back. For example, with scale 2, fillRect(10, 5, 20, 8) fills (20, 10, 40, 16), and an image 64
 * pixels wide reports width 32. Colours pass through unchanged. Because scale is static, every
 * instance and every image-size query uses the same factor.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Graphics2 {
   public Graphics graphics;
   /**
    * Used as the divisor in the getters, so it must not be zero.
    */
   public static int scale = 1;

   public Graphics2(Graphics graphicsContext) {
      this.graphics = graphicsContext;
   }

   /**
    * Leaves graphics null, so it must be assigned before any drawing call.
    */
   public Graphics2() {
   }

   public final void drawImage(Image img, int x, int y, int anchor) {
      x *= scale;
      y *= scale;
      this.graphics.drawImage(img, x, y, anchor);
   }

   public final void drawLine(int x1, int y1, int x2, int y2) {
      x1 *= scale;
      y1 *= scale;
      x2 *= scale;
      y2 *= scale;
      this.graphics.drawLine(x1, y1, x2, y2);
   }

   public final void drawRect(int x, int y, int width, int height) {
      x *= scale;
      y *= scale;
      width *= scale;
      height *= scale;
      this.graphics.drawRect(x, y, width, height);
   }

   /**
    * Source coordinates are scaled as well, so the region is read from an image stored at scale
    * times the logical size. Width and height scale both the source region and the drawn result.
    */
   public final void drawRegion(Image source, int x_src, int y_src, int width, int height, int transform, int x_dest, int y_dest, int anchor) {
      x_dest *= scale;
      y_dest *= scale;
      x_src *= scale;
      y_src *= scale;
      width *= scale;
      height *= scale;
      this.graphics.drawRegion(source, x_src, y_src, width, height, transform, x_dest, y_dest, anchor);
   }

   public final void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
      x *= scale;
      y *= scale;
      width *= scale;
      height *= scale;
      arcWidth *= scale;
      arcHeight *= scale;
      this.graphics.drawRoundRect(x, y, width, height, arcWidth, arcHeight);
   }

   public final void fillRect(int x, int y, int width, int height) {
      x *= scale;
      y *= scale;
      width *= scale;
      height *= scale;
      this.graphics.fillRect(x, y, width, height);
   }

   public final void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight) {
      x *= scale;
      y *= scale;
      width *= scale;
      height *= scale;
      arcWidth *= scale;
      arcHeight *= scale;
      this.graphics.fillRoundRect(x, y, width, height, arcWidth, arcHeight);
   }

   /**
    * Integer division truncates: a device translation of 7 at scale 2 reads back as 3.
    */
   public final int getOriginX() {
      return this.graphics.getTranslateX() / scale;
   }

   public final int getOriginY() {
      return this.graphics.getTranslateY() / scale;
   }

   public final void setClip(int x, int y, int width, int height) {
      x *= scale;
      y *= scale;
      width *= scale;
      height *= scale;
      this.graphics.setClip(x, y, width, height);
   }

   public final void setColor(int rgbColor) {
      this.graphics.setColor(rgbColor);
   }

   public final void translate(int x, int y) {
      x *= scale;
      y *= scale;
      this.graphics.translate(x, y);
   }

   public static int getImageWidth(Image img) {
      return img.getWidth() / scale;
   }

   public static int getImageHeight(Image img) {
      return img.getHeight() / scale;
   }
}
