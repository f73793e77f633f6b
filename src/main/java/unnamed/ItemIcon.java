/*
 * Draws one item icon, looked up by key in a shared cache, at a grid cell unless items are hidden.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

import javax.microedition.lcdui.Image;

public final class ItemIcon
{
	public int key;

    private int x;

    private int y;

    /**
     * Cells are 24 pixels apart: cell (1, 2) gives x 36, y 75, used as the bottom-centre anchor.
     */
    public ItemIcon(final int n, final int n2)
    {
        this.x = n * 24 + 12;
        this.y = n2 * 24 + 24 + 3;
    }

    private Object loadIcon()
    {
        Object o;
        if ((o = Constants.iconCache.get(String.valueOf(this.key))) != null) return o;
        return null;
    }


    public final void render(final Graphics2 graphics)
    {
        // Nothing is drawn when the cache holds no entry for the key.
        if (!Settings.hideItems && this.loadIcon() != null) graphics.drawImage((Image) this.loadIcon(), this.x, this.y, Graphics.BOTTOM | Graphics.HCENTER);
    }
}
