package yo.app.view.screen;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

/**
 * The tracked landscape's content error changed: the error line follows it.
 */
class LandscapeContentErrorListener implements EventListener {
	final InfoPanelController infoPanel;

	LandscapeContentErrorListener(InfoPanelController infoPanel) {
		this.infoPanel = infoPanel;
	}

	@Override
	public void onEvent(Event e) {
		// LandscapeChangeListener registers this on the tracked landscape and removes it when the
		// landscape changes.
		infoPanel.updateLandscapeErrorTxt();
	}
}
