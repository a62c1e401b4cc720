package yo.lib.model.weather;

import rs.lib.locale.RsLocale;
import rs.lib.util.StringUtil;

/**
 * The sky description of the weather data (English, e.g. "light rain") in the user's language,
 * starting with a capital.
 */
public class SkyDescriptionLocale {
	public static String get(String description) {
		// The English description is the key for the translation.
		return StringUtil.firstLetterUpperCase(RsLocale.get(description));
	}
}
