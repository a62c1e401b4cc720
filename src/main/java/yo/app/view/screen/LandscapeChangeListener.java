package yo.app.view.screen;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

import yo.lib.stage.landscape.Landscape;

/**
 * A new landscape on the stage: the content-error listener moves from the old landscape to the
 * new one, and the error line is brought up to date.
 */
class LandscapeChangeListener implements EventListener {
	final InfoPanelController infoPanel;

	LandscapeChangeListener(InfoPanelController infoPanel) {
		this.infoPanel = infoPanel;
	}

	@Override
	public void onEvent(Event e) {
		Landscape landscape = infoPanel.myHost.yostage.getLandscape();
		// The listener moves only when the landscape really changes, so repeated events never add
		// it twice to the same landscape.
		if (infoPanel.myTrackedLandscape != landscape) {
			if (infoPanel.myTrackedLandscape != null) {
				infoPanel.myTrackedLandscape.onContentErrorChange.remove(infoPanel.onLandscapeContentErrorChange);
			}
			infoPanel.myTrackedLandscape = landscape;
			landscape.onContentErrorChange.add(infoPanel.onLandscapeContentErrorChange);
		}
		// Runs on every event, even when the landscape is unchanged.
		infoPanel.updateLandscapeErrorTxt();
	}
}
