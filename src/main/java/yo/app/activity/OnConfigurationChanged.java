package yo.app.activity;

import android.content.res.Configuration;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

/**
 * Closes the overflow menu when the screen turns: the popup was placed for the old orientation.
 * The event's data is the activity's new Configuration.
 */
class OnConfigurationChanged implements EventListener {
	final private OverflowMenuController controller;

	OnConfigurationChanged(OverflowMenuController controller) {
		this.controller = controller;
	}

	@Override
	public void onEvent(Event event) {
		int orientation = ((Configuration) event.data).orientation;
		// Only a turn dismisses the popup; any other configuration change, such as locale or
		// keyboard, leaves it open.
		if (orientation == controller.myLastOrientation) return;
		controller.myLastOrientation = orientation;
		controller.dismissPopup();
	}
}
