package yo.lib.ui.weather;

import rs.lib.pixi.MovieClip;

import yo.lib.YoLibrary;
import yo.lib.model.weather.model.Weather;

/**
 * The icon of a weather: one frame a weather kind, the "weather_icon_NN" images of the UI atlas,
 * where NN is the index that WeatherIconPicker picks. Frame indices are those of the widgets'
 * and the notification's icons too.
 */
public class WeatherIcon extends MovieClip {
	/**
	 * The picker's index of a weather that has no icon.
	 */
	public static final int UNSUPPORTED = -1;

	/**
	 * These values are frame indices, so changing one changes the picture shown.
	 */
	public static final int CLEAR_DAY = 0;
	public static final int CLEAR_NIGHT = 1;
	public static final int FAIR_DAY = 2;
	public static final int FAIR_NIGHT = 3;
	public static final int PARTLY_CLOUDY_DAY = 4;
	public static final int PARTLY_CLOUDY_NIGHT = 5;
	public static final int MOSTLY_CLOUDY_DAY = 6;
	public static final int MOSTLY_CLOUDY_NIGHT = 7;
	public static final int OVERCAST = 8;
	public static final int LIGHT_RAIN = 9;
	public static final int RAIN = 10;
	public static final int HEAVY_RAIN = 11;
	public static final int LIGHT_SNOW = 12;
	public static final int SNOW = 13;
	public static final int HEAVY_SNOW = 14;
	public static final int HAIL = 15;

	public WeatherIcon() {
		// Frame n is the atlas image "weather_icon_" with index n.
		super(YoLibrary.getThreadInstance().uiAtlas.createTextures("weather_icon_"));
		filtering = 1;
	}

	/**
	 * Shows the icon of the weather; hidden when there is none.
	 */
	public void selectWeather(Weather weather, boolean isNight) {
		int index = YoLibrary.getThreadInstance().getWeatherIconPicker().pickForDayTime(weather, isNight);
		// UNSUPPORTED is never passed to gotoAndStop; the icon keeps its old frame, hidden.
		setVisible(index != UNSUPPORTED);
		if (index != UNSUPPORTED) gotoAndStop(index);
	}
}
