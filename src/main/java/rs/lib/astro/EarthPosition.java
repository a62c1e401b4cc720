/*
 * Holds a latitude/longitude pair, set only in the constructor, and renders it either as degrees,
 * minutes and seconds with a hemisphere letter or as a "(lat=, lon=)" debug string.
 */
package rs.lib.astro;

import rs.lib.util.MathUtil;

public class EarthPosition {
	private double myLatitude;
	private double myLongitude;

	public EarthPosition (double latitude, double longitude) {
		myLatitude = latitude;
		myLongitude = longitude;
	}

	public double getLatitude() {
		return myLatitude;
	}
	
	public double getLongitude() {
		return myLongitude;
	}
	
	public String formatLatitude () {
		// The letter depends only on the sign, so a latitude of zero reads "N" and a longitude of
		// zero reads "E".
		return formatEarthCoordinate(myLatitude) + " " + (myLatitude < 0 ? "S" : "N");
	}
	
	public String formatLongitude () {
		return formatEarthCoordinate(myLongitude) + " " + (myLongitude < 0 ? "W" : "E");
	}

    private String formatEarthCoordinate (double coordinate) {
        double degree = MathUtil.integer(coordinate);
        // Minutes are the absolute remainder left after MathUtil.integer, times 60; seconds are
        // the minute fraction times 60, rounded with Math.round.
        double minutesD = Math.abs(coordinate - degree) * 60.;
        double minutes = MathUtil.integer(minutesD);
        double seconds = Math.round((minutesD - minutes) * 60.);

        return 		degree + "\u00B0" +
                zeroPad(minutes) + "'" +
                zeroPad(seconds) + "\"";
    }

    private static String zeroPad (double n) {
        // The text is the double's string form; a "0" is put in front only when that text is
        // exactly one character long.
        String s = "" + n;
        if (s.length() == 1)
            s = "0" + s;
        else
            s = "" + n;

        return s;
    }

	public boolean isNorthHemisphere() {
		return myLatitude >= 0;
	}

	@Override
	public EarthPosition clone() {
		// Builds a fresh instance from the same two values instead of calling super.clone.
		return new EarthPosition(myLatitude, myLongitude);
	}

	@Override
	public String toString() {
		// Either coordinate being NaN marks the position as unset, printed as "Missing".
		if (Double.isNaN(myLatitude) || Double.isNaN(myLongitude)) {
			return "Missing";
		}
		else {
			StringBuilder s = new StringBuilder();
			s.append("(");
			s.append("lat=").append(myLatitude);
			s.append(", ");
			s.append("lon=").append(myLongitude);
			s.append(")");
			return s.toString();
		}
	}
}
