package unnamed;

import java.util.Random;

/**
 * Random numbers and integer geometry. Angles are whole degrees, 0 to 359, counted from the +x
 * axis towards +y.
 */
public final class RandomUtil {
	private static Random random = new Random();

	public static int abs(int value) {
		return value < 0 ? -value : value;
	}

	// A random number from min to max, both included.
	public static int range(int min, int max) {
		return randomInRange(min, max);
	}

	// A random number from 0 to max, both included.
	public static int randomUpTo(int max) {
		return random.nextInt(max + 1);
	}

	public static int randomInRange(int min, int max) {
		return min + random.nextInt(max - min + 1);
	}

	public static int angle(int dx, int dy) {
		return angleOf(dx, dy);
	}

	// CLDC has no Math.atan2: atan of the smaller over the larger side (0 to 1), then the octant.
	public static int angleOf(int dx, int dy) {
		int ax = abs(dx);
		int ay = abs(dy);
		if (ax == 0 && ay == 0) {
			return 0;
		}
		int a = ax >= ay ? atan(ay, ax) : 90 - atan(ax, ay);
		if (dx < 0) {
			a = 180 - a;
		}
		if (dy < 0) {
			a = 360 - a;
		}
		return a % 360;
	}

	// atan(num / den) in degrees for 0 <= num <= den, rounded; error below 0.1 degree.
	private static int atan(int num, int den) {
		double z = (double) num / den;
		double radians = Math.PI / 4 * z - z * (z - 1) * (0.2447 + 0.0663 * z);
		return (int) (Math.toDegrees(radians) + 0.5);
	}

	public static int velocityX(int angle, int speed) {
		return (int) (speed * Math.cos(Math.toRadians(angle)));
	}

	public static int velocityY(int angle, int speed) {
		return (int) (speed * Math.sin(Math.toRadians(angle)));
	}

	// The pieces of text from index start on, as MenuController.splitString cuts them.
	public static String[] split(String text, String delimiter, int start) {
		return MenuController.splitString(text.substring(start), delimiter);
	}
}
