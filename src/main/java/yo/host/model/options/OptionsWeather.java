package yo.host.model.options;

import rs.lib.json.JsonUtil;

import yo.lib.model.weather.WeatherManager;

/**
 * The weather providers that the user chose, in the "weather" node of the options; null leaves
 * the choice to the server. A setter passes the id on to the WeatherManager, which the HostModel
 * also gives the stored ids at start.
 */
public class OptionsWeather {

	public static String getCurrentProviderId() {
		return JsonUtil.getAttribute(Options.geti().getJson(), "weather/currentProvider");
	}

	public static void setCurrentProviderId(String id) {
		JsonUtil.setAttribute(Options.geti().getJson(), "weather/currentProvider", id);
		WeatherManager.geti().setCurrentProviderId(id);
		Options.geti().invalidate();
	}

	public static String getForecastProviderId() {
		return JsonUtil.getAttribute(Options.geti().getJson(), "weather/forecastProvider");
	}

	public static void setForecastProviderId(String id) {
		JsonUtil.setAttribute(Options.geti().getJson(), "weather/forecastProvider", id);
		WeatherManager.geti().setForecastProviderId(id);
		Options.geti().invalidate();
	}

	/**
	 * The forecast provider for locations in the USA, e.g. "nws".
	 */
	public static String getUsaForecastProviderId() {
		return JsonUtil.getAttribute(Options.geti().getJson(), "weather/usaForecastProvider");
	}

	public static void setUsaForecastProviderId(String id) {
		JsonUtil.setAttribute(Options.geti().getJson(), "weather/usaForecastProvider", id);
		WeatherManager.geti().setUsaForecastProviderId(id);
		Options.geti().invalidate();
	}
}
