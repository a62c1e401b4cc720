package yo.app.view.screen;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

/**
 * The location manager changes on the main thread, e.g. another location is selected: the button
 * takes the new name on its own thread.
 */
class LocationManagerChangeListener implements EventListener {
	final HeaderLocationButtonController controller;

	LocationManagerChangeListener(HeaderLocationButtonController controller) {
		this.controller = controller;
	}

	@Override
	public void onEvent(Event e) {
		// The event comes on the main thread, but update() touches the view, so the call is queued
		// to the view's own thread.
		controller.myView.getThreadController().queueEvent(new Runnable() {
			@Override
			public void run() {
				controller.update();
			}
		});
	}
}
