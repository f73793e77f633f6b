/*
 * A menu button that holds a position, a size, a label or image, and a command id with an optional
 * parameter. perform dispatches the command, and paint draws the item. When a listener is set,
 * perform passes the id and param to it alone. Otherwise it calls MenuController.handleCommand and
 * then GameState.onCommand.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuItem
{
	public int x = 0;
	public int y = 0;
	public String text;
	public int commandId;
	/**
	 * Each constructor starts from these GameScreen defaults. The first constructor sets them again.
	 */
	public int width = GameScreen.buttonWidth;
	public int height = GameScreen.buttonHeight;
	public Image image;
	public Object param;
	public MenuListener listener;
	public String[] lines;
	public boolean focused = false;

	public MenuItem(String text, MenuListener listener, int commandId, int x, int y)
	{
		this.text = text;
		this.commandId = commandId;
		this.listener = listener;
		this.param = null;
		this.x = x;
		this.y = y;
		this.width = GameScreen.buttonWidth;
		this.height = GameScreen.buttonHeight;
	}

	public MenuItem(String text, MenuListener listener, int commandId, Object param)
	{
		this.text = text;
		this.commandId = commandId;
		this.listener = listener;
		this.param = param;
	}

	public MenuItem(String text, int commandId, Object param)
	{
		this.text = text;
		this.commandId = commandId;
		this.param = param;
	}

	public MenuItem(String text, int commandId)
	{
		this.text = text;
		this.commandId = commandId;
	}

	/**
	 * Builds a label that perform ignores, because its command id is 0.
	 */
	public MenuItem(String text, int x, int y)
	{
		this.text = text;
		this.commandId = 0;
		this.x = x;
		this.y = y;
	}

	public final void perform()
	{
		// Ids of zero or below do nothing, which covers every item built by the (text, x, y)
		// constructor.
		if (this.commandId <= 0)
			return;
		if (this.listener != null)
			this.listener.onEvent(this.commandId, this.param);
		else
		{
			// The instance returned here is discarded; handleCommand is called statically.
			MenuController.getInstance();
			MenuController.handleCommand(this.commandId);
			GameState.getInstance().onCommand(this.commandId, this.param);
		}
	}

	public final void paint(Graphics2 g)
	{
		if (this.image != null)
		{
			// Adding half the image's size to x and y centres the image on that point, so x and y
			// mark the image's top-left corner.
			g.drawImage(this.image, this.x + Graphics2.getImageWidth(this.image) / 2, this.y + Graphics2.getImageHeight(this.image) / 2, Graphics.HCENTER | Graphics.VCENTER);
			return;
		}
		if (this.text != "")
			if (!this.focused)
				g.drawImage(GameState.buttonImage, this.x, this.y, 0);
			else
				g.drawImage(GameState.buttonFocusImage, this.x, this.y, 0);
		// The label is drawn 36 px right of and 6 px below the item's corner, whether or not a
		// background was drawn.
		FontHolder.menuFont.drawString(g, this.text, this.x + 36, this.y + 6, 2);
	}
}
