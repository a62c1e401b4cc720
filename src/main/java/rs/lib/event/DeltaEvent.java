package rs.lib.event;

/**
 * A change event that carries what changed, e.g. a LocationDelta or a YoStageModelDelta.
 */
public class DeltaEvent extends Event {
	/**
	 * Its class depends on what dispatched the event; listeners cast it to that class.
	 */
	public Object delta;

	public DeltaEvent(String type, Object delta) {
		super(type);
		this.delta = delta;
	}
}
