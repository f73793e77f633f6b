/*
 * Full-screen canvas that forwards painting and key and pointer input to its GameScreen. Pointer
 * coordinates are divided by a scale factor before they are passed on, and paint draws the
 * settings debug overlay over the screen.
 */
package SeldaTor;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import unnamed.Settings;
import unnamed.Graphics2;

public final class GameCanvas2 extends Canvas {

	public static GameCanvas2 current;
	/**
	 * Every paint and input callback calls this field without a null check, so it must be set
	 * before the first event arrives.
	 */
	GameScreen screen;

	// <editor-fold defaultstate="collapsed" desc="constructor">
	public GameCanvas2(){
		this.setFullScreenMode(true);
		// Both branches set scale to 1. viewWidth and viewHeight get the screen size plus 2 only
		// on screens larger than 320x480 pixels; on smaller screens they stay 0.
		if (this.getWidth() * this.getHeight() > 1440 * 1440) {
			scale = 1;
			viewWidth = getWidth() / scale + 2;
			viewHeight = getHeight() / scale + 2;
		} else if (this.getWidth() * this.getHeight() > 320 * 480) {
			scale = 1;
			viewWidth = getWidth() / scale + 2;
			viewHeight = getHeight() / scale + 2;
		}
		Graphics2.scale = scale;
	}
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="paint">
	protected final void paint(Graphics g) {
		screen.paint(g);
		Settings.getInstance().drawDebugInfo(g);
	}
	// </editor-fold>

	// <editor-fold defaultstate="collapsed" desc="input">
	protected final void keyPressed(int i) {
		screen.keyPressed(i);
	}

	protected final void keyReleased(int i) {
		screen.keyReleased(i);
	}

	protected final void pointerDragged(int x, int y) {
		x = x / scale;
		y = y / scale;
		screen.pointerDragged(x, y);
	}

	protected final void pointerPressed(int x, int y) {
		x = x / scale;
		y = y / scale;
		screen.pointerPressed(x, y);
	}

	protected final void pointerReleased(int x, int y) {
		x = x / scale;
		y = y / scale;
		screen.pointerReleased(x, y);
	}
	// </editor-fold>

	private int scale = 1;
	private int viewWidth;
	private int viewHeight;
	/**
	 * While scale is 1, the live canvas height is returned, so the stored viewHeight is only used
	 * for larger scales.
	 */
	public final int getViewHeight(){
		if (scale == 1) {
			return this.getHeight();
		}
		return viewHeight;
	}
	public final int getViewWidth(){
		if (scale == 1) {
			return this.getWidth();
		}
		return viewWidth;
	}
}
