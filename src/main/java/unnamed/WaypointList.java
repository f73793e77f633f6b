/*
 * Holds an array of waypoints together with a separate integer count.
 */
package unnamed;

public final class WaypointList
{
    public Waypoint[] entries;
    public int count;
}
