/*
 * Re-runs the live step layout whenever the live button's world transform changes, so the finger
 * and text follow the button.
 */
package yo.app.view.tutorial;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

class LiveStepTransformListener implements EventListener {
	final LiveStep owner;

	LiveStepTransformListener(LiveStep liveStep) {
		owner = liveStep;
	}

	@Override
	public void onEvent(Event event) {
		owner.layout();
	}
}
