package unnamed;

import javax.microedition.lcdui.Graphics;

import SeldaTor.GameCanvas;

/**
 * Base of everything placed on the map. x and y are world coordinates; screenX and screenY are
 * where the object is drawn, in the same space, following x and y once a frame.
 */
public class GameObject {
	public int x;
	public int y;
	/**
	 * Height of the sprite above its feet (name labels, target marker, chat bubble sit above it).
	 */
	public int height;
	public int screenX;
	public int screenY;
	/**
	 * 15 marks an object that is never drawn nor attacked.
	 */
	public int typeId;
	public int drawMode;
	/**
	 * 1 faces right; any other value draws the parts mirrored.
	 */
	public int facing = 1;
	public int direction;
	/**
	 * Current frame of animation; -1 means no overlay.
	 */
	public int frameIndex = -1;
	public FrameSet animation;
	public ChatBubble chatBubble;
	/**
	 * offsets[direction][part] = { frame index, x offset, y offset } of the three body parts.
	 * Fixed layout (head, body, legs).
	 */
	public static int[][][] offsets = {
		{ { 0, 0, 30 }, { 1, 0, 18 }, { 2, 0, 6 } },
		{ { 3, 0, 30 }, { 4, 0, 18 }, { 5, 0, 6 } },
		{ { 0, 0, 30 }, { 6, 0, 18 }, { 7, 0, 6 } },
		{ { 3, 0, 30 }, { 6, 0, 18 }, { 7, 0, 6 } }
	};

	public GameObject() {
	}

	public static CharacterSprites getPlayer() {
		return CharacterSprites.getInstance();
	}

	/**
	 * True while the object is inside the view, with a 40-pixel margin for sprites reaching in.
	 */
	public boolean isVisible() {
		// The bottom bound also allows the object's height beyond the 40-pixel margin.
		return this.x >= GameState.offsetX - 40 && this.x <= GameState.offsetX + GameCanvas.screenWidth + 40
				&& this.y >= GameState.offsetY - 40 && this.y <= GameState.offsetY + GameCanvas.screenHeight + this.height + 40;
	}

	/**
	 * Draws the current frame of animation at the object's feet, in world coordinates.
	 */
	public void draw(Graphics2 graphics) {
		// Nothing is drawn without an animation or while frameIndex is -1. Otherwise frameIndex
		// must be below frames.length.
		if (this.animation != null && this.frameIndex >= 0) {
			TileInfo frame = this.animation.frames[this.frameIndex];
			// Transform 2 is the MIDP mirror. The bottom-centre anchor makes the frame's flag
			// offsets relative to the feet.
			Draw.drawSprite(graphics, frame.tileId, this.x + frame.flagX, this.y + frame.flagY, this.facing == 1 ? 0 : 2, Graphics.BOTTOM | Graphics.HCENTER);
		}
	}

	/**
	 * Once per frame: screenX/screenY follow x and y.
	 */
	public void updateAnimation() {
		this.screenX = this.x;
		this.screenY = this.y;
	}
}
