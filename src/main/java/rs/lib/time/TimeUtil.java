package rs.lib.time;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Date helpers for the app's time model. A Date here stands for a wall time: its own fields
 * (getHours(), getDate(), getDay() ...) read the time of GMT or of a location, on this device.
 * A location's local time is the GMT wall time shifted by the location's GMT offset in hours.
 */
public class TimeUtil {
	/** 1 January 2013, 00:00 GMT. */
	public static final long MS_1_JAN_2013 = 1356998400000L;

	/**
	 * This device's offset in minutes as JavaScript gives it, GMT minus local: GMT+3 is -180. So a
	 * wall time's Date.getTime() minus timezoneOffset * 60000 counts the wall time as if it were GMT.
	 */
	public static int timezoneOffset = -TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;

	private static final long HOUR_MS = 3600000L;
	static final long DAY_MS = 86400000L;

	/** The current GMT wall time. */
	public static Date createGmt() {
		return fromWallMs(System.currentTimeMillis());
	}

	/** The current local time of a location that is timeZone hours ahead of GMT. */
	public static Date createLocalTime(float timeZone) {
		// The double keeps the product exact before rounding to a long: timeZone 5.5 adds 19800000
		// ms.
		return fromWallMs(System.currentTimeMillis() + Math.round(timeZone * (double) HOUR_MS));
	}

	/** The wall time that the date's fields read, in ms counted as if it were GMT. */
	static long getWallMs(Date date) {
		// Adds the device's own offset: a Date that reads 14:00 on a GMT+2 device gives the ms of
		// 14:00 GMT.
		return date.getTime() + TimeZone.getDefault().getOffset(date.getTime());
	}

	/** The Date whose fields read the given wall time on this device. */
	static Date fromWallMs(long wallMs) {
		// Inverse of getWallMs: on a GMT+2 device, wall 14:00 gives the instant 12:00 GMT.
		TimeZone zone = TimeZone.getDefault();
		// The offset is taken again at the first guess, so it is right on both sides of a DST switch.
		long ms = wallMs - zone.getOffset(wallMs);
		return new Date(wallMs - zone.getOffset(ms));
	}

	/** The ms of the wall time that lies the given hours after the date's. */
	static long shiftHours(Date date, float hours) {
		// The shift is done on wall ms, so hours are counted on the wall clock even across a DST
		// switch.
		return fromWallMs(getWallMs(date) + Math.round(hours * (double) HOUR_MS)).getTime();
	}

	private static long getDayNumber(Date date) {
		// floorDiv rounds down for wall times before 1970, where plain division would round toward
		// zero and merge two days into day 0.
		return Math.floorDiv(getWallMs(date), DAY_MS);
	}

	public static Date clone(Date date) {
		return new Date(date.getTime());
	}

	/** The ms of the date's midnight. */
	public static long getDateMs(Date date) {
		// The day number times DAY_MS is that day's wall midnight, turned back into a Date.
		return fromWallMs(getDayNumber(date) * DAY_MS).getTime();
	}

	/** Moves the date back to its midnight. */
	public static void floorToDate(Date date) {
		// Changes the given Date in place.
		date.setTime(getDateMs(date));
	}

	/** Whole calendar days from date2 to date1, e.g. 1 for date1 on Dec 19 and date2 on Dec 18. */
	public static long getDayDelta(Date date1, Date date2) {
		// Counted on wall days, so a 23- or 25-hour DST day still counts as one.
		return getDayNumber(date1) - getDayNumber(date2);
	}

	/** Days from 1 January to the first day of the month (1 is January) in that year. */
	public static int getMonthOffsetInDays(int month, int year) {
		// GregorianCalendar months start at 0, hence month - 1.
		GregorianCalendar c = new GregorianCalendar(year, month - 1, 1);
		// DAY_OF_YEAR starts at 1: March in 2012 gives 61 - 1 = 60 (31 + 29).
		return c.get(Calendar.DAY_OF_YEAR) - 1;
	}

	/**
	 * Compares field by field down to the second and returns -1, 0 or 1. Without withYear the
	 * dates compare as days of any year, as for a yearly cycle.
	 */
	@SuppressWarnings("deprecation")
	public static int compareDatesSlow(Date date1, Date date2, boolean withYear) {
		// Most significant field first, so the first difference decides. Without withYear both
		// years are 0 and never differ.
		int[] a = {withYear ? date1.getYear() : 0, date1.getMonth(), date1.getDate(), date1.getHours(), date1.getMinutes(), date1.getSeconds()};
		int[] b = {withYear ? date2.getYear() : 0, date2.getMonth(), date2.getDate(), date2.getHours(), date2.getMinutes(), date2.getSeconds()};
		for (int i = 0; i < a.length; i++) {
			if (a[i] != b[i]) return a[i] < b[i] ? -1 : 1;
		}
		return 0;
	}

	/**
	 * Whether an hour of the day lies in [start, end). An end before the start wraps past
	 * midnight: start 9 and end 1 take in 23.5 and 0.5.
	 */
	public static boolean isTimeInside(float hour, float start, float end) {
		// Equal start and end give an empty range.
		if (start <= end) return hour >= start && hour < end;
		// Wrapped range: one side of midnight or the other.
		return hour >= start || hour < end;
	}

	/** Hours with their fraction: 15:30 is 15.5. */
	@SuppressWarnings("deprecation")
	public static float getRealHour(Date t) {
		return t.getHours() + t.getMinutes() / 60f + t.getSeconds() / 3600f;
	}

	@SuppressWarnings("deprecation")
	public static float getRealMinute(Date t) {
		return t.getMinutes() + t.getSeconds() / 60f;
	}

	@SuppressWarnings("deprecation")
	public static float getRealSecond(Date t) {
		// floorMod keeps the millisecond part non-negative for times before 1970.
		return t.getSeconds() + Math.floorMod(t.getTime(), 1000L) / 1000f;
	}

	@SuppressWarnings("deprecation")
	public static boolean isWeekend(Date date) {
		int day = date.getDay();
		// getDay() counts from Sunday as 0, so 6 is Saturday.
		return day == 0 || day == 6;
	}

	/** "Mo, Jan 5" for English, "Mo, 5 Jan" otherwise. */
	public static String formatDateTextParts(String dayOfWeek, String month, String dayNumber, String lang) {
		if ("en".equals(lang)) return dayOfWeek + ", " + month + " " + dayNumber;
		return dayOfWeek + ", " + dayNumber + " " + month;
	}

	/** The short weekday name in the given language and the day of the month: "Tue 5". */
	@SuppressWarnings("deprecation")
	public static String formatDateShort(Date date, String lang) {
		String[] names = new DateFormatSymbols(new Locale(lang)).getShortWeekdays();
		// getShortWeekdays() is indexed from Calendar.SUNDAY = 1 with an empty entry at 0, so
		// getDay() (Sunday 0) is shifted by one.
		return names[date.getDay() + 1] + " " + date.getDate();
	}

	/** "2013-01-05", or null for no date. */
	@SuppressWarnings("deprecation")
	public static String formatIsoDate(Date date) {
		if (date == null) return null;
		// getYear() counts from 1900 and getMonth() from 0.
		return (date.getYear() + 1900) + "-" + pad(date.getMonth() + 1) + "-" + pad(date.getDate());
	}

	/** "15:04:05". */
	@SuppressWarnings("deprecation")
	public static String formatIsoTime(Date date) {
		return pad(date.getHours()) + ":" + pad(date.getMinutes()) + ":" + pad(date.getSeconds());
	}

	public static String formatIsoDateAndTime(Date date) {
		// NaN means no offset is appended.
		return formatIsoDateAndTime(date, Float.NaN);
	}

	/**
	 * "2013-01-05T15:04:05", followed by the GMT offset ("+05:30") unless timeZone is NaN; null
	 * for no date.
	 */
	public static String formatIsoDateAndTime(Date date, float timeZone) {
		if (date == null) return null;
		String s = formatIsoDate(date) + "T" + formatIsoTime(date);
		if (!Float.isNaN(timeZone)) {
			// Minutes come from the absolute value so the sign is written once: -3.5 gives
			// "-03:30".
			int minutes = Math.round(Math.abs(timeZone) * 60);
			s += (timeZone < 0 ? "-" : "+") + pad(minutes / 60) + ":" + pad(minutes % 60);
		}
		return s;
	}

	/** Midnight of a "2013-01-05" date, or null for no text. */
	public static Date parseIsoDate(String s) {
		if (s == null) return null;
		// Fields are read at fixed positions. The calendar uses the device's zone, so the Date
		// reads midnight on this device.
		return new GregorianCalendar(Integer.parseInt(s.substring(0, 4)), Integer.parseInt(s.substring(5, 7)) - 1,
				Integer.parseInt(s.substring(8, 10))).getTime();
	}

	/**
	 * Reads "2013-01-05T15:04" with optional seconds as the wall time it names; a GMT offset after
	 * it is not applied. Null for no text.
	 */
	public static Date parseIsoDateAndTime(String s) {
		if (s == null) return null;
		// Seconds are read only when a ':' follows the minutes at index 16, as in
		// "2013-01-05T15:04:05".
		int seconds = s.length() >= 19 && s.charAt(16) == ':' ? Integer.parseInt(s.substring(17, 19)) : 0;
		return new GregorianCalendar(Integer.parseInt(s.substring(0, 4)), Integer.parseInt(s.substring(5, 7)) - 1,
				Integer.parseInt(s.substring(8, 10)), Integer.parseInt(s.substring(11, 13)),
				Integer.parseInt(s.substring(14, 16)), seconds).getTime();
	}

	static String pad(int n) {
		// One leading zero for 0..9; meant for non-negative fields.
		return n < 10 ? "0" + n : "" + n;
	}
}
