package rs.lib.event;

/**
 * The event of a timer tick; its target is the timer.
 */
public class TimerEvent extends Event {
	/**
	 * The type string of the event that a timer sends on each tick.
	 */
	public static final String TICK = "tick";

	public TimerEvent(String type) {
		super(type);
	}
}
