/*
 * Outcome of one Scroller.update call. target starts at -1, meaning no cell is selected.
 */
package unnamed;

public final class MoveResult {
	public boolean moved;
	public int target;
	public boolean snapped;
	public MoveResult() {
		target = -1;
		snapped = false;
	}
}
