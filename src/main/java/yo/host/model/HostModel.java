package yo.host.model;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import rs.lib.D;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.json.JsonUtil;
import rs.lib.unit.UnitManager;

import yo.host.Host;
import yo.host.model.options.Options;
import yo.host.model.options.OptionsWeather;
import yo.lib.YoLibrary;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationManager;
import yo.lib.model.weather.WeatherManager;
import yo.lib.stage.landscape.FavoriteLandscapes;
import yo.lib.stage.landscape.LandscapeInfo;
import yo.lib.ui.weather.WeatherIconPicker;
import yo.skyeraser.utils.FileUtils;
import yo.widget.WidgetInfos;

/**
 * The model the Host keeps for every view of the app: the options, the licence, the user's
 * locations with the device's geo location, the weather providers the options chose, the
 * home-screen widgets' settings and the weather icon picker of the widgets and the notification.
 * The widgets' settings are kept in a file of their own, written whenever the options are.
 */
public class HostModel {

	/**
	 * The store a build is made for (Version.STORE).
	 */
	public enum Store {
		GOOGLE, AMAZON
	}

	/**
	 * The inspector may clip its pages to its bounds.
	 */
	public static final boolean ALLOW_CLIP = true;
	/**
	 * Set for builds that must not send the user to a store page, e.g. to rate the app.
	 */
	public static final boolean AVOID_STORE_LINKING = false;
	/**
	 * The landscape of a location that has none of its own.
	 */
	private static final String DEFAULT_LANDSCAPE_ID = LandscapeInfo.NATIVE_ID_PREFIX + "village";
	private static final String WIDGETS_FILE_NAME = "widgets.json";

	public static boolean isFree() {
		return Host.geti().getModel().getLicenseManager().isFree();
	}

	/**
	 * The store page of the unlimited app, as a link that the store's own app opens.
	 */
	public static String getUnlimitedStorePageUrl() {
		if (Version.STORE == Store.AMAZON) return "amzn://apps/android?p=yo.app";
		return "market://details?id=yo.app";
	}

	/**
	 * Deletes the files of a picture landscape (id "picture.<name>") from the picture cache on the
	 * external storage.
	 */
	public static void deletePictureLandscape(String id) {
		File dir = new File(Environment.getExternalStorageDirectory(), YoLibrary.landscapePictureCacheExternalStoragePath
			+ "/" + id.substring(LandscapeInfo.PICTURE_ID_PREFIX.length()));
		FileUtils.deleteDirectory(dir);
	}

	private LicenseManager myLicenseManager;
	private LocationManager myLocationManager;
	private FavoriteLandscapes myFavoriteLandscapes = new FavoriteLandscapes();
	private WidgetInfos myWidgetInfos = new WidgetInfos();
	private WeatherIconPicker myWeatherIconPicker = new WeatherIconPicker();
	private File myWidgetsFile;

	private EventListener onOptionsChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			JSONObject json = new JSONObject();
			try {
				myWidgetInfos.writeJson(json);
				JsonUtil.save(myWidgetsFile, json);
			} catch (JSONException ex) {
				D.severe(ex);
			} catch (IOException ex) {
				D.severe(ex);
			}
		}
	};

	/**
	 * The unit system chosen in the settings is kept with the options.
	 */
	private EventListener onUnitSystemChange = new EventListener() {
		public void onEvent(Event e) {
			UnitManager.geti().writeJson(JsonUtil.getJson(Options.geti().getJson(), "units", true));
			Options.geti().invalidate();
		}
	};

	public HostModel(Context context) {
		Options.initialize(context);
		UnitManager.geti().readJson(JsonUtil.getJson(Options.geti().getJson(), "units", true));
		UnitManager.geti().onChange.add(onUnitSystemChange);
		myLicenseManager = new LicenseManager(context);
		myLocationManager = new LocationManager(context);
		myLocationManager.setGeoLocationMonitor(new GoogleGeoLocationMonitor(myLocationManager, context));

		WeatherManager weatherManager = WeatherManager.geti();
		weatherManager.setCurrentProviderId(OptionsWeather.getCurrentProviderId());
		weatherManager.setForecastProviderId(OptionsWeather.getForecastProviderId());
		weatherManager.setUsaForecastProviderId(OptionsWeather.getUsaForecastProviderId());

		myWidgetsFile = new File(context.getFilesDir(), WIDGETS_FILE_NAME);
		try {
			if (myWidgetsFile.exists()) myWidgetInfos.readJson(JsonUtil.load(myWidgetsFile));
		} catch (JSONException e) {
			D.severe(e);
		}
		Options.geti().onChange.add(onOptionsChange);
	}

	public LicenseManager getLicenseManager() {
		return myLicenseManager;
	}

	public LocationManager getLocationManager() {
		return myLocationManager;
	}

	public FavoriteLandscapes getFavoriteLandscapes() {
		return myFavoriteLandscapes;
	}

	public WidgetInfos getWidgetInfos() {
		return myWidgetInfos;
	}

	public WeatherIconPicker getWeatherIconPicker() {
		return myWeatherIconPicker;
	}

	/**
	 * The landscape that the location shows: its own choice, or the default one.
	 */
	public String getResolvedLandscapeStringForLocationId(String locationId) {
		LocationInfo info = LocationInfoCollection.geti().get(myLocationManager.resolveId(locationId));
		String landscape = info != null ? info.getLandscape() : null;
		return landscape != null ? landscape : DEFAULT_LANDSCAPE_ID;
	}
}
