package yo.app.view.screen;

import yo.app.App;
import yo.lib.ui.forecastPanel.ForecastPanel;

/**
 * Owns the forecast panel of the screen, bound to the moment model of the app; a tap on a day
 * shows that day.
 */
public class ForecastPanelController {
	private App myApp;
	private ForecastPanel myView;

	public ForecastPanelController(App app) {
		myApp = app;
	}

	/**
	 * The view is disposed with the HUD it is a child of.
	 */
	public void dispose() {
		// Only the reference is dropped, so the next requestView() builds a new panel.
		myView = null;
	}

	/**
	 * Null until requestView() is called.
	 */
	public ForecastPanel getView() {
		return myView;
	}

	/**
	 * Built on the first call; later calls return the same panel until dispose().
	 */
	public ForecastPanel requestView() {
		if (myView == null) {
			myView = new ForecastPanel(myApp.getModel().getMomentModel());
			myView.name = "forecastPanel";
		}
		return myView;
	}
}
