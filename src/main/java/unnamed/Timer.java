/*
 * Counter with initial, elapsed and limit values; construction sets elapsed equal to limit, clears
 * finished, and interval defaults to 3.
 */
package unnamed;

public final class Timer
{
    public int initial;
    public int elapsed;
    public int limit;
    public boolean finished;
    public int interval = 3;

    public Timer(int initial_, int limit_)
    {
        this.initial = initial_;
        this.limit = limit_;
        this.elapsed = limit_;
        this.finished = false;
    }

    
}
