package yo.app.view.screen;

import rs.lib.display.DisplayUtil;
import rs.lib.event.Event;
import rs.lib.event.EventListener;

/**
 * The weather state is shown only while there is weather: it is a child of the panel only while
 * visible, above the landscape error line, and the panel is laid out again.
 */
class WeatherStateVisibleChangeListener implements EventListener {
	final InfoPanelController infoPanel;

	WeatherStateVisibleChangeListener(InfoPanelController infoPanel) {
		this.infoPanel = infoPanel;
	}

	@Override
	public void onEvent(Event e) {
		// Index 0 keeps the weather state above the error line. While hidden it is removed, so it
		// leaves no gap.
		DisplayUtil.nest(infoPanel.view, infoPanel.myWeatherStatePanel, infoPanel.myWeatherStatePanel.isVisible(), 0);
		infoPanel.invalidate();
	}
}
