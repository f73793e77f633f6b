package unnamed;

import javax.microedition.lcdui.Image;

/**
 * Loaded UI resources, and which local test server the server list offers (0 none, 1 port
 * 14444, 2 port 14446).
 */
public class Resources {
	public static Image titleImage;
	public static int localServerMode;
}
