/*
 * Acts on location changes only when the home location changed, then resolves and shows the
 * selected location or its landscape, with quick set to false.
 */
package yo.app;

import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;

import yo.lib.model.location.LocationDelta;

class LocationChangeListener implements EventListener {
	final App app;

	LocationChangeListener(App app) {
		this.app = app;
	}

	public void onEvent(Event e) {
		if (!app.myIsDisposing) {
            LocationDelta delta = (LocationDelta)((DeltaEvent)e).delta;
			if(delta.home){
				app.atomicResolveSelectedLocationAndLandscape(false);
			}
		}
	}
}
