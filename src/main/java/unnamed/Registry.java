/*
 * Static table of Cooldown objects keyed by kind boxed as a Short, so get must be given the same
 * short value the Cooldown held when it was put.
 */
package unnamed;

public final class Registry {
	private static ObjectMap entries = new ObjectMap();

	public static void put(Cooldown h) {
		entries.put(new Short(h.kind), h);
	}

	public static Cooldown get(short kind) {
		return (Cooldown) entries.get(new Short(kind));
	}
}
