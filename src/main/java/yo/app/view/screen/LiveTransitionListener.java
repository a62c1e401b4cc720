/*
 * Forwards moment controller live transition state changes to updateLiveButton, which recomputes
 * whether the live button shows.
 */
package yo.app.view.screen;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

class LiveTransitionListener implements EventListener {
	final LiveButtonController controller;

	LiveTransitionListener(LiveButtonController controller) {
        this.controller = controller;
    }

    @Override
	public void onEvent(Event event) {
		controller.updateLiveButton();
	}
}
