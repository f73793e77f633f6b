/*
 * Plain holder for a byte row and column pair with an int value; it has no behaviour.
 */
package unnamed;

public final class Cell {
   public byte row;
   public byte column;
   public int value;
}
