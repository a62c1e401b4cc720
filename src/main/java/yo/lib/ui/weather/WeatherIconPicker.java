package yo.lib.ui.weather;

import yo.lib.model.weather.model.Precipitation;
import yo.lib.model.weather.model.Weather;

/**
 * Picks the icon of a weather (see WeatherIcon for the indices): what falls from the sky first,
 * otherwise the cloud cover, with day and night versions of the skies where the sun or the moon
 * shows.
 */
public class WeatherIconPicker {

	/**
	 * WeatherIcon.UNSUPPORTED for no weather, or a sky the data doesn't name.
	 */
	public int pickForDayTime(Weather weather, boolean isNight) {
		// The weather must not be null; a weather without data gets no icon.
		if (!weather.have) return WeatherIcon.UNSUPPORTED;
		Precipitation precipitation = weather.sky.precipitation;
		// The order of the checks is the priority: hail, then snow, then rain, and any of them
		// over the clouds.
		if (precipitation.isHail()) return WeatherIcon.HAIL;
		if (precipitation.isSnow()) return pickByIntensity(precipitation.intensity, WeatherIcon.LIGHT_SNOW, WeatherIcon.SNOW, WeatherIcon.HEAVY_SNOW);
		if (precipitation.isRain()) return pickByIntensity(precipitation.intensity, WeatherIcon.LIGHT_RAIN, WeatherIcon.RAIN, WeatherIcon.HEAVY_RAIN);

		String clouds = weather.sky.clouds.value;
		// Only skies where the sun or the moon shows have night versions.
		if ("clear".equals(clouds)) return isNight ? WeatherIcon.CLEAR_NIGHT : WeatherIcon.CLEAR_DAY;
		if ("fair".equals(clouds)) return isNight ? WeatherIcon.FAIR_NIGHT : WeatherIcon.FAIR_DAY;
		if ("partlyCloudy".equals(clouds)) return isNight ? WeatherIcon.PARTLY_CLOUDY_NIGHT : WeatherIcon.PARTLY_CLOUDY_DAY;
		if ("mostlyCloudy".equals(clouds)) return isNight ? WeatherIcon.MOSTLY_CLOUDY_NIGHT : WeatherIcon.MOSTLY_CLOUDY_DAY;
		// Overcast has one icon for day and night.
		if ("overcast".equals(clouds)) return WeatherIcon.OVERCAST;
		return WeatherIcon.UNSUPPORTED;
	}

	/**
	 * The picker keeps nothing to release.
	 */
	public void dispose() {
	}

	private static int pickByIntensity(String intensity, int light, int regular, int heavy) {
		if ("light".equals(intensity)) return light;
		if ("heavy".equals(intensity)) return heavy;
		// Any other intensity, null included, gets the regular icon.
		return regular;
	}
}
