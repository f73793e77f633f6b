/*
 * Base for screens with up to three soft keys. handleKey() maps raw key codes onto slots of the
 * canvas's shared keyPressed and keyHeld arrays. update() then consumes a held slot or a pointer
 * press on the matching item, runs that item's action, and clears input for the frame. render()
 * resets translation and clip before drawing the status bar and soft-key slots. Subclasses call
 * these methods after their own field handling.
 */
package unnamed;

public abstract class BaseScreen
{
	/**
	 * Any of the three keys may be null, and update() then skips that slot.
	 */
	MenuItem leftKey;

    MenuItem centerKey;

    MenuItem rightKey;

    public void render(final Graphics2 graphics)
    {
        // Undoes any origin offset left by earlier drawing, so the HUD is drawn in absolute screen
        // coordinates.
        graphics.translate(-graphics.getOriginX(), -graphics.getOriginY());
        graphics.setClip(0, 0, SeldaTor.GameCanvas.screenWidth, SeldaTor.GameCanvas.screenHeight);
        Hud.drawStatusBar(graphics);
        Hud.drawItemSlots(graphics, this.leftKey, this.centerKey, this.rightKey);
    }

    public void handleKey(final int key)
    {
        // Each case maps two codes onto one slot: -38/-1 to 2, -39/-2 to 8, 10/-5 to 5, -21/-6 to
        // 12 and -22/-7 to 13. All other codes are ignored here.
        switch (key)
        {
            case -38:
            case -1:
                SeldaTor.GameCanvas.keyPressed[2] = true;
                SeldaTor.GameCanvas.keyHeld[2] = true;
                break;
            case -39:
            case -2:
                SeldaTor.GameCanvas.keyPressed[8] = true;
                SeldaTor.GameCanvas.keyHeld[8] = true;
                break;
            case 10:
            case -5:
                SeldaTor.GameCanvas.keyPressed[5] = true;
                SeldaTor.GameCanvas.keyHeld[5] = true;
                break;
            case -21:
            case -6:
                SeldaTor.GameCanvas.keyPressed[12] = true;
                SeldaTor.GameCanvas.keyHeld[12] = true;
                break;
            case -22:
            case -7:
                SeldaTor.GameCanvas.keyPressed[13] = true;
                SeldaTor.GameCanvas.keyHeld[13] = true;
                break;
        }
    }

    public void update()
    {
        // Checks run in the order center, left, right. Each one clears its slot and the pointer
        // flags before calling perform(), so one press fires that action once.
        if (this.centerKey != null && (SeldaTor.GameCanvas.keyHeld[5] || GameScreen.isPressed(centerKey)))
        {
        	SeldaTor.GameCanvas.keyHeld[5] = false;
        	SeldaTor.GameCanvas.pointerHeld = false;
            GameScreen.activeButton = -1;
        	SeldaTor.GameCanvas.pointerPressed = false;

            if (this.centerKey != null) this.centerKey.perform();
            GameScreen.activeButton = -1;
        }

        if (this.leftKey != null && (SeldaTor.GameCanvas.keyHeld[12] || GameScreen.isPressed(leftKey)))
        {
        	SeldaTor.GameCanvas.keyHeld[12] = false;
        	SeldaTor.GameCanvas.pointerHeld = false;
            GameScreen.activeButton = -1;
        	SeldaTor.GameCanvas.pointerPressed = false;

            if (this.leftKey != null) this.leftKey.perform();
            GameScreen.activeButton = -1;
        }

        if (this.rightKey != null && (SeldaTor.GameCanvas.keyHeld[13] || GameScreen.isPressed(rightKey)))
        {
        	SeldaTor.GameCanvas.keyHeld[13] = false;
        	SeldaTor.GameCanvas.pointerHeld = false;
        	SeldaTor.GameCanvas.pointerPressed = false;
            GameScreen.activeButton = -1;

            if (this.rightKey != null) this.rightKey.perform();
            GameScreen.activeButton = -1;
        }
    	// Input is cleared and the frame flushed on every call, whether or not a key fired.
    	SeldaTor.GameCanvas.clearInput();
        SeldaTor.GameCanvas.flushFrame();
    }
}
