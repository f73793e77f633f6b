/*
 * Drains the shared outgoing queue on its own thread, oldest packet first, calling
 * GameState.updateState before each send; packets stay queued until the session key is set.
 */
package unnamed;

final class MessageWriter implements Runnable
{

    GameConnection connection;

    public MessageWriter(GameConnection connection)
    {
        this.connection = connection;
        // Runs while the connection's writer field is initialised, so the queue exists before any
        // packet can be queued.
        GameConnection.setOutQueue(connection, new ItemList());
    }

    @Override
    public final void run()
    {
        while (connection.connected) {
            try {
                if (connection.encrypted) {
                    while (GameConnection.getOutQueue(connection).size() > 0) {
                        GameState.updateState();
                        Packet packet = (Packet) GameConnection.getOutQueue(connection).elementAt(0);
                        GameConnection.getOutQueue(connection).removeElementAt(0);
                        GameConnection.sendMessage(connection, packet);
                    }
                }

                try {
                    // Polls every 10 ms until connected turns false.
                    Thread.sleep(10L);
                } catch (InterruptedException interruptedexception) {
                    ;
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }

    }

}
