package unnamed;

/**
 * Sprite ids of an animation's frames.
 */
public class SpriteFrames {
	public int[] frames;
}
