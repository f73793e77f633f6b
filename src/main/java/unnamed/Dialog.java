/*
 * Holds a count, a name and an array of Info options, with no behaviour of its own.
 */
package unnamed;

public final class Dialog
{
    public int count;
    public String name;
    public Info[] options;

    public Dialog()
    {
        
    }
}
