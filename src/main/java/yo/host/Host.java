package yo.host;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;

import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.d_2;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

import yo.host.controller.WidgetSelectionController;
import yo.host.model.HostModel;
import yo.host.notification.NotificationController;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.weather.model.Weather;
import yo.lib.landscape.seaside.SeasideLandscape;
import yo.lib.landscape.town.TownLandscape;
import yo.lib.landscape.village.VillageLandscape;
import yo.lib.stage.YoStage;
import yo.lib.stage.landscape.Landscape;
import yo.lib.stage.landscape.LandscapeClassLoadTask;
import yo.lib.stage.landscape.LandscapeFileLoadTask;
import yo.lib.stage.landscape.LandscapeInfo;
import yo.lib.stage.landscape.LandscapeInfoCollection;
import yo.lib.stage.landscape.LandscapeLoadTask;
import yo.widget.WidgetHost;

/**
 * The app's host, one per process, made when the program starts (HostApplication): it keeps the
 * HostModel that every view (the app, widgets, wallpaper, notification) shares, the widgets'
 * selection and host, and the host's preload, which is started at once. The status-bar
 * notification starts when the preload has made the home location known, or on a first start
 * once home is found.
 */
public class Host {
	/**
	 * Set once, by initialize(); null until HostApplication.onCreate() has run it.
	 */
	private static Host ourInstance;

	public static Host geti() {
		return ourInstance;
	}

	/**
	 * Needs RsSystemContext initialized.
	 */
	public static void initialize(Context context) {
		ourInstance = new Host(context);
		// The preload starts only after ourInstance is set, so anything it reaches already gets a
		// non-null Host.geti().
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
	private Tracker myTracker = new Tracker();
	private WidgetHost myWidgetHost;
	private NotificationController myNotificationController;

	private EventListener onPreloadFinish = new EventListener() {
		@Override
		public void onEvent(Event e) {
			// the notification shows home: without its info (no home yet, or a failed load) it
			// waits for the location manager's next change
			if (LocationInfoCollection.geti().get(myModel.getLocationManager().resolveId(Location.ID_HOME)) == null) {
				myModel.getLocationManager().onChange.add(onLocationManagerChange);
				return;
			}
			myNotificationController = new NotificationController();
			myNotificationController.start();
		}
	};

	/**
	 * Loads home's info, as the preload does, and tries again.
	 */
	private EventListener onLocationManagerChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			// Removed first, so one change starts one retry. If home is still unknown after it,
			// onPreloadFinish adds this listener again.
			myModel.getLocationManager().onChange.remove(this);
			// A new task is made because the finished preload is not started again.
			HostPreloadTask task = new HostPreloadTask(myModel.getLocationManager());
			task.onFinishSignal.add(onPreloadFinish);
			task.start();
		}
	};

	private Host(Context context) {
		myModel = new HostModel(context);
		myWidgetSelectionController = new WidgetSelectionController();
		myPreloadTask = new HostPreloadTask(myModel.getLocationManager());
		myPreloadTask.onFinishSignal.add(onPreloadFinish);
		myWidgetHost = new WidgetHost(context);
		// Native landscapes are registered in the constructor, before initialize() starts the
		// preload. A missing or broken asset throws and stops the start.
		registerNativeLandscape(context, "village", VillageLandscape.class);
		registerNativeLandscape(context, "town", TownLandscape.class);
		registerNativeLandscape(context, "seaside", SeasideLandscape.class);
	}

	public HostModel getModel() {
		return myModel;
	}

	public WidgetSelectionController getWidgetSelectionController() {
		return myWidgetSelectionController;
	}

	public WidgetHost getWidgetHost() {
		return myWidgetHost;
	}

	public HostPreloadTask getPreloadTask() {
		return myPreloadTask;
	}

	/**
	 * The analytics tracker; a plain one that sends nothing.
	 */
	public Tracker getTracker() {
		return myTracker;
	}

	/**
	 * Sends an analytics event.
	 */
	public void track(String category, String action, String label) {
		myTracker.a(new d_2().a(category).b(action).c(label).a());
	}

	/**
	 * The task that makes and preloads a landscape for the stage: a landscape file (a path, or a
	 * name ending in .ywlj or .yla) is read by LandscapeFileLoadTask, an id is looked up in
	 * LandscapeInfoCollection by LandscapeClassLoadTask.
	 */
	public LandscapeLoadTask createLandscapeLoadTask(YoStage stage, String landscapeString) {
		// Only the form of the string is tested. For example, "/x/a.yla" and "a.ywlj" go to the
		// file task; any other string is taken as an id.
		boolean isFile = landscapeString.startsWith("/")
			|| landscapeString.endsWith("." + LandscapeInfo.JSON_FILE_EXTENTION)
			|| landscapeString.endsWith("." + LandscapeInfo.ZIP_FILE_EXTENTION);
		if (isFile) return new LandscapeFileLoadTask(stage, landscapeString);
		return new LandscapeClassLoadTask(stage, landscapeString);
	}

	public LandscapeLoadTask createLandscapeLoadTaskForLocation(YoStage stage, String locationId) {
		return createLandscapeLoadTask(stage, myModel.getResolvedLandscapeStringForLocationId(locationId));
	}

	/**
	 * A landscape that comes with the app, with the id NATIVE_ID_PREFIX + name: its info is the
	 * asset landscape/<id>/landscape.ywlj, and its art lies beside it.
	 */
	@SuppressWarnings("unchecked")
	private void registerNativeLandscape(Context context, String name, Class<? extends Landscape> cls) {
		// dir goes to loadJson, so the landscape's art is found relative to it.
		String dir = "landscape/" + LandscapeInfo.NATIVE_ID_PREFIX + name;
		LandscapeInfo info;
		try {
			InputStream is = context.getAssets().open(dir + "/landscape.ywlj");
			info = LandscapeInfo.loadJson(dir, is);
			is.close();
		} catch (IOException e) {
			// Both failures become unchecked, so the host is not made without every native
			// landscape.
			throw new RuntimeException(e);
		} catch (JSONException e) {
			throw new RuntimeException(e);
		}
		// The cast only narrows the wildcard to what setLandscapeClass takes; cls already extends
		// Landscape.
		info.setLandscapeClass((Class<Landscape>) cls);
		// Put where LandscapeClassLoadTask looks ids up.
		LandscapeInfoCollection.geti().put(info);
	}

	/**
	 * Whether the live wallpaper is on screen; widgets then select what it shows.
	 */
	public boolean isWallpaperPlaying() {
		return myIsWallpaperPlaying;
	}

	/**
	 * Set by the live wallpaper as it comes on screen and goes.
	 */
	public void setWallpaperPlaying(boolean value) {
		// A plain field with no signal, so readers ask isWallpaperPlaying() when they need it.
		myIsWallpaperPlaying = value;
	}
}
