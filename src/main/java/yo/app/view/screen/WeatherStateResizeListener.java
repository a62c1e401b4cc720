package yo.app.view.screen;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

/**
 * The weather state changed its size, e.g. with a longer text: the panel and the screen are laid
 * out again.
 */
class WeatherStateResizeListener implements EventListener {
	final InfoPanelController infoPanel;

	WeatherStateResizeListener(InfoPanelController infoPanel) {
		this.infoPanel = infoPanel;
	}

	@Override
	public void onEvent(Event e) {
		// A size change needs only a new layout; nothing else is redone.
		infoPanel.invalidate();
	}
}
