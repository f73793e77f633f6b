/*
 * Runs the read loop for one connection: it reads a frame header, decrypts it when a key is set,
 * reads exactly the announced payload length, decrypts the payload and hands it on as a Packet. A
 * key-exchange packet installs the session key instead of reaching the listener. If the loop ends
 * while still connected, the listener hears of a failed connect or a lost connection.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;

final class MessageReader implements Runnable
{

    private GameConnection connection;

    MessageReader(GameConnection connection)
    {
        this.connection = connection;
    }

    public final void run()
    {
        try {
            while (connection.connected) {
                byte messageType = connection.input.readByte();
                if (connection.encrypted) {
                    messageType = GameConnection.decryptByte(connection, messageType);
                }
                int length;
                // Type -32 marks the extended header; its four length bytes are big-endian, so
                // bytes 0, 0, 1, 0 give 256.
                if (messageType == -32) {
                    // extended header: real type followed by a 4-byte length
                    messageType = connection.input.readByte();
                    if (connection.encrypted) {
                        messageType = GameConnection.decryptByte(connection, messageType);
                    }
                    length =
                        (GameConnection.decryptByte(connection, connection.input.readByte()) & 255) << 24 |
                        (GameConnection.decryptByte(connection, connection.input.readByte()) & 255) << 16 |
                        (GameConnection.decryptByte(connection, connection.input.readByte()) & 255) << 8 |
                        (GameConnection.decryptByte(connection, connection.input.readByte()) & 255);
                } else if (connection.encrypted) {
                    byte sizeHi = connection.input.readByte();
                    byte sizeLow = connection.input.readByte();
                    length =
                        (GameConnection.decryptByte(connection, sizeHi) & 255) << 8 |
                        GameConnection.decryptByte(connection, sizeLow) & 255;
                } else {
                    length = connection.input.readUnsignedShort();
                }
                if (length < 0) {
                    throw new IOException("Negative message length: " + length);
                }
                // Payload grows with the bytes that actually arrive
                ByteArrayOutputStream received =
                    new ByteArrayOutputStream(Math.min(length, 1024));
                // Reads go through a buffer of at most 1024 bytes, so a large announced length
                // does not allocate its full size before data arrives.
                byte[] chunk = new byte[Math.min(length, 1024)];
                // Return value of the last read(); -1 at end of stream
                int lastRead = 0;
                // Total size of bytes read into 'payload' of packet
                int totalRead = 0;
                while (lastRead != -1 && totalRead < length) {
                    lastRead = connection.input.read(chunk,
                        0, Math.min(chunk.length, length - totalRead));
                    if (lastRead > 0) {
                        received.write(chunk, 0, lastRead);
                        totalRead += lastRead;
                        // the 5 header bytes are counted with the first chunk only
                        connection.bytesReceived += lastRead + (totalRead == lastRead ? 5 : 0);
                        int totalBytes = GameConnection.getInstance().bytesReceived +
                                         GameConnection.getInstance().bytesSent;
                        // Shows total traffic in kilobytes with one rough decimal: 2560 bytes
                        // gives 2, and the remainder 512 divided by 102 gives 5, so "2.5Kb".
                        connection.statusText = new StringBuffer().append(totalBytes / 1024).append(".").append(totalBytes % 1024 / 102).append("Kb").toString();
                    }
                }
                if (totalRead < length) {
                    throw new EOFException();
                }
                byte[] payload = received.toByteArray();

                // Payload bytes are decrypted after the header bytes, matching the order in which
                // the writer encrypts them.
                if (connection.encrypted) {
                    for (int i = 0; i < payload.length; i++) {
                        payload[i] = GameConnection.decryptByte(connection, payload[i]);
                    }
                }

                Packet packet = new Packet(messageType, payload);
                try {
                    // key exchange packet
                    if (packet.type == ChatSender.KEY_EXCHANGE) {
                        readKey(packet);
                        // continue skips the listener, so handler never sees the key packet.
                        continue;
                    }
                    connection.handler.onPacket(packet);
                } catch (Exception exception) {
                    // A listener error is printed and the loop goes on with the next message.
                    exception.printStackTrace();
                }
            }
        } catch (Exception ignored) {
            ;
        }
        // Reached after any read error or end of stream; connected still true means nothing else
        // has closed the session.
        if (connection.connected) {
            if (connection.handler != null) {
                // A drop within 500 ms of the handshake start counts as a failed connect; a later
                // one counts as a lost connection.
                if (System.currentTimeMillis() - connection.connectStart > 500L) {
                    connection.handler.onConnectionLost();
                } else {
                    connection.handler.onConnectFailed();
                }
            }

            if (connection.socket != null) {
                GameConnection.closeConnection(connection);
            }
        }
    }

    private void readKey(Packet packet) throws IOException
    {
        // Key packet layout: one length byte, then that many key bytes.
        byte length = packet.input.readByte();
        connection.cipherKey = new byte[length];
        for (int i = 0; i < length; i++) {
            connection.cipherKey[i] = packet.input.readByte();
        }

        // Chain each key byte with the previous one
        for (int i = 0; i < connection.cipherKey.length - 1; i++) {
            // Each byte ends as the XOR of all raw bytes up to it: raw 1, 2, 4 become 1, 3, 7.
            connection.cipherKey[i + 1] ^= connection.cipherKey[i];
        }

        // Turning this on also lets the writer thread start draining its queue.
        connection.encrypted = true;
    }

}
