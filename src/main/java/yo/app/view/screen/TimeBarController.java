package yo.app.view.screen;

import yo.app.App;
import yo.lib.ui.timeBar.TimeBar;

/**
 * Owns the time bar of the screen, bound to the moment model of the app; dragging along it moves
 * the moment through the day.
 */
public class TimeBarController {
	private App myApp;
	private TimeBar myView;

	public TimeBarController(App app) {
		myApp = app;
	}

	/**
	 * The view is disposed with the HUD it is a child of.
	 */
	public void dispose() {
		// Only the reference is dropped, so the next requestView() builds a new bar.
		myView = null;
	}

	/**
	 * Null until requestView() is called.
	 */
	public TimeBar getView() {
		return myView;
	}

	/**
	 * Built on the first call; later calls return the same bar until dispose().
	 */
	public TimeBar requestView() {
		if (myView == null) {
			myView = new TimeBar(myApp.getModel().getMomentModel());
			myView.name = "timeBar";
		}
		return myView;
	}
}
