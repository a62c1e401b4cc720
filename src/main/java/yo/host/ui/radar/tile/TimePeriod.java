/*
 * Identifies a radar frame by a pair of epoch milliseconds built around one instant. The pair
 * drives equality, hashing and the map key string, and is shown as hours and minutes.
 */
package yo.host.ui.radar.tile;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimePeriod {
    private final static String FORMATTED_TIME_PERIOD_FORMAT = "%s - %s";
    public final static String HOURS_MINUTES = "HH:mm";
    private static final SimpleDateFormat SIMPLE_DATE_FORMAT = new SimpleDateFormat(HOURS_MINUTES, new Locale("ru") );
    /**
     * With a delta of 0 both ends equal the given time; a period built at 1000 ms has from and
     * till of 1000.
     */
    private static final long TIME_PERIOD_DELTA = 0;
    public long mFromTime;
    public long mTillTime;

    public long getFromTime() {
        return mFromTime;
    }


    public long geTillTime() {
        return mTillTime;
    }

    public TimePeriod(long time) {
        mFromTime = time - TIME_PERIOD_DELTA;
        mTillTime = time + TIME_PERIOD_DELTA;
    }

    /**
     * Used as the key for overlay and provider maps; for example, time 1000 gives "1000_1000".
     */
    public String getTimeString() {
        return String.format("%d_%d", mFromTime, mTillTime);
    }

    @Override
    public int hashCode() {
        // Sums both ends' hash codes, which matches equals, since that compares both ends.
        return Long.valueOf(mFromTime).hashCode() + Long.valueOf(mTillTime).hashCode();
    }

    @Override
    public boolean equals(Object o) {
        final TimePeriod timePeriod = (TimePeriod) o;
        return mFromTime == timePeriod.getFromTime() && mTillTime == timePeriod.geTillTime();
    }

    public String getFormatedTimeString() {
        // Both ends are formatted as HH:mm in the Russian locale, giving "HH:mm - HH:mm".
        return String.format(FORMATTED_TIME_PERIOD_FORMAT, SIMPLE_DATE_FORMAT.format(mFromTime), SIMPLE_DATE_FORMAT.format(mTillTime));
    }

    public String toString() {
        return getFormatedTimeString();
    }

    public long getTime() {
        return mFromTime;
    }
}
