/*
 * Wraps a small system font in one style with a default colour. Coordinates are converted to
 * device pixels by multiplying by Graphics2.scale, and measured heights and widths are converted
 * back by dividing. Most of the named styles point to the same plain white instance. titleFont and
 * valueFont are separate bold yellow instances, and bubbleFont, which wrapper also uses, is plain
 * black. wrap() and splitLines() produce lines that fit a width in logical units.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A text style: a system font and its colour. Anchor 0 is left, 1 right, 2 centred; y is the top
 * of the text. Widths are in the logical units of Graphics2.
 */
public class FontHolder {
	public static FontHolder font = new FontHolder(Font.STYLE_PLAIN, 0xffffff);
	public static FontHolder compactFont = font;
	public static FontHolder regularFont = font;
	public static FontHolder smallFont = font;
	public static FontHolder normalFont = font;
	public static FontHolder titleFont = new FontHolder(Font.STYLE_BOLD, 0xffff00);
	public static FontHolder nameFont = font;
	public static FontHolder valueFont = new FontHolder(Font.STYLE_BOLD, 0xffff00);
	public static FontHolder menuFont = font;
	public static FontHolder messageFont = font;
	public static FontHolder bubbleFont = new FontHolder(Font.STYLE_PLAIN, 0);
	// Chat lines are wrapped with this one.
	public static FontHolder wrapper = bubbleFont;
	public static FontHolder metrics = font;
	public static int infoColor = 0xc8c8c8;
	public static int nameColor = 0xffffff;
	private static final int[] anchors = {Graphics.LEFT | Graphics.TOP, Graphics.RIGHT | Graphics.TOP, Graphics.HCENTER | Graphics.TOP};
	private Font face;
	private int color;
	public int height;
	public int lineHeight;

	public FontHolder(int style, int color) {
		this.face = Font.getFont(Font.FACE_SYSTEM, style, Font.SIZE_SMALL);
		this.color = color;
		// Integer division rounds down, so a 13-pixel font at scale 2 gives height 6 and
		// lineHeight 8.
		this.height = this.face.getHeight() / Graphics2.scale;
		this.lineHeight = this.height + 2;
	}

	public void drawString(Graphics2 g, String text, int x, int y, int anchor) {
		drawString(g, text, x, y, anchor, this.color);
	}

	public void drawString(Graphics2 g, String text, int x, int y, int anchor, int color) {
		// The font is set on every call because all instances draw through the same shared
		// Graphics, which keeps whatever font was set last.
		g.graphics.setFont(this.face);
		g.setColor(color);
		// anchor must be 0, 1 or 2. Any other value throws ArrayIndexOutOfBoundsException.
		g.graphics.drawString(text, x * Graphics2.scale, y * Graphics2.scale, anchors[anchor]);
	}

	public void draw(Graphics2 g, String text, int x, int y, int anchor) {
		drawString(g, text, x, y, anchor);
	}

	public int stringWidth(String text) {
		return this.face.stringWidth(text) / Graphics2.scale;
	}

	public int width(String text) {
		return stringWidth(text);
	}

	public String[] wrap(String text, int maxWidth) {
		ItemList lines = splitLines(text, maxWidth);
		String[] result = new String[lines.size()];
		lines.copyInto(result);
		return result;
	}

	public String[] wrapText(String text, int maxWidth) {
		return wrap(text, maxWidth);
	}

	/**
	 * Breaks at the last space that fits, or inside a word too long for a line, and at '\n'.
	 */
	public ItemList splitLines(String text, int maxWidth) {
		ItemList lines = new ItemList();
		int start = 0;
		int lastSpace = -1;
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			if (c == '\n') {
				lines.addElement(text.substring(start, i));
				start = i + 1;
				lastSpace = -1;
				continue;
			}
			if (c == ' ') {
				lastSpace = i;
			}
			// The width is measured from start through i inclusive. The i > start test keeps at
			// least one character per line, so a single character wider than maxWidth still moves
			// start forward instead of looping forever.
			if (i > start && this.face.substringWidth(text, start, i + 1 - start) / Graphics2.scale > maxWidth) {
				// A space exactly at start does not count, since breaking there would give an
				// empty line. For example, if "ab c" is too wide, the line "ab" is emitted, the
				// space is dropped, and start moves to 'c'.
				if (lastSpace > start) {
					lines.addElement(text.substring(start, lastSpace));
					start = lastSpace + 1;
				} else {
					lines.addElement(text.substring(start, i));
					start = i;
				}
				lastSpace = -1;
			}
		}
		// The remainder is always added, so empty text gives one empty line and text ending in
		// '\n' gives a final empty line.
		lines.addElement(text.substring(start));
		return lines;
	}
}
