package rs.lib.locale;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Day and month names in the app's language (RsLocale), for dates that the app spells out.
 */
public class TimeLocale {

	/** "Su", "Mo" ... "Sa", indexed as Date.getDay() (0 is Sunday). */
	public static List<String> getTwoLetterDayNames() {
		// DateFormatSymbols counts days from 1 (Calendar.SUNDAY)
		String[] names = getSymbols().getShortWeekdays();
		List<String> result = new ArrayList<String>();
		for (int i = 1; i <= 7; i++) {
			String name = names[i];
			// Cut to two letters, e.g. "Mon" gives "Mo"; shorter names are kept whole.
			result.add(name.length() > 2 ? name.substring(0, 2) : name);
		}
		return result;
	}

	/** "Jan" ... "Dec", indexed as Date.getMonth() (0 is January). */
	public static List<String> getShortMonthNames() {
		String[] names = getSymbols().getShortMonths();
		List<String> result = new ArrayList<String>();
		// getShortMonths also holds an empty thirteenth entry, which is left out.
		for (int i = 0; i < 12; i++) {
			result.add(names[i]);
		}
		return result;
	}

	private static DateFormatSymbols getSymbols() {
		// Built anew on each call from the device's language tag.
		return new DateFormatSymbols(Locale.forLanguageTag(RsLocale.getLocale()));
	}
}
