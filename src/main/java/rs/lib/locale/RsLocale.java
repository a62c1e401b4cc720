package rs.lib.locale;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.Properties;

import rs.lib.D;
import rs.lib.RsSystemContext;

/**
 * The app's UI strings. The code passes the English text as the key; the text in the device's
 * language comes from assets/locale/<lang>.properties (UTF-8), loaded on first use. A key that has
 * no entry reads as itself.
 */
public class RsLocale {
	/**
	 * Loaded once and kept; a later change of the device language is not picked up.
	 */
	private static Properties ourStrings;

	public static String get(String key) {
		String s = getRaw(key);
		return s != null ? s : key;
	}

	/** The entry for the key, or null if the language has none. */
	public static String getRaw(String key) {
		return getStrings().getProperty(key);
	}

	/** The text for the key with {0}, {1} ... replaced by the arguments. */
	public static String format(String key, Object... args) {
		String s = get(key);
		for (int i = 0; i < args.length; i++) {
			// Every occurrence of a placeholder is replaced; a placeholder with no argument stays
			// in the text.
			s = s.replace("{" + i + "}", String.valueOf(args[i]));
		}
		return s;
	}

	/** The device's language tag, e.g. "en-US". */
	public static String getLocale() {
		return Locale.getDefault().toLanguageTag();
	}

	/** The language of a tag: "en" for "en-US". */
	public static String getLocaleLang(String locale) {
		int i = locale.indexOf('-');
		return i == -1 ? locale : locale.substring(0, i);
	}

	/**
	 * Synchronized so that threads meeting the first use together load the file only once.
	 */
	private static synchronized Properties getStrings() {
		if (ourStrings == null) {
			// Set before loading, so a failed or missing file leaves an empty table that is not
			// loaded again.
			ourStrings = new Properties();
			// The file is chosen by language only: "en-US" reads locale/en.properties.
			String path = "locale/" + getLocaleLang(getLocale()) + ".properties";
			try {
				InputStream in = RsSystemContext.geti().getAssetManager().open(path);
				try {
					ourStrings.load(new InputStreamReader(in, "UTF-8"));
				} finally {
					in.close();
				}
			} catch (FileNotFoundException e) {
				// a language without a file reads every key as its English self
			} catch (IOException e) {
				D.severe("RsLocale, can't read " + path + ": " + e);
			}
		}
		return ourStrings;
	}
}
