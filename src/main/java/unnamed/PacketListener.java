package unnamed;

/**
 * Receives the command of a MenuItem: its id and its data.
 */
public interface PacketListener
{
    void onEvent(int id, Object data);
}
