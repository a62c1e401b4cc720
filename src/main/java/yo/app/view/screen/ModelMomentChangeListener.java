/*
 * Forwards moment changes to updateLiveButton, so the live button hides once the moment is live.
 */
package yo.app.view.screen;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

class ModelMomentChangeListener implements EventListener {
	final LiveButtonController controller;

	ModelMomentChangeListener(LiveButtonController controller) {
        this.controller = controller;
    }

    @Override
	public void onEvent(Event e) {
		controller.updateLiveButton();
	}
}
