/*
 * Spawn record that takes its Cell template from the shared static table by index and keeps the
 * delay in whole seconds.
 */
package unnamed;

public final class SpawnPoint
{
	public static Cell[] templates;
	public Cell template;
	public int typeId;
	public int delay;
	public short param;

	public SpawnPoint(byte templateIndex, int typeId, int delayMillis, short param)
	{
		this.template = templates[templateIndex];
		this.typeId = typeId;
		// Integer division drops the remainder, so 2500 ms becomes 2.
		this.delay = (delayMillis / 1000);
		this.param = param;
	}
}
