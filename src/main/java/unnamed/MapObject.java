package unnamed;

/**
 * A monster or a map marker. status 0 and 1 mean dead/dying; endX/endY is a marker's far corner.
 */
public class MapObject {
	public int x;
	public int y;
	public int endX;
	public int endY;
	public int status;
	public int templateId;
	public int specialType;
	public int area;
	public int kind;
	public int type;
	/**
	 * Monster templates by templateId.
	 */
	public static SpriteInfo[] templates;
	/**
	 * Starts as an empty array, not null, so its length can be read before anything is loaded.
	 */
	public static Tileset[] tilesets = new Tileset[0];
}
