package rs.lib.actor;

import rs.lib.event.Event;

/**
 * An event about an actor, e.g. its start, stop, exit or disposal.
 */
public class Actor2dEvent extends Event {
	/**
	 * The actor the event is about; the type says what happened.
	 */
	public Actor2d actor;

	public Actor2dEvent(String type, Actor2d actor) {
		super(type);
		this.actor = actor;
	}
}
