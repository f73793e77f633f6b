/*
 * Opens the game socket on a background thread and brings the shared session up. It arms a
 * 20-second watchdog, wires the socket streams into the connection, starts the writer and reader
 * threads and sends the key request. A failure is reported to the listener unless the watchdog
 * already aborted this attempt.
 */
package unnamed;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

public final class ConnectTask implements Runnable
{

    private final String url;
    private GameConnection connection;

    public ConnectTask(GameConnection connection, String url)
    {
        this.connection = connection;
        this.url = url;
    }

    public final void run()
    {
        // Cleared first so a flag left by an earlier timed-out attempt cannot silence this
        // attempt's failure report.
        GameConnection.connectAborted = false;
        new Thread(new ConnectTimeout()).start();
        connection.connecting = true;
        Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
        // Set before opening because the reader and writer loops run only while connected is true.
        connection.connected = true;
        try {
            connection.socket = (SocketConnection) Connector.open(url);
            GameConnection.setOutput(
                connection, connection.socket.openDataOutputStream());
            connection.input = connection.socket.openDataInputStream();
            new Thread(GameConnection.getWriter(connection)).start();
            connection.readThread =
                new Thread(new MessageReader(connection));
            connection.readThread.start();
            // The key request that follows goes through sendMessage, not the queue, because the
            // writer drains the queue only once encryption is on.
            connection.connectStart = System.currentTimeMillis();
            // request the session key
            GameConnection.sendMessage(connection, new Packet(ChatSender.KEY_EXCHANGE));
            connection.connecting = false;
            connection.handler.onConnected();
        } catch (Exception exception) {
            try {
                Thread.sleep(500L);
            } catch (InterruptedException interruptedexception) {
                ;
            }
            if (!GameConnection.connectAborted && connection.handler != null) {
                connection.disconnect();
                connection.handler.onConnectFailed();
            }
        }
    }

}
