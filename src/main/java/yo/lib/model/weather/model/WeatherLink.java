package yo.lib.model.weather.model;

/**
 * The weather provider's web page for the shown weather.
 */
public class WeatherLink {
	private String myUrl;

	/**
	 * The url is kept as given.
	 */
	public WeatherLink(String url) {
		myUrl = url;
	}

	public String getUrl() {
		return myUrl;
	}
}
