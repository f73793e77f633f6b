package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

/**
 * One protocol message. An outgoing packet is written through output into buffer; an incoming
 * one is read through input from its payload.
 */
public final class Packet
{

    public byte type;
    public ByteArrayOutputStream buffer;
    public DataOutputStream output;
    public DataInputStream input;
    // Received payload as it arrived, for readers that need the raw bytes
    public byte[] payload;

    /**
     * Outgoing: input and payload stay null.
     */
    public Packet(byte type)
    {
        this.type = type;
        buffer = new ByteArrayOutputStream();
        output = new DataOutputStream(buffer);
    }

    /**
     * Incoming: buffer and output stay null. Reading past the end of the payload throws
     * EOFException.
     */
    public Packet(byte type, byte[] payload)
    {
        this.type = type;
        this.payload = payload;
        input = new DataInputStream(new ByteArrayInputStream(payload));
    }
}
