package unnamed;

import java.util.Hashtable;

/**
 * Where the player is (map, zone) and values shared by the automation.
 */
public class Constants {
	public static short mapId;
	public static String mapName;
	public static int zoneId;
	public static int screenX;
	public static int screenY;
	public static int lastAttackId;
	public static int defaultValue;
	/**
	 * Background of the menu screens; the next one is picked at each show.
	 */
	public static byte backgroundId;
	/**
	 * Item icons by item key (String).
	 */
	public static Hashtable iconCache = new Hashtable();

	/**
	 * Drops the cached icons and collects garbage.
	 */
	public static void freeMemory() {
		// The map is emptied before the collection so that the cached icons are no longer
		// referenced and can be reclaimed.
		iconCache.clear();
		System.gc();
	}
}
