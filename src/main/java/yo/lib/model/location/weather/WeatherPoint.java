package yo.lib.model.location.weather;

import java.util.Date;

import yo.lib.model.weather.model.Weather;

/**
 * One interval of a forecast, from start to end (GMT), with its weather and the next interval.
 */
public class WeatherPoint {
	private Date myStart;
	private Date myEnd;
	private Weather myWeather;
	WeatherPoint myNext;

	WeatherPoint(Date start, Date end, Weather weather) {
		myStart = start;
		myEnd = end;
		myWeather = weather;
	}

	public Date getStart() {
		return myStart;
	}

	public Date getEnd() {
		return myEnd;
	}

	public Weather getWeather() {
		return myWeather;
	}

	/**
	 * Null for the last interval.
	 */
	public WeatherPoint getNext() {
		return myNext;
	}
}
