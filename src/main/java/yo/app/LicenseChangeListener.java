/*
 * Forwards license changes to App.onLicenseChange unless disposal has started.
 */
package yo.app;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

class LicenseChangeListener implements EventListener {
	final App app;

	LicenseChangeListener(App app) {
		this.app = app;
	}

	public void onEvent(Event e) {
		if (!app.myIsDisposing) {
			app.onLicenseChange();
		}
	}
}
