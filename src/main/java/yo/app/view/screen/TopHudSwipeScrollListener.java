/*
 * When the top HUD swipe controller reports a horizontal scroll, cancels any press in progress on
 * the info panel's weather state panel.
 */
package yo.app.view.screen;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

class TopHudSwipeScrollListener implements EventListener {
	final InfoPanelController infoPanel;

	TopHudSwipeScrollListener(InfoPanelController infoPanel) {
        this.infoPanel = infoPanel;
    }

    @Override
	public void onEvent(Event e) {
		infoPanel.myWeatherStatePanel.cancelPress();
	}
}
