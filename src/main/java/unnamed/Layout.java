/*
 * Plain data record of size, edge, spacing, weight, anchor and offset values. Every int field
 * starts at 0, including the ones the constructor does not assign.
 */
package unnamed;

public final class Layout {
	public int width;
	public int height;
	public int left;
	public int top;
	public int right;
	public int bottom;
	public int spacing;
	public int weight;
	public int anchor;
	public int offsetX;
	public int offsetY;
	public int minWidth;
	public int minHeight;

	public Layout() {
		this.height = 0;
		this.width = 0;
		this.left = 0;
		this.top = 0;
		this.right = 0;
		this.anchor = 0;
		this.bottom = 0;
		this.spacing = 0;
		this.weight = 0;

	}
}
