/*
 * Recolours the refresh switch whenever the UI scheme changes.
 */
package yo.app.view.screen;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

class RefreshSwitchSchemeListener implements EventListener {
	final RefreshSwitch refreshSwitch;

	RefreshSwitchSchemeListener(RefreshSwitch refreshSwitch) {
        this.refreshSwitch = refreshSwitch;
    }

    @Override
	public void onEvent(Event e) {
		refreshSwitch.updateColor();
	}
}
