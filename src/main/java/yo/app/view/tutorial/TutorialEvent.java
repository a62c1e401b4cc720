package yo.app.view.tutorial;

import rs.lib.event.Event;

/**
 * The end of a tutorial step: data is Boolean.TRUE when the step was completed, FALSE when it was
 * cancelled.
 */
public class TutorialEvent extends Event {

	public TutorialEvent(boolean completed) {
		// The boolean is boxed, so data is Boolean.TRUE or Boolean.FALSE for listeners of
		// "finish".
		super("finish", completed);
	}
}
