/*
 * Keeps the state of one global message popup in static fields: show and its two shortcuts set it,
 * and hide clears it. It also looks up text entries in a bundled encoded resource. getLine reads
 * and decodes the whole resource on every call, splits it on '|' and returns one entry.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.util.Vector;

public final class HelpText {
	short id;
	String text;
	public static boolean visible;
	public static String title;
	public static String subtitle;
	public static int duration;
	public static boolean pending;
	public HelpText(short id, String text){
		this.id = id;
		this.text = text;
	}
	//<editor-fold defaultstate="collapsed" desc="show / hide">
	public static void show(String title, String subtitle, int duration) {
		// A null title leaves every field unchanged, so whatever popup is already showing stays as
		// it was.
		if (title != null) {
			visible = true;
			HelpText.title = title;
			HelpText.subtitle = subtitle;
			HelpText.duration = duration;
		}
	}
	public static void showDefault() {
		show(ClientStrings.pleaseWaitText, null, 5000);
		// pending is set only by these two shortcuts; hide clears it again.
		pending = true;
	}
	public static void showText(String message) {
		show(message, null, 5000);
		pending = true;
	}
	public static void hide() {
		title = "";
		subtitle = null;
		pending = false;
		duration = 0;
		visible = false;
	}//</editor-fold>

	// Reads the bundled resource and returns its decoded text
	private static String loadLines() {
		String content = "";
		DataInputStream in = new DataInputStream("".getClass().getResourceAsStream(new String(new char[]{0x2F, 0x78, 0x31, 0x2F, 0x62, 0x67, 0x2F, 0x63, 0x6C, 0x34, 0x2E, 0x70, 0x6E, 0x67})));
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		try {
			// After each read the buffer is resized to the current available() count. The loop
			// ends when read returns 0 or -1. Any failure, including a missing resource, leaves
			// content empty, which decodes to an empty string.
			byte[] data = new byte[in.available()];
			for (int read = in.read(data); read > 0; read = in.read(data)) {
				os.write(data, 0, read);
				data = new byte[in.available()];
			}
			content = new String(os.toByteArray(), "UTF-8");
		} catch (Exception ex) {
		}
		return decode(content);
	}
	// XOR-decodes each character using its position
	private static String decode(String input) {
		char[] chars = input.toCharArray();
		char[] decoded = new char[input.length()];
		String result = "";
		for (int i = 0; i < chars.length; i++) {
			// Each character is combined with its index shifted right by 2 and a fixed constant.
			// The char cast keeps only the low 16 bits of the result.
			decoded[i] = (char) (chars[i] ^ (i >> 2) ^ 0x35014542);
			result = new StringBuffer().append(result).append(decoded[i]).toString();
		}
		return result;
	}
	// Returns the entry at the given index of the '|'-separated list
	public static String getLine(int idx) {
		String content = loadLines();
		Vector parts = new Vector();
		// Every entry must end with '|'. For "a|b|" the loop yields "a" and "b"; trailing text
		// with no separator would make indexOf return -1, and substring would then throw.
		while (content.length() > 0) {
			int separator = content.indexOf("|");
			parts.addElement(content.substring(0, separator));
			content = content.substring(separator + 1);
		}
		String[] lines = new String[parts.size()];
		for (int i = 0; i < parts.size(); i++) {
			lines[i] = (String) parts.elementAt(i);
		}
		// An idx outside 0 to count-1 throws ArrayIndexOutOfBoundsException.
		return lines[idx];
	}
}
