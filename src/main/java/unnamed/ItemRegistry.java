/*
 * Provides a static lookup of ItemInfo templates keyed by their id boxed as a Short. register
 * fills it, and getInfo and getValue read it.
 */
package unnamed;

public final class ItemRegistry
{
    public static ObjectMap cache;

    static
    {
        cache = new ObjectMap();
    }

    public static void register(ItemInfo item)
    {
        cache.put(new Short(item.id), item);
    }

	public static ItemInfo getInfo(short tid)
	{
		return (ItemInfo) cache.get(new Short(tid));
	}

    public static short getValue(short tid)
    {
        return getInfo(tid).value;
    }
}
