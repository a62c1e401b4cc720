package yo.lib.ui.inspector.classic;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import rs.lib.RsSystemContext;
import rs.lib.astro.AstroEvents;
import rs.lib.astro.EarthPosition;
import rs.lib.astro.Util;
import rs.lib.locale.RsLocale;
import rs.lib.time.Moment;

import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.moment.MomentModel;

/**
 * Sunrise and sunset on the moment's day at the location, in the location's time, e.g.
 * "Sunrise 04:43   Sunset 21:21", or "Polar day" / "Polar night" when the sun does not rise or
 * set that day.
 */
public class SunRiseSetLine extends TabletInspectorLine {
	public void doAttach() {
		createText(myHost.fontStyle);
	}

	public void update() {
		MomentModel model = myHost.getMomentModel();
		float[] riseSet = findSunRiseSet(model);
		// Hidden only while the location is unknown; polar day and night still show a line.
		myText.setVisible(riseSet != null);
		if (riseSet == null) return;

		String text;
		// A NaN rise means the sun neither rises nor sets that day, and the third value tells
		// which: 0 is polar night, 24 polar day.
		if (Float.isNaN(riseSet[0])) {
			text = RsLocale.get(riseSet[2] == 0 ? "Polar night" : "Polar day");
		}
		else {
			text = RsLocale.get("Sunrise") + " " + formatHour(model.moment, riseSet[0]) + "   " + RsLocale.get("Sunset") + " " + formatHour(model.moment, riseSet[1]);
		}
		myText.setText(text);
		updateTextColor();
	}

	/**
	 * Sunrise and sunset on the moment's local day at the model's location, as hours of that day
	 * in the location's time, and the day length in hours: {rise, set, length}. Rise and set are
	 * NaN when the sun stays up (length 24) or down (length 0) all day; null while the location is
	 * unknown. The sun's position is the Astronomical Almanac's low-precision one, taken at local
	 * noon, good to a minute or two.
	 */
	static float[] findSunRiseSet(MomentModel model) {
		LocationInfo info = model.location.getInfo();
		if (info == null) return null;
		EarthPosition position = info.getEarthPosition();
		float timeZone = model.moment.getTimeZone();

		Date local = model.moment.requestLocalTime();
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		calendar.clear();
		// The local calendar date is read from the moment's local time, and 12:00 of that date is
		// built as if it were UTC.
		calendar.set(local.getYear() + 1900, local.getMonth(), local.getDate(), 12, 0, 0);
		// The zone offset then turns local noon into UTC, e.g. timeZone 3 gives 09:00 UTC and 5.5
		// takes off 19,800,000 ms.
		long noonUtcMs = calendar.getTimeInMillis() - Math.round(timeZone * 3600000.0);

		// days from J2000.0 (2000-01-01 12:00 UTC)
		double d = noonUtcMs / 86400000.0 - 10957.5;
		double g = Util.toRadians(357.529 + 0.98560028 * d);
		double q = 280.459 + 0.98564736 * d;
		double l = Util.toRadians(q + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g));
		double e = Util.toRadians(23.439 - 0.00000036 * d);
		double rightAscension = Math.toDegrees(Math.atan2(Math.cos(e) * Math.sin(l), Math.cos(l)));
		double declination = Math.asin(Math.sin(e) * Math.sin(l));
		// the equation of time in degrees: how far the true sun is ahead of the mean sun
		double equation = q - rightAscension;
		// The mean longitude q grows without bound while atan2 gives -180..180, so this wraps the
		// difference into [-180, 180), e.g. 358 becomes -2.
		equation -= 360 * Math.floor((equation + 180) / 360);
		// Solar noon in the location's hours, at 15 degrees an hour, e.g. longitude 15, equation 0
		// and timeZone 1 give 12.
		double noon = 12 - (position.getLongitude() + equation) / 15 + timeZone;

		double lat = Util.toRadians(position.getLatitude());
		double sinH0 = AstroEvents.getSinH0(AstroEvents.SUN_RISE_SET);
		double cosH = (sinH0 - Math.sin(lat) * Math.sin(declination)) / (Math.cos(lat) * Math.cos(declination));
		// The sun stays below the rise/set altitude all day.
		if (cosH > 1) return new float[] {Float.NaN, Float.NaN, 0};
		// The sun stays above it all day.
		if (cosH < -1) return new float[] {Float.NaN, Float.NaN, 24};
		// Half the day in hours, e.g. cosH 0 gives 90 degrees, so 6 hours each side of noon.
		double halfDay = Math.toDegrees(Math.acos(cosH)) / 15;
		return new float[] {(float) (noon - halfDay), (float) (noon + halfDay), (float) (2 * halfDay)};
	}

	/**
	 * An hour of the moment's day in the device's clock format, e.g. 21.35 gives "21:21".
	 */
	@SuppressWarnings("deprecation")
	static String formatHour(Moment moment, float hour) {
		// Hours outside 0..24 wrap onto the same day's clock, e.g. -0.5 gives 23:30 and 24.2 gives
		// 00:12.
		int minutes = Math.floorMod(Math.round(hour * 60), 24 * 60);
		// Only the hour and minute are replaced, so the date stays the moment's local day.
		Date time = moment.createLocalDate();
		time.setHours(minutes / 60);
		time.setMinutes(minutes % 60);
		return RsSystemContext.geti().getTimeFormat().format(time, false, true);
	}
}
