/*
 * Holds an InventoryItem with total, amount and index counters and a text field that starts empty.
 */
package unnamed;

public final class Slot
{
    public int total;
    public int amount;

    public int index;

    public InventoryItem item;
    
    public String text = "";

    public Slot()
    {
        
    }
}
