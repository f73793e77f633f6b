package unnamed;

/**
 * radius is what MapEntry.getValue returns for the chosen waypoint.
 */
public final class Waypoint
{
    public int x;
    public int y;
    public int radius;
}
