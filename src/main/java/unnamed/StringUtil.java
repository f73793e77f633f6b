package unnamed;

/**
 * String helpers for item and clan texts.
 */
public final class StringUtil {
	public static String replaceAll(String text, String from, String to) {
		StringBuffer result = new StringBuffer();
		int start = 0;
		int index;
		while ((index = text.indexOf(from, start)) != -1) {
			result.append(text.substring(start, index)).append(to);
			start = index + from.length();
		}
		return result.append(text.substring(start)).toString();
	}

	// "1234567" becomes "1.234.567", the grouping Settings.formatNumber uses.
	public static String formatThousands(String number) {
		StringBuffer result = new StringBuffer();
		int length = number.length();
		for (int i = 0; i < length; i++) {
			if (i > 0 && (length - i) % 3 == 0) {
				result.append('.');
			}
			result.append(number.charAt(i));
		}
		return result.toString();
	}
}
