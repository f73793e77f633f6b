/*
 * Holds the four integer edges of a rectangle, all starting at zero.
 */
package unnamed;

public final class Bounds
{
    public int left,                top,
                right,              bottom;
    
    public Bounds()
    {
        
    }
}
