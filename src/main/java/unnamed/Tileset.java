/*
 * Holds tile images, a raw byte buffer, a rows by cols tile grid, frame and direction settings,
 * MeshData sprites, Bounds cells and a title.
 */
package unnamed;

import javax.microedition.lcdui.Image;

public final class Tileset
{
    public Image[] images;
    public short id;
    public byte[] data;
    public byte[][] tiles;
    public byte rows, cols;
    public byte frameCount;
    public byte direction = 0;
    public MeshData[] sprites;
    public String title;
    public Bounds[] cells;
    public int size;
    
    public Tileset()
    {
        
    }
}
