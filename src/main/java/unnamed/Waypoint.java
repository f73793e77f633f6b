package unnamed;

/**
 * radius is what MapEntry.getValue returns for the chosen waypoint. As a SpriteEffect frame, x and
 * y are the sprite's offset and radius its sprite id.
 */
public final class Waypoint
{
    public int x;
    public int y;
    public int radius;
}
