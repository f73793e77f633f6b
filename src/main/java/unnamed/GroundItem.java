/*
 * Holds an ItemRegistry template plus start, end, current and target values and two per-step
 * deltas. The four-argument constructor sets mode to 1 and setTarget sets it to 2; the
 * six-argument constructor leaves mode at 0.
 */
package unnamed;

public final class GroundItem
{
    public ItemInfo info;
    public int typeId;
    public int step;
    public int startValue, endValue;
    public int targetValue;
    public int currentValue;
    public int speed;
    public byte mode;

    public boolean done;
    // set once a pickup of this ground item was tried
    public boolean attempted;

    public GroundItem(short id, short templId, int curVal, int perTar, int perCur, int target)
    {
        this.typeId = id;
        this.info = ItemRegistry.getInfo(templId);
        this.startValue = perCur;
        this.endValue = perTar;
        this.currentValue = perCur;
        this.targetValue = target;
        // step is a quarter of the gap from curVal to perCur, taken by an arithmetic shift that
        // rounds down. For example, a gap of 7 gives 1 and a gap of -7 gives -2.
        this.step = (perCur - curVal) >> 2;
        this.speed = 5;
        this.done = false;
    }

    public GroundItem(short id, short templId, int current, int target)
    {
        this.typeId = id;
        this.info = ItemRegistry.getInfo(templId);
        this.currentValue = current;
        this.startValue = current;
        this.targetValue = target;
        this.endValue = target;
        this.mode = 1;

        this.done = false;
    }

    public final void setTarget(int current, int target)
    {
        this.currentValue = current;
        this.targetValue = target;
        // step and speed become quarter-gaps measured from the stored startValue and endValue.
        // Both constructors set those values, so either one prepares the object for setTarget.
        this.step = (current - startValue) >> 2;
        this.speed = (target - endValue) >> 2;
        this.mode = 2;
    }

 
}
