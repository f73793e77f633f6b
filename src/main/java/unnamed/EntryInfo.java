/*
 * Plain record of a type code, a value string and a name, with no behaviour.
 */
package unnamed;

public final class EntryInfo
{
	public int type;
	public String value;
	public String name;
}
