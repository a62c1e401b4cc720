package yo.lib.model.yodata;

/**
 * A text value of the weather model, e.g. the cloud cover "partlyCloudy"; null while unknown.
 */
public class YoString {
	/**
	 * Set directly by readers, e.g. WeatherSky.readJson.
	 */
	public String value;

	public String getValue() {
		return value;
	}
}
