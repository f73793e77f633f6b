/*
 * Abstract contract for one screen. GameCanvas2 forwards paint calls, key codes and pointer
 * coordinates, already divided by its scale, to the active subclass.
 */
package SeldaTor;

import javax.microedition.lcdui.Graphics;

public abstract class GameScreen {
	protected abstract void paint(Graphics g);

	protected abstract void keyPressed(int i);

	protected abstract void keyReleased(int i);

	protected abstract void pointerDragged(int x, int y);

	protected abstract void pointerPressed(int x, int y);

	protected abstract void pointerReleased(int x, int y);
}
