/*
 * Plain data holder: a count and two Layout arrays, with no behaviour.
 */
package unnamed;

public final class Group {
	public int count;
	public Layout items[];
	public Layout extras[];
	public Group(){}
}
