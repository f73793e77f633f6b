/*
 * Plain data record. Cooldown.draw reads its total, and children holds its Cooldown entries.
 */
package unnamed;

public final class Info {
	public byte kind;
	public String label;
	public int level;
	public int cost;
	public int total;
	public String[] names;
	public Cooldown[] children;

	public Info() {
	}
}
