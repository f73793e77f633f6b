/*
 * Holds an option template: a numeric type, a label whose '#' marks are replaced by the level, and
 * a cost.
 */
package unnamed;

public final class ItemType
{
    public int type;
    public String label;
    public int cost;
    
    public ItemType()
    {
        
    }
}
