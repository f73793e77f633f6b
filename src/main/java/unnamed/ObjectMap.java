/*
 * Thin wrapper over a Hashtable: get and put pass straight through, and two ObjectMaps are equal
 * when their tables hold equal entries.
 */
package unnamed;

import java.util.Hashtable;

public final class ObjectMap {
   public Hashtable map = new Hashtable();

   public final Object get(Object key) {
      return this.map.get(key);
   }

   public final boolean equals(Object other) {
      return other instanceof ObjectMap && this.map.equals(((ObjectMap) other).map);
   }

   public final void put(Object key, Object value) {
      this.map.put(key, value);
   }
}
