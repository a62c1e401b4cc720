package yo.lib.model.location.moment;

import java.util.Date;
import java.util.TimeZone;

import rs.lib.astro.EarthPosition;
import rs.lib.astro.Util;

/**
 * Where the sun stands in the sky of the moment model's location at its moment.
 */
public class MomentAstro {
	public SunMoonState sunMoonState = new SunMoonState();

	/**
	 * The sun's state at the moment; the moon is not followed.
	 */
	public static class SunMoonState {
		public SkyPosition sunPosition = new SkyPosition();
	}

	public static class SkyPosition {
		/**
		 * Degrees above the horizon, negative below it; NaN while the location is unknown.
		 */
		public double elevation = Double.NaN;
	}

	/**
	 * Takes the moment as a GMT wall time (Moment.requestGmt()). Returns whether the sun moved.
	 */
	boolean update(Date gmt, EarthPosition position) {
		double elevation = Double.NaN;
		if (position != null) {
			long utcMs = gmt.getTime() + TimeZone.getDefault().getOffset(gmt.getTime());
			elevation = computeSunElevation(utcMs, position.getLatitude(), position.getLongitude());
		}
		double old = sunMoonState.sunPosition.elevation;
		sunMoonState.sunPosition.elevation = elevation;
		return !(old == elevation || Double.isNaN(old) && Double.isNaN(elevation));
	}

	/**
	 * The low-precision solar position of the Astronomical Almanac, good to about 0.01 degree.
	 */
	static double computeSunElevation(long utcMs, double latitude, double longitude) {
		// days from J2000.0 (2000-01-01 12:00 UTC)
		double d = utcMs / 86400000.0 - 10957.5;
		double g = Util.toRadians(357.529 + 0.98560028 * d);
		double q = 280.459 + 0.98564736 * d;
		double l = Util.toRadians(q + 1.915 * Math.sin(g) + 0.020 * Math.sin(2 * g));
		double e = Util.toRadians(23.439 - 0.00000036 * d);
		double rightAscension = Math.atan2(Math.cos(e) * Math.sin(l), Math.cos(l));
		double declination = Math.asin(Math.sin(e) * Math.sin(l));
		double siderealHours = 18.697374558 + 24.06570982441908 * d;
		double hourAngle = Util.toRadians(siderealHours * 15 + longitude) - rightAscension;
		double lat = Util.toRadians(latitude);
		double sinElevation = Math.sin(lat) * Math.sin(declination) + Math.cos(lat) * Math.cos(declination) * Math.cos(hourAngle);
		return Math.toDegrees(Math.asin(sinElevation));
	}
}
