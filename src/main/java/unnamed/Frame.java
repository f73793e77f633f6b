/*
 * Holds an Image with timing fields; construction stamps startTime with the current millisecond
 * clock and zeroes elapsed.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Frame
{
    public Image picture;
    public long startTime;
    public long elapsed;

    public Frame()
    {
        this.picture = null;
        this.elapsed = 0;
        this.startTime = System.currentTimeMillis();
    }

    
}
