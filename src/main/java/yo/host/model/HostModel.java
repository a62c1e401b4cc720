package yo.host.model;

import android.content.Context;

import yo.host.Host;
import yo.host.model.options.Options;
import yo.host.model.options.OptionsWeather;
import yo.lib.model.location.LocationManager;
import yo.lib.model.weather.WeatherManager;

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

	private LicenseManager myLicenseManager;
	private LocationManager myLocationManager;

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
}
