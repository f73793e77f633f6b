/*
 * Plain data record of a numeric code with title and body text.
 */
package unnamed;

public final class Notice {
	public int code;
	public String title;
	public String body;
}
