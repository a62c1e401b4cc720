package yo.lib.ui.weather;

import rs.lib.locale.RsLocale;

import yo.lib.model.yodata.YoNumber;

/**
 * How the HUD shows weather values that are in error: a value the data doesn't have is left out,
 * any other error is written in place of the value.
 */
public class WeatherUi {

	/**
	 * Whether a part with this error is left out rather than shown.
	 */
	public boolean skip(String error) {
		// Only MISSING is left out; every other error is shown through formatErrorText.
		return YoNumber.MISSING.equals(error);
	}

	/**
	 * The label with the error, e.g. "Wind: Error".
	 */
	public String formatErrorText(String label, String error) {
		// The error is a locale key and is translated here.
		return label + ": " + RsLocale.get(error);
	}

	/**
	 * Nothing is held to release.
	 */
	public void dispose() {
	}
}
