/*
 * Plain per-type record; Creature reads its kind, name and frame-set indices.
 */
package unnamed;

public final class SpriteInfo {
  public int id;
  public int kind;
  public String name;
  public int frameSetA;
  public int frameSetC;
  public int frameSetB;
  public String[][] labelRows;
}
