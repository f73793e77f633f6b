package unnamed;

/**
 * One quest task: state, the monster to kill and how many of total are done.
 */
public class TaskInfo {
	public int state;
	public int monsterId;
	public int count;
	public int total;
}
