package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import SeldaTor.Emulator;

/**
 * The rules of the connection: key chaining, a key position per direction, the
 * unencrypted size of -31, the -32 header, a short read, the 20 s connect timeout. The test plays
 * the server's side of the byte stream by hand. The timeout runs first, in name order, before any
 * connect has started a timer of its own.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ConnectionTest {

	/** The server's end of one connection, on a loopback port of its own. */
	static final class Peer {
		ServerSocket listener;
		Socket socket;
		DataInputStream in;
		DataOutputStream out;
		byte[] key;
		Thread connector;
		Thread reader;
		int readPos;
		int writePos;

		Peer() throws IOException {
			listener = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
			connector = new Thread(new ConnectTask(GameConnection.getInstance(), "socket://127.0.0.1:" + listener.getLocalPort()));
			connector.start();
			socket = listener.accept();
			in = new DataInputStream(socket.getInputStream());
			out = new DataOutputStream(socket.getOutputStream());
		}

		// Answers the client's plain key request with a key of its own, then chains it.
		void exchangeKey(byte[] raw) throws IOException {
			assertEquals(-27, in.readByte());
			assertEquals(0, in.readUnsignedShort());
			reader = GameConnection.getInstance().readThread;
			out.writeByte(-27);
			out.writeShort(raw.length + 1);
			out.writeByte(raw.length);
			out.write(raw);
			out.flush();
			key = (byte[]) raw.clone();
			for (int i = 0; i < key.length - 1; i++) {
				key[i + 1] ^= key[i];
			}
		}

		byte read() throws IOException {
			byte b = (byte) (in.readByte() ^ key[readPos]);
			readPos = (readPos + 1) % key.length;
			return b;
		}

		void write(int b) throws IOException {
			out.writeByte(b ^ key[writePos]);
			writePos = (writePos + 1) % key.length;
		}

		// Reads one encrypted frame from the client; the size of -31 comes plain.
		DataInputStream readFrame(int type) throws IOException {
			assertEquals(type, read());
			int size = type == -31 ? in.readUnsignedShort() : (read() & 0xFF) << 8 | read() & 0xFF;
			byte[] payload = new byte[size];
			for (int i = 0; i < size; i++) {
				payload[i] = read();
			}
			return new DataInputStream(new ByteArrayInputStream(payload));
		}

		void writeFrame(int type, byte[] payload) throws IOException {
			write(type);
			write(payload.length >> 8);
			write(payload.length);
			for (int i = 0; i < payload.length; i++) {
				write(payload[i]);
			}
			out.flush();
		}

		void close() throws IOException {
			socket.close();
			listener.close();
		}
	}

	/** Stands in for the dispatcher: keeps what the connection hands on. */
	static final class Recorder implements ConnectionListener {
		Vector packets = new Vector();
		Vector calls = new Vector();

		public void onPacket(Packet packet) {
			packets.addElement(packet);
		}

		public void onConnectionLost() {
			calls.addElement("lost");
		}

		public void onConnectFailed() {
			calls.addElement("failed");
		}

		public void onConnected() {
			calls.addElement("connected");
		}
	}

	private static Recorder listen() {
		Recorder recorder = new Recorder();
		GameConnection.getInstance().handler = recorder;
		return recorder;
	}

	private static void waitForPacket(final Recorder recorder, final int count) {
		Emulator.waitFor(count + " packets", new Emulator.Until() {
			public boolean met() {
				return recorder.packets.size() >= count;
			}
		});
	}

	// Waits for the connect and reader threads to end, so that they cannot close the next test's
	// connection.
	private static void disconnect(Peer peer) throws Exception {
		peer.connector.join(5000);
		GameConnection.getInstance().disconnect();
		GameConnection.getInstance().handler = PacketDispatcher.instance;
		peer.close();
		peer.reader.join(5000);
	}

	@Test
	public void keyIsChainedAndEachDirectionKeepsItsPosition() throws Throwable {
		Emulator.run(ConnectionTest.class, "keyExchange");
	}

	public static void keyExchange() throws Exception {
		Recorder recorder = listen();
		Peer peer = new Peer();
		peer.exchangeKey(new byte[] {1, 2, 4, 8, 16});
		Emulator.waitFor("the key", new Emulator.Until() {
			public boolean met() {
				return GameConnection.getInstance().encrypted;
			}
		});
		assertArrayEquals(new byte[] {1, 3, 7, 15, 31}, GameConnection.getInstance().cipherKey);
		assertTrue(recorder.calls.contains("connected"));

		// Seven bytes go out: the write position stands at 2 while the read position is still 0.
		ChatSender.getInstance().moveTo(300, 200);
		DataInputStream move = peer.readFrame(60);
		assertEquals(300, move.readShort());
		assertEquals(200, move.readShort());
		peer.writeFrame(117, new byte[0]);
		waitForPacket(recorder, 1);
		assertEquals(117, ((Packet) recorder.packets.elementAt(0)).type);

		ChatSender.getInstance().login("tester", "secret", "1.3.7");
		DataInputStream login = peer.readFrame(-31);
		assertEquals("tester", login.readUTF());
		assertEquals("secret", login.readUTF());
		assertEquals("1.3.7", login.readUTF());
		disconnect(peer);
	}

	@Test
	public void extendedHeaderCarriesAFourByteSize() throws Throwable {
		Emulator.run(ConnectionTest.class, "extendedHeader");
	}

	public static void extendedHeader() throws Exception {
		Recorder recorder = listen();
		Peer peer = new Peer();
		peer.exchangeKey(new byte[] {9, 7, 5});
		peer.write(-32);
		peer.write(38);
		int[] size = {0, 0, 0, 3};
		for (int i = 0; i < size.length; i++) {
			peer.write(size[i]);
		}
		peer.write(0);
		peer.write(25);
		peer.write(42);
		peer.out.flush();
		waitForPacket(recorder, 1);
		Packet packet = (Packet) recorder.packets.elementAt(0);
		assertEquals(38, packet.type);
		assertEquals(25, packet.input.readShort());
		assertEquals(42, packet.input.readByte());
		disconnect(peer);
	}

	@Test
	public void shortReadEndsTheConnection() throws Throwable {
		Emulator.run(ConnectionTest.class, "shortRead");
	}

	public static void shortRead() throws Exception {
		final Recorder recorder = listen();
		Peer peer = new Peer();
		peer.exchangeKey(new byte[] {3, 1});
		Emulator.sleep(600);
		peer.write(-24);
		peer.write(0);
		peer.write(10);
		peer.write(1);
		peer.write(2);
		peer.out.flush();
		peer.socket.shutdownOutput();
		Emulator.waitFor("the connection to drop", new Emulator.Until() {
			public boolean met() {
				return recorder.calls.contains("lost");
			}
		});
		peer.reader.join(5000);
		assertEquals(0, recorder.packets.size());
		assertFalse(GameConnection.getInstance().connected);
		assertFalse(GameConnection.getInstance().encrypted);
		disconnect(peer);
	}

	@Test
	public void connectGivesUpAfterTwentySeconds() throws Throwable {
		Emulator.run(ConnectionTest.class, "timeout");
	}

	public static void timeout() {
		final Recorder recorder = listen();
		GameConnection.getInstance().connected = true;
		GameConnection.getInstance().connecting = true;
		new Thread(new ConnectTimeout()).start();
		Emulator.sleep(19000);
		assertTrue(recorder.calls.isEmpty());
		Emulator.waitFor("the time-out", new Emulator.Until() {
			public boolean met() {
				return recorder.calls.contains("failed");
			}
		});
		assertTrue(GameConnection.connectAborted);
		assertFalse(GameConnection.getInstance().connected);
		GameConnection.getInstance().handler = PacketDispatcher.instance;
	}
}
