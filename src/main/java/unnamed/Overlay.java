/*
 * Abstract base for objects that are ticked and painted through Graphics2, with four static
 * ItemList layers shared by all subclasses.
 */
package unnamed;

public abstract class Overlay {
   public static ItemList topLayer = new ItemList();
   public static ItemList middleLayer = new ItemList();
   public static ItemList bottomLayer = new ItemList();
   public static ItemList hudLayer = new ItemList();

   public abstract void tick();

   public abstract void paint(Graphics2 graphics);
}
