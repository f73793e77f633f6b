/*
 * Points at one waypoint in a list by index, next to an owner and a map object, and returns that
 * waypoint's radius.
 */
package unnamed;

public final class MapEntry
{
    public boolean enabled;
    public CharacterSprites owner;
    public WaypointList waypoints;
    public int index;
    public MapObject entry;

    public final int getValue()
    {
        return this.waypoints.entries[this.index].radius;
    }
}
