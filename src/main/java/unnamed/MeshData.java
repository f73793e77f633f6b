/*
 * Plain holder for short index and vertex arrays and a byte flag array.
 */
package unnamed;

public final class MeshData {
   public short[] indices;
   public short[] vertices;
   public byte[] flags;
}
