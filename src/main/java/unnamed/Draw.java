package unnamed;

import java.util.Hashtable;
import javax.microedition.lcdui.Image;

/**
 * Draws sprites by id. Each sprite is the bundled image /sprite/<id>.png, loaded once into a
 * cache; a sprite without an image draws nothing.
 */
public class Draw {
	private static Hashtable images = new Hashtable();
	// Cached for ids whose image is missing, so the load is not retried every frame.
	private static final Object missing = new Object();

	public static void draw(Graphics2 g, int spriteId, int x, int y, int transform, int anchor) {
		drawImage(g, getImage(spriteId), x, y, transform, anchor);
	}

	public static void drawSprite(Graphics2 g, int spriteId, int x, int y, int transform, int anchor) {
		draw(g, spriteId, x, y, transform, anchor);
	}

	public static void drawImage(Graphics2 g, Image image, int x, int y, int transform, int anchor) {
		if (image != null) {
			// Draws the whole image with the given transform; a null image draws nothing.
			g.drawRegion(image, 0, 0, Graphics2.getImageWidth(image), Graphics2.getImageHeight(image), transform, x, y, anchor);
		}
	}

	public static boolean isImageReady(Image image) {
		return image != null;
	}

	public static void clearImageCache() {
		images.clear();
	}

	/**
	 * Any exception while loading caches the missing marker, and the image is not retried until
	 * clearImageCache. The method then returns null, which drawImage skips.
	 */
	public static Image getImage(int spriteId) {
		// Hashtable keys must be objects, so the int id is wrapped.
		Integer key = new Integer(spriteId);
		Object image = images.get(key);
		if (image == null) {
			try {
				image = Image.createImage("/sprite/" + spriteId + ".png");
			} catch (Exception e) {
				image = missing;
			}
			images.put(key, image);
		}
		return image == missing ? null : (Image) image;
	}
}
