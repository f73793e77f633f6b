/*
 * Timed overlay for an icon. draw renders the owner's total, then covers it with a dark 18-pixel
 * box that shrinks as time passes since startTime. isActive reports whether duration milliseconds
 * have not yet elapsed.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import SeldaTor.GameCanvas;

public final class Cooldown {
	public boolean flashing;
	public short kind;
	public int x;
	public int y;
	public int duration;
	public long startTime;
	public int width;
	public int height;
	public Ref refs[];
	public int iconId;
	public int level;
	public Info owner;

	public Cooldown() {
		flashing = false;
	}

	public final void draw(int cx, int cy, Graphics2 g) {
		Draw.draw(g, owner.total,cx, cy, 0, Graphics.HCENTER | Graphics.VCENTER);
		long elapsed;
		if ((elapsed = System.currentTimeMillis() - startTime) < duration) {
			g.setColor(0x333333);
			if (flashing && (GameCanvas.frameCount % 6) > 2) {
				g.setColor(0x444444);
			}
			// The top of the box moves down with elapsed time. For example, at 500 of 1000 ms, h
			// is 9, so only the lower 9 rows stay covered.
			int h = (int)(elapsed * 18L / duration);
			g.fillRect(cx - 9, (cy - 9) + h, 18, 18 - h);
		} else {
			flashing = false;
		}
	}

	public final boolean isActive() {
		return (System.currentTimeMillis()-startTime) < duration;
	}
}
