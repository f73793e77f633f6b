package unnamed;

/**
 * Receiver of the connection's incoming packets and of its state changes.
 */
public interface ConnectionListener
{
    // every received packet except the key exchange (-27)
    void onPacket(Packet packet);

    // the connection was lost after it had been up for more than 500 ms
    void onConnectionLost();

    // the connection could not be made, timed out, or ended at once
    void onConnectFailed();

    // the connection is up and the key request has been sent
    void onConnected();
}
