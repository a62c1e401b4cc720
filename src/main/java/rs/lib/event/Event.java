package rs.lib.event;

/**
 * An event of a named type, with the dispatcher that sent it and an optional payload.
 */
public class Event {
	public String type;
	public Object data;
	/**
	 * A listener sets this to mark the event as handled.
	 */
	public boolean consumed = false;
	private Object myTarget;

	public Event(String type) {
		this.type = type;
	}

	/**
	 * With the single-argument constructor, data stays null.
	 */
	public Event(String type, Object data) {
		this.type = type;
		this.data = data;
	}

	public String getType() {
		return type;
	}

	public Object getData() {
		return data;
	}

	public Object getTarget() {
		return myTarget;
	}

	public void setTarget(Object target) {
		myTarget = target;
	}
}
