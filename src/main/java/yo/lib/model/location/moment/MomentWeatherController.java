package yo.lib.model.location.moment;

import rs.lib.time.Moment;
import rs.lib.time.TimeUtil;

import yo.lib.model.location.weather.LocationWeather;
import yo.lib.model.location.weather.WeatherPoint;
import yo.lib.model.weather.model.Weather;

/**
 * Picks the weather that the moment model shows: the current weather while live and fresh,
 * otherwise the forecast interval that holds the moment. Beyond the licence's day limit there is
 * no weather to show.
 */
public class MomentWeatherController {
	private MomentModel myHost;
	private Weather myDebugWeather;
	/**
	 * Shown when there is nothing to show: every value unknown.
	 */
	private Weather myNoWeather = new Weather();
	/**
	 * Days from today that may show forecast weather; 0 or less for no limit.
	 */
	private int myLimitedDaysCount = 0;

	MomentWeatherController(MomentModel host) {
		myHost = host;
	}

	/**
	 * A weather shown whatever the data; null to show the data again.
	 */
	public void setDebugWeather(Weather weather) {
		myDebugWeather = weather;
		update();
		myHost.apply();
	}

	public void setLimitedDaysCount(int count) {
		if (myLimitedDaysCount == count) return;
		myLimitedDaysCount = count;
		update();
		myHost.apply();
	}

	/**
	 * Sets the moment model's weather, and marks it changed when it is another one now.
	 */
	void update() {
		Weather weather = pickWeather();
		if (weather == myHost.weather) return;
		myHost.weather = weather;
		myHost.requestDelta().weather = true;
	}

	private Weather pickWeather() {
		if (myDebugWeather != null) return myDebugWeather;
		LocationWeather locationWeather = myHost.location.weather;
		Moment moment = myHost.moment;
		if (moment.isLive()) {
			Weather current = locationWeather.current.weather;
			if (current.have && !current.isExpired()) return current;
		}
		if (myLimitedDaysCount > 0 && TimeUtil.getDayDelta(moment.requestLocalTime(), moment.requestTodayDate()) >= myLimitedDaysCount) {
			return myNoWeather;
		}
		WeatherPoint point = locationWeather.forecast.findForecastPointForGmt(moment.requestGmt());
		return point != null ? point.getWeather() : myNoWeather;
	}
}
