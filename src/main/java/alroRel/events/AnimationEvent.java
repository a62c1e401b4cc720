package alroRel.events;

import rs.lib.event.Event;

/**
 * Sent by an Armature when an animation ends a pass ("loopComplete") or its last pass
 * ("complete").
 */
public class AnimationEvent extends Event {
	private String myAnimationName;

	public AnimationEvent(String type, String animationName) {
		super(type);
		myAnimationName = animationName;
	}

	/**
	 * The name of the animation that ended, taken when the event was made.
	 */
	public String getAnimationName() {
		return myAnimationName;
	}
}
