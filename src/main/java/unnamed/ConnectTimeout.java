/*
 * Watchdog for the shared connection: if a connect is still marked connecting after 20 seconds, it
 * closes the socket, clears both flags and reports failure, setting connectAborted so ConnectTask
 * stays silent.
 */
package unnamed;

final class ConnectTimeout implements Runnable
{

    public final void run()
    {
        try {
            Thread.sleep(20000L);
        } catch (InterruptedException interruptedexception) {
            ;
        }
        if (GameConnection.instance.connecting) {
            try {
                GameConnection.instance.socket.close();
            } catch (Exception ignored) {
            }
            GameConnection.connectAborted = true;
            GameConnection.instance.connecting = false;
            GameConnection.instance.connected = false;
            GameConnection.instance.handler.onConnectFailed();
        }
    }

}
