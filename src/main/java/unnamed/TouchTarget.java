/*
 * Screen point with value, tag and flag fields. containsTarget() reports whether the point lies in
 * the panel rectangle, extended 30 pixels below, while the shared mapObject is not of type 8.
 */
package unnamed;

public final class TouchTarget
{
	public int x;

    public int y;

    public int value;

    public int tag;

    public byte flag;

    public static MapObject mapObject;

    public final boolean containsTarget()
    {
        // All edges are inclusive: with panelY 100 and height 50, y from 100 to 180 passes.
        if (this.x < GameState.panelX || this.x > GameState.panelX + GameState.panelWidth || this.y < GameState.panelY
                || this.y > GameState.panelY + GameState.panelHeight + 30 || mapObject != null && mapObject.type == 8) return false;
        return true;
    }


    public TouchTarget(final int x, final int y)
    {
        this.tag = 0;
        this.flag = 0;
        this.x = x;
        this.y = y;
    }
}
