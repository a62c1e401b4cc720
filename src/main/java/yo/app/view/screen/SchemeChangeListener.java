package yo.app.view.screen;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

/**
 * Recolours the location button on each UI scheme change.
 */
class SchemeChangeListener implements EventListener {
	final HeaderLocationButtonController controller;

	SchemeChangeListener(HeaderLocationButtonController controller) {
		this.controller = controller;
	}

	@Override
	public void onEvent(Event e) {
		// Only the colour changes; the location name is left to update().
		controller.updateColor();
	}
}
