/*
 * Mutable coordinates plus size fields. Both constructors leave offset, width, height and span at
 * 0.
 */
package unnamed;

public final class Position {
	public int x;
	public int y;
	public int offset;
	public int width;
	public int height;
	public int span;
	public Position(){
		this.offset = 0;
		this.x = 0;
		this.y = 0;
	}

	public Position(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
