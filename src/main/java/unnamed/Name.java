/*
 * Mutable text holder. Ref.key builds its key from value.
 */
package unnamed;

public final class Name {
		public String value;
}
