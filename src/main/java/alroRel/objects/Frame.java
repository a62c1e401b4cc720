package alroRel.objects;

/**
 * A key of a timeline: where it starts and how long it lasts (ms), with its action and event names.
 */
public class Frame {
	public int position = 0;
	public int duration = 0;
	public String action;
	public String event;
	/**
	 * TimelineState reads this for display keys, together with displayIndex.
	 */
	public boolean visible = true;
}
