package rs.lib.time;

/**
 * A named point of the local day for LocalTimeMonitor, in hours: 23.5 is 23:30.
 */
public class LocalTimeMonitorEvent {
	/**
	 * Hours of the day from 0 to 24, with the fraction as part of an hour: 7.25 is 7:15.
	 */
	public float time;
	public String name;

	public LocalTimeMonitorEvent(float time, String name) {
		this.time = time;
		this.name = name;
	}
}
