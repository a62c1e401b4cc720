package yo.host;

import android.content.Context;

import yo.host.controller.WidgetSelectionController;
import yo.host.model.HostModel;
import yo.lib.model.weather.model.Weather;

/**
 * The app's host, one per process, made when the program starts (HostApplication): it keeps the
 * HostModel that every view (the app, widgets, wallpaper, notification) shares, the widgets'
 * selection, and the host's preload, which is started at once.
 */
public class Host {
	private static Host ourInstance;

	public static Host geti() {
		return ourInstance;
	}

	/**
	 * Needs RsSystemContext initialized.
	 */
	public static void initialize(Context context) {
		ourInstance = new Host(context);
		ourInstance.myPreloadTask.start();
	}

	/**
	 * A failure in setting up the app's GL surface; widgets don't start after it.
	 */
	public Exception launchException;
	/**
	 * The app stage's frames per second, as the fps counter shows it.
	 */
	public int fps;
	/**
	 * Debug: a season and a weather that the app shows whatever the date and the data; null for
	 * none.
	 */
	public String debugSeasonId;
	public Weather debugWeather;

	private HostModel myModel;
	private WidgetSelectionController myWidgetSelectionController;
	private HostPreloadTask myPreloadTask;
	private boolean myIsWallpaperPlaying = false;

	private Host(Context context) {
		myModel = new HostModel(context);
		myWidgetSelectionController = new WidgetSelectionController();
		myPreloadTask = new HostPreloadTask(myModel.getLocationManager());
	}

	public HostModel getModel() {
		return myModel;
	}

	public WidgetSelectionController getWidgetSelectionController() {
		return myWidgetSelectionController;
	}

	public HostPreloadTask getPreloadTask() {
		return myPreloadTask;
	}

	/**
	 * Whether the live wallpaper is on screen; widgets then select what it shows.
	 */
	public boolean isWallpaperPlaying() {
		return myIsWallpaperPlaying;
	}
}
