package unnamed;

/**
 * Receives the command of a MenuItem: its id and its data.
 */
public interface MenuListener
{
    /**
     * Gets the id and the data that were given to the MenuItem.
     */
    void onEvent(int id, Object data);
}
