package yo.host.model;

import android.content.Context;
import android.os.Environment;

import java.io.File;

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

/**
 * The model the Host keeps for every view of the app: the options, the licence, the user's
 * locations with the device's geo location, and the weather providers the options chose.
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
		deleteFile(dir);
	}

	private static void deleteFile(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}

	private LicenseManager myLicenseManager;
	private LocationManager myLocationManager;
	private FavoriteLandscapes myFavoriteLandscapes = new FavoriteLandscapes();

	public HostModel(Context context) {
		Options.initialize(context);
		myLicenseManager = new LicenseManager(context);
		myLocationManager = new LocationManager(context);
		myLocationManager.setGeoLocationMonitor(new GoogleGeoLocationMonitor(myLocationManager, context));

		WeatherManager weatherManager = WeatherManager.geti();
		weatherManager.setCurrentProviderId(OptionsWeather.getCurrentProviderId());
		weatherManager.setForecastProviderId(OptionsWeather.getForecastProviderId());
		weatherManager.setUsaForecastProviderId(OptionsWeather.getUsaForecastProviderId());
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

	/**
	 * The landscape that the location shows: its own choice, or the default one.
	 */
	public String getResolvedLandscapeStringForLocationId(String locationId) {
		LocationInfo info = LocationInfoCollection.geti().get(myLocationManager.resolveId(locationId));
		String landscape = info != null ? info.getLandscape() : null;
		return landscape != null ? landscape : DEFAULT_LANDSCAPE_ID;
	}
}
