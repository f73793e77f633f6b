package unnamed;

/**
 * Template shared by every InventoryItem of this id. tier and type are bytes, so they range from -128 to
 * 127.
 */
public final class ItemInfo
{
    public short id;
    public byte rarity;
    public String name;
    public String description;
    public byte tier;
    public byte type;
    public boolean stackable;
    public short value, weight;
    
    public ItemInfo(short id, byte type, byte rarity, String name, String desc, byte tier, short value, short weight, boolean stackable)
    {
        this.id = id;
        this.type = type;
        this.rarity = rarity;
        this.name = name;
        this.description = desc;
        this.tier = tier;
        this.value = value;
        this.weight = weight;
        this.stackable = stackable;
    }
}
