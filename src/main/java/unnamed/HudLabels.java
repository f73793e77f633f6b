package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * Anchors of the wide-mode window-frame corners and of the title image on the top edge.
 */
public class HudLabels {
	public static int frameTopRight = Graphics.TOP | Graphics.RIGHT;
	public static int frameBottomLeft = Graphics.BOTTOM | Graphics.LEFT;
	public static int frameBottomRight = Graphics.BOTTOM | Graphics.RIGHT;
	public static int titleFrame = Graphics.HCENTER | Graphics.VCENTER;
}
