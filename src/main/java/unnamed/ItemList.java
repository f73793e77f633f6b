/*
 * A Vector whose six overridden methods each call Vector's own, and are marked synchronized and
 * final. size, indexOf and the rest are inherited unchanged.
 */
package unnamed;

import java.util.Vector;

public final class ItemList extends Vector {
   public final synchronized void addElement(Object o) {
      super.addElement(o);
   }

   public final synchronized Object elementAt(int i) {
      return super.elementAt(i);
   }

   public final synchronized void removeAllElements() {
      super.removeAllElements();
   }

   public final synchronized boolean removeElement(Object o) {
      return super.removeElement(o);
   }

   public final synchronized void insertElementAt(Object o, int i) {
      super.insertElementAt(o, i);
   }

   public final synchronized void removeElementAt(int i) {
      super.removeElementAt(i);
   }
}
