package rs.lib.actor;

import rs.lib.script.Script;

/**
 * A script that plays an actor.
 */
public class Actor2dScript extends Script {
	/**
	 * The actor given at construction, for subclasses to play.
	 */
	protected Actor2d myActor;

	public Actor2dScript(Actor2d actor) {
		myActor = actor;
	}
}
