/*
 * Holds the one shared client session: socket streams, connection flags, byte counters and an XOR
 * session key with separate read and write positions. Packets queued by send are written by the
 * writer thread through writeMessage, which frames each one as a type byte, a two-byte size and
 * the payload, encrypting each byte once a key is set. The reader decrypts with decryptByte, so
 * both sides must use key positions in the same byte order.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.io.SocketConnection;

public final class GameConnection
{

    protected static GameConnection instance = new GameConnection();
    private DataOutputStream output;
    public DataInputStream input;
    public ConnectionListener handler;
    public SocketConnection socket = null;
    public boolean connected = false;
    public boolean connecting = false;
    private final MessageWriter writer = new MessageWriter(this);
    public Thread workerThread;
    public Thread readThread;
    public int bytesSent = 0;
    public int bytesReceived = 0;
    public boolean encrypted = false;
    public byte[] cipherKey = null;
    /**
     * Positions into cipherKey for the next byte read and written; each wraps to 0 at the key's
     * length, and disconnect sets both back to 0.
     */
    private byte readKeyPos = 0;
    private byte writeKeyPos = 0;
    long connectStart;
    public String statusText = "";
    public static boolean connectAborted = false;
    private ItemList outQueue;

    public static GameConnection getInstance()
    {
        return instance;
    }

    public final boolean isConnected()
    {
        return connected;
    }

    /**
     * Only enqueues; nothing is written until the writer thread sees encrypted set and drains the
     * queue.
     */
    public final void send(Packet p)
    {
        writer.connection.outQueue.addElement(p);
    }

    /**
     * Synchronized so the writer thread and the connect task's direct key request cannot
     * interleave bytes or key positions.
     */
    private synchronized void writeMessage(Packet packet)
    {
        byte[] buffer = packet.buffer.toByteArray();
        // Records every outgoing packet's type in Settings.loadId; a MOVE also stores the player's
        // screen position in Clock.
        if ((Settings.loadId = packet.type) == ChatSender.MOVE) {
            Clock.spotX = CharacterSprites.getPlayer().screenX;
            Clock.spotY = CharacterSprites.getPlayer().screenY;
        }

        if (packet.type == ChatSender.ENTER_WORLD && buffer != null && buffer[0] == 5 && buffer[1] == 2) {
            AutoFlags.loggedIn = true;
        }

        if (packet.type == ChatSender.WARP || packet.type == ChatSender.REVIVE ||
            packet.type == ChatSender.CHANGE_ZONE || packet.type == ChatSender.ENTER_WORLD) {
            if (AutoFlags.autoEnabled && !AutoFlags.autoPaused &&
                (packet.type == ChatSender.WARP || packet.type == ChatSender.ENTER_WORLD)) {
                // Stores the player's screen position and zone under the current map id.
                AutoFlags.positionsByKey.put(
                    new Short(Constants.mapId),
                    new Point(
                        CharacterSprites.getPlayer().screenX,
                        CharacterSprites.getPlayer().screenY,
                        Constants.zoneId));
            }

            PacketHandler.pendingAction = packet.type;
        }

        try {
            if (encrypted) {
                output.writeByte(encryptByte(packet.type));
            } else {
                output.writeByte(packet.type);
            }

            if (buffer != null) {
                int size = buffer.length;
                // LOGIN sends its size unencrypted even on an encrypted session, so those two
                // bytes use no key positions.
                if (packet.type != ChatSender.LOGIN && encrypted) {
                    byte sizeHi = encryptByte((byte)(size >> 8));
                    output.writeByte(sizeHi);
                    byte sizeLow = encryptByte((byte)size);
                    output.writeByte(sizeLow);
                } else {
                    output.writeShort(size);
                }
                if (encrypted) {
                    for (int i = 0; i < buffer.length; i++) {
                        // The payload is encrypted in place after the size, so key positions run
                        // type, size high, size low, then payload.
                        buffer[i] = encryptByte(buffer[i]);
                    }
                }
                output.write(buffer);
                bytesSent += 5 + buffer.length;
            } else {
                // no payload, just write a zero-length short
                output.writeShort(0);
                bytesSent += 5;
            }
            output.flush();
        } catch (IOException ioexception) {
            // Write errors are only printed; the caller gets no signal and the packet is dropped.
            ioexception.printStackTrace();
        }
    }

    // XOR with the session key, using the outgoing key position
    private byte encryptByte(byte value)
    {
        // With a 3-byte key at position 2, the byte is XORed with cipherKey[2], the position
        // becomes 3, and the check below wraps it to 0.
        value = (byte)((cipherKey[writeKeyPos++] & 0xff) ^ (value & 0xff));
        if (writeKeyPos >= cipherKey.length) {
            writeKeyPos = (byte)(writeKeyPos % cipherKey.length);
        }

        return value;
    }

    final void disconnect()
    {
        // Key state is reset first so the next session starts unencrypted with both positions at
        // 0.
        cipherKey = null;
        encrypted = false;
        readKeyPos = 0;
        writeKeyPos = 0;
        try {
            connected = false;
            connecting = false;
            if (socket != null) {
                socket.close();
                socket = null;
            }
            if (output != null) {
                output.close();
                output = null;
            }
            if (input != null) {
                input.close();
                input = null;
            }
            readThread = null;
            System.gc();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    static void setOutput(
        GameConnection instance, DataOutputStream output)
    {
        instance.output = output;
    }

    static MessageWriter getWriter(GameConnection instance)
    {
        return instance.writer;
    }

    static void sendMessage(GameConnection instance, Packet packet)
    {
        instance.writeMessage(packet);
    }

    static void setOutQueue(GameConnection instance, ItemList queue)
    {
        instance.outQueue = queue;
    }

    static ItemList getOutQueue(GameConnection instance)
    {
        return instance.outQueue;
    }

    static void closeConnection(GameConnection instance)
    {
        instance.disconnect();
    }

    // XOR with the session key, using the incoming key position
    static byte decryptByte(GameConnection connection, byte value)
    {
        // Mirror of encryptByte using the read position; XOR with the same key byte restores the
        // sent byte.
        value = (byte)((connection.cipherKey[connection.readKeyPos++] & 0xff) ^ (value & 0xff));
        if (connection.readKeyPos >= connection.cipherKey.length) {
            connection.readKeyPos = (byte)(connection.readKeyPos % connection.cipherKey.length);
        }

        return value;
    }
}
