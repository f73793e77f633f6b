/*
 * Plain data record pairing a tile id with two byte flags.
 */
package unnamed;

public final class TileInfo {
	public byte flagX;
	public byte flagY;
	public short tileId;
}
