package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Anchor for icons drawn around their centre point.
 */
public class Palette {
	public static int base = Graphics.HCENTER | Graphics.VCENTER;
}
