package yo.app.view.screen;

import rs.lib.RsSystemContext;
import rs.lib.event.Event;
import rs.lib.event.EventListener;

/**
 * Tap on the weather state, on the GL thread: the location properties open from the main thread.
 */
class WeatherStateActionListener implements EventListener {
	final InfoPanelController infoPanel;

	WeatherStateActionListener(InfoPanelController infoPanel) {
		this.infoPanel = infoPanel;
	}

	@Override
	public void onEvent(Event e) {
		// The properties must open on the main thread, so the step is queued there from the GL
		// thread.
		RsSystemContext.geti().mainThreadController.queueEvent(new WeatherStateLocationRunnable(this));
	}
}
