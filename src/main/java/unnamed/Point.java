/*
 * Holds an integer coordinate with byte group and kind tags and a short index that defaults to -1.
 * The three-argument constructor narrows kind to a byte.
 */
package unnamed;

public final class Point
{
    public int x, y;
    public byte group = 0;
    public byte kind;
    public short index = -1;
    public Point(int x_, int y_)
    {
        this.x = x_;
        this.y = y_;
    }

    public Point(int x_, int y_, int t)
    {
        this.x = x_;
        this.y = y_;
        this.kind = (byte) t;
    }

    public Point()
    {
        
    }

    
}
