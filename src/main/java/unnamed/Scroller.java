/*
 * Per-frame touch scrolling for a list or grid. configure sets the viewport, cell size and scroll
 * range. update reads GameCanvas pointer state to drag, pick a cell on a tap or long press, or
 * start a fling, and step then eases the visible offset toward its target. clipTo and clipToView
 * prepare a Graphics2 so content drawn in list coordinates appears shifted by the offset. Only one
 * axis moves, chosen by vertical.
 */
package unnamed;

import SeldaTor.GameCanvas;

// Drag and fling scrolling of a list viewport
public final class Scroller {
	
	/**
	 * Offsets actually drawn. They may overshoot 0..max while dragging. update, step and centerOn
	 * keep targetX and targetY clamped, and step eases the offsets toward them.
	 */
	public int offsetX;
	public int offsetY;
	
	private int targetX;
	private int targetY;
	private int velX;
	private int velY;
	/**
	 * Sub-pixel remainders, in sixteenths, carried between step calls so that small easing steps
	 * still add up.
	 */
	private int fracX;
	private int fracY;
	
	public int viewX;
	public int viewY;
	public int viewWidth;
	public int viewHeight;
	
	/**
	 * Scroll limits set by configure as content size minus view size, never below 0.
	 */
	private int maxX;
	private int maxY;
	
	public static Scroller shared;
	
	/**
	 * Frames the pointer has stayed down during this drag. More than 5 frames at the start
	 * position counts as a long press.
	 */
	private int holdFrames;
	/**
	 * Pointer coordinate at touch-down. It is set to -1000 once a cell has been picked, so the
	 * same press cannot pick again.
	 */
	private int lastTouch;
	/**
	 * Last three pointer positions on the active axis, newest first, used for per-frame deltas and
	 * fling speed.
	 */
	private int[] history = new int[3];
	
	private boolean dragging;
	/**
	 * True if a fling was still running when this touch began. Such a touch only stops the fling
	 * and cannot pick a cell.
	 */
	private boolean wasMoving;
	/**
	 * Fling speed in hundredths of a pixel per step, so -1000 moves the target 10 pixels toward 0
	 * on each step.
	 */
	private int momentum;
	private int snapIndex;
	
	public int cellSize;
	private int columns;
	
	private boolean vertical = true;
	public Scroller() {
	}

	/**
	 * Zeroes offsets, targets, easing, limits and view size. It keeps viewX, viewY, cellSize,
	 * columns and the touch and fling state.
	 */
	public final void reset() {
		this.targetX = 0;
		this.targetY = 0;
		this.offsetX = 0;
		this.offsetY = 0;
		this.velX = 0;
		this.velY = 0;
		this.fracX = 0;
		this.fracY = 0;
		this.maxX = 0;
		this.maxY = 0;
		this.viewWidth = 0;
		this.viewHeight = 0;
	}

	/**
	 * The clip is set before the translation is reset, so px and py are in the caller's current
	 * coordinates. The translates then cancel any existing origin and shift by the offset, so an
	 * item drawn at y 100 with offsetY 40 lands at 60.
	 */
	public final void clipTo(Graphics2 g, int px, int py, int w, int h) {
		g.setClip(px, py, w, h - 1);
		g.translate(-g.getOriginX(), -g.getOriginY());
		g.translate(-this.offsetX, -this.offsetY);
	}

	public final void clipToView(Graphics2 g) {
		g.setClip(this.viewX, this.viewY, this.viewWidth, this.viewHeight - 1);
		g.translate(-g.getOriginX(), -g.getOriginY());
		g.translate(-this.offsetX, -this.offsetY);
	}

	/**
	 * Call once per frame while GameCanvas pointer fields are current. The result carries the
	 * selected cell, snapped = true on the frame a tap or long press completes, and moved = true
	 * while a drag is in progress.
	 */
	public final MoveResult update() {
		MoveResult result = new MoveResult();
		int px = this.viewX;
		int py = this.viewY;
		int w = this.viewWidth;
		int h = this.viewHeight;
		boolean snapping = false;
		final int threshold = 5;
		// The horizontal branch below mirrors this one on X, except it always computes a
		// single-row cell index.
		if (vertical) {
			if (GameCanvas.pointerDown) {
				// A touch inside the view starts a drag. Filling history with the start position
				// makes the first delta 0.
				if (!dragging && GameCanvas.pointerInside(px, py, w, h)) {
					for (int i = 0; i < history.length; i++) {
						history[i] = GameCanvas.pointerY;
					}
					lastTouch = GameCanvas.pointerY;
					dragging = true;
					snapIndex = -1;
					wasMoving = momentum != 0;
					momentum = 0;
				} else if (dragging) {
					holdFrames++;
					// Long press: the pointer is back at its touch-down position after more than 5
					// frames and no fling was stopped. For example, cellSize 40, py 100, targetY
					// 80 and pointerY 150 pick cell (80 + 150 - 100) / 40 = 3.
					if (holdFrames > threshold && lastTouch == GameCanvas.pointerY && !wasMoving) {
						lastTouch = -1000;
						if (columns > 1) {
							// In a grid the index is row * columns + column, so row 3, column 2
							// with 4 columns gives cell 14.
							int row = (this.targetY + GameCanvas.pointerY - py) / this.cellSize;
							int column = (this.targetX + GameCanvas.pointerX - px) / this.cellSize;
							snapIndex = row * columns + column;
						} else {
							snapIndex = (this.targetY + GameCanvas.pointerY - py) / this.cellSize;
						}
					}
					int delta;
					// delta is assigned before the && test, so it is always set. Any movement
					// clears a cell picked by a long press.
					if ((delta = GameCanvas.pointerY - history[0]) != 0
						&& snapIndex != -1) {
						snapIndex = -1;
					}
					for (int i = history.length - 1; i > 0; i--) {
						history[i] = history[i - 1];
					}
					history[0] = GameCanvas.pointerY;
					// The target follows the finger but stays in 0..maxY, while offsetY below
					// moves freely, so the drawn content can pass the edges.
					this.targetY -= delta;
					if (this.targetY < 0) {
						this.targetY = 0;
					}
					if (this.targetY > this.maxY) {
						this.targetY = this.maxY;
					}
					// Beyond an edge the drawn offset moves half as far as the finger, so a
					// 10-pixel move shifts it 5.
					if (this.offsetY < 0 || this.offsetY > this.maxY) {
						delta /= 2;
					}
					this.offsetY -= delta;
				}
			}

			// Runs once when tapPending is set during a drag; the flag is cleared here, so each
			// release is handled once.
			if (GameCanvas.tapPending && dragging) {
				int delta = GameCanvas.pointerY - history[0];
				GameCanvas.tapPending = false;
				// Tap: the pointer moved under 20 pixels since the last frame and since
				// touch-down, and no fling was stopped. Motion stops at the current offset clamped
				// to the range, and the cell under the pointer is picked.
				if (RandomUtil.abs(delta) < 20 && RandomUtil.abs(GameCanvas.pointerY
					- lastTouch) < 20 && !wasMoving) {
					this.momentum = 0;
					this.targetY = this.offsetY < 0 ? 0 : this.offsetY > this.maxY ? this.maxY : this.offsetY;
					lastTouch = -1000;
					if (columns > 1) {
						int row = (this.targetY + GameCanvas.pointerY - py) / this.cellSize;
						int column = (this.targetX + GameCanvas.pointerX - px) / this.cellSize;
						snapIndex = row * columns + column;
					} else {
						snapIndex = (this.targetY + GameCanvas.pointerY - py) / this.cellSize;
					}
					holdFrames = 0;
					snapping = true;
				} else if (this.snapIndex != -1 && holdFrames > threshold) {
					holdFrames = 0;
					snapping = true;
				} else if (this.snapIndex == -1 && !wasMoving) {
					if (this.offsetY < 0) {
						this.targetY = 0;
					} else if (this.offsetY > this.maxY) {
						this.targetY = this.maxY;
					} else {
						int velocity;
						int factor;
						// The sum reduces to pointerY - history[2], the travel over recent frames.
						// A 25-pixel downward move gives momentum -1000, continuing the drag's
						// direction; 10 pixels or less either way gives no fling.
						if ((velocity = GameCanvas.pointerY - history[0] + (history[0] - history[1]) + (history[1] - history[2])) > 10) {
							factor = 10;
						} else if (velocity < -10) {
							factor = -10;
						} else {
							factor = 0;
						}
						this.momentum = -factor * 100;
					}
				}
				dragging = false;
				holdFrames = 0;
				GameCanvas.tapPending = false;
			}
		} else {
			if (GameCanvas.pointerDown) {
				if (!dragging && GameCanvas.pointerInside(px, py, w, h)) {
					for (int i = 0; i < history.length; i++) {
						history[i] = GameCanvas.pointerX;
					}
					lastTouch = GameCanvas.pointerX;
					dragging = true;
					snapIndex = -1;
					wasMoving = momentum != 0;
					momentum = 0;
				} else if (dragging) {
					holdFrames++;
					if (holdFrames > threshold && lastTouch == GameCanvas.pointerX
						&& !wasMoving) {
						lastTouch = -1000;
						snapIndex = (this.targetX + GameCanvas.pointerX - px)
							/ this.cellSize;
					}
					int delta;
					if ((delta = GameCanvas.pointerX - history[0]) != 0
						&& snapIndex != -1) {
						snapIndex = -1;
					}
					for (int i = history.length - 1; i > 0; i--) {
						history[i] = history[i - 1];
					}
					history[0] = GameCanvas.pointerX;
					this.targetX -= delta;
					if (this.targetX < 0) {
						this.targetX = 0;
					}
					if (this.targetX > this.maxX) {
						this.targetX = this.maxX;
					}
					if (this.offsetX < 0 || this.offsetX > this.maxX) {
						delta /= 2;
					}
					this.offsetX -= delta;
				}
			}
			if (GameCanvas.tapPending && dragging) {
				int delta = GameCanvas.pointerX - history[0];
				GameCanvas.tapPending = false;
				if (RandomUtil.abs(delta) < 20 && RandomUtil.abs(GameCanvas.pointerX
					- lastTouch) < 20 && !wasMoving) {
					this.momentum = 0;
					this.targetX = this.offsetX < 0 ? 0 : this.offsetX > this.maxX ? this.maxX : this.offsetX;
					lastTouch = -1000;
					snapIndex = (this.targetX + GameCanvas.pointerX - px)
						/ this.cellSize;
					holdFrames = 0;
					snapping = true;
				} else if (this.snapIndex != -1 && holdFrames > threshold) {
					holdFrames = 0;
					snapping = true;
				} else if (this.snapIndex == -1 && !wasMoving) {
					if (this.offsetX < 0) {
						this.targetX = 0;
					} else if (this.offsetX > this.maxX) {
						this.targetX = this.maxX;
					} else {
						int velocity;
						int factor;
						if ((velocity = GameCanvas.pointerX - history[0] + (history[0] - history[1]) + (history[1] - history[2])) > 10) {
							factor = 10;
						} else if (velocity < -10) {
							factor = -10;
						} else {
							factor = 0;
						}
						this.momentum = -factor * 100;
					}
				}
				dragging = false;
				holdFrames = 0;
				GameCanvas.tapPending = false;
			}
		}
		// snapIndex persists between calls, so target repeats the last pick until a new touch or
		// further movement clears it.
		result.target = this.snapIndex;
		result.snapped = snapping;
		result.moved = dragging;
		return result;
	}


	/**
	 * Call once per frame after update. It applies fling momentum to the target, then moves each
	 * offset a quarter of the way to its target. For example, target 100 from offset 0 goes 0, 25,
	 * 43, and so on.
	 */
	public final void step() {
		if (this.momentum != 0 && !dragging) {
			if (vertical) {
				// Inside the range the offset jumps with the target. At an edge only the target is
				// clamped, and the easing below brings the offset there.
				this.targetY += this.momentum / 100;
				if (this.targetY < 0) {
					this.targetY = 0;
				} else if (this.targetY > this.maxY) {
					this.targetY = this.maxY;
				} else {
					this.offsetY = this.targetY;
				}
			} else {
				this.targetX += this.momentum / 100;
				if (this.targetX < 0) {
					this.targetX = 0;
				} else if (this.targetX > this.maxX) {
					this.targetX = this.maxX;
				} else {
					this.offsetX = this.targetX;
				}
			}
			// Momentum decays 10% per step and stops once under 100 in magnitude, so a -1000 fling
			// lasts 22 steps.
			this.momentum = this.momentum * 9 / 10;
			if (this.momentum < 100 && this.momentum > -100) {
				this.momentum = 0;
			}
		}
		// Easing is skipped while dragging, because update moves the offset directly then. For
		// negative gaps, >> rounds down and & 15 keeps a 0..15 remainder.
		if (this.offsetX != this.targetX && !dragging) {
			this.velX = (this.targetX - this.offsetX) << 2;
			this.fracX += this.velX;
			this.offsetX += this.fracX >> 4;
			this.fracX &= 15;
		}
		if (this.offsetY != this.targetY && !dragging) {
			this.velY = (this.targetY - this.offsetY) << 2;
			this.fracY += this.velY;
			this.offsetY += this.fracY >> 4;
			this.fracY &= 15;
		}
	}


	/**
	 * Only the active axis limit is recomputed. For example, 25 cells of 40 pixels in a 300-pixel
	 * view give maxY 700, and content shorter than the view gives 0. Existing offsets and targets
	 * are not re-clamped.
	 */
	public final void configure(int count, int cellSize, int viewX, int viewY, int viewWidth, int viewHeight, boolean vertical, int columns) {
		this.viewX = viewX;
		this.viewY = viewY;
		this.cellSize = cellSize;
		this.viewWidth = viewWidth;
		this.viewHeight = viewHeight;
		this.vertical= vertical;
		this.columns = columns;
		if (vertical) {
			this.maxY = count * cellSize - viewHeight;
		} else {
			this.maxX = count * cellSize - viewWidth;
		}
		if (this.maxY < 0) {
			this.maxY = 0;
		}
		if (this.maxX < 0) {
			this.maxX = 0;
		}
	}

	/**
	 * Targets a cell starting at py so it sits centred, clamped to the range. For example, py 400
	 * with view 300 and cell 40 gives 270. In horizontal mode py is an X position. step moves the
	 * offset afterwards.
	 */
	public final void centerOn(int py) {
		if (vertical) {
			this.targetY = py - (this.viewHeight - this.cellSize) / 2;
			if (this.targetY < 0) {
				this.targetY = 0;
			}
			if (this.targetY > this.maxY) {
				this.targetY = this.maxY;
			}
		} else {
			this.targetX = py - (this.viewWidth - this.cellSize) / 2;
			if (this.targetX < 0) {
				this.targetX = 0;
			}
			if (this.targetX > this.maxX) {
				this.targetX = this.maxX;
			}
		}
	}
}
