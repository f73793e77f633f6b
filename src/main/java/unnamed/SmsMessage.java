/*
 * Holds a plain data record with a creation timestamp, plus two static helpers: one sends a text
 * message on a new thread, one starts the shared connection's worker thread.
 */
package unnamed;

public final class SmsMessage {

	public static void sendSms(String cmd, String endpoint, MenuItem success, MenuItem failure) {
		// The endpoint serves as both the send address and the address shown in the log; cmd
		// becomes the message body.
		new Thread(new SmsSender(endpoint, cmd, endpoint, success, failure))
				.start();
	}

	public String name;
	public byte kind;
	public short posX;
	public short posY;
	public int delay;
	public String label;
	public ItemList data;
	public int index;
	public int level;
	public long timestamp;

	public static void startWorker() {
		GameConnection.instance.workerThread.start();
	}

	public SmsMessage() {
	}

	public SmsMessage(String name, byte kind, short posX, short posY,
			int delay, String label, ItemList data, int index, int level) {
		this.name = "";
		this.delay = -1;
		this.label = "";
		this.data = new ItemList();
		this.index = -1;
		this.level = -1;
		this.name = name;
		this.posX = posX;
		this.posY = posY;
		this.delay = delay;
		this.label = label;
		this.data = data;
		this.index = index;
		this.level = level;
		this.timestamp = System.currentTimeMillis();
		this.kind = kind;
	}
}
