package rs.lib.time;

import java.util.Date;

import rs.lib.event.Signal;

/**
 * The time a location is shown at: live (now, following the clock) or a chosen local time. It
 * holds the location's GMT offset in hours (5.5 for India) and gives every time as that
 * location's wall time (see TimeUtil). Setters mark the moment changed and apply() dispatches
 * onChange once; goLive() and setLocalTimeMs() apply at once, as the live button and the time
 * animator need.
 */
public class Moment {
	public Signal onChange = new Signal();

	private float myTimeZone = 0;
	private boolean myIsLive = true;
	/** The chosen local time as Date.getTime(), read when not live. */
	private long myLocalTimeMs;
	private String myDayPart;
	private boolean myIsInvalid = false;

	private Date myLocalTime = new Date();
	private Date myGmt = new Date();
	private Date myTodayDate = new Date();

	public float getTimeZone() {
		return myTimeZone;
	}

	/** A chosen moment keeps its local time when the offset changes. */
	public void setTimeZone(float timeZone) {
		if (myTimeZone == timeZone) return;
		myTimeZone = timeZone;
		// Only marked as changed; the caller's apply() dispatches.
		myIsInvalid = true;
	}

	public boolean isLive() {
		return myIsLive;
	}

	public void goLive() {
		if (myIsLive) return;
		myIsLive = true;
		// Leaving a chosen day also drops its "day" part.
		myDayPart = null;
		myIsInvalid = true;
		apply();
	}

	public void setLocalTime(Date time) {
		// Unlike setLocalTimeMs(), this waits for apply().
		setLocalTimeMsImpl(time.getTime(), null);
	}

	public void setLocalTimeMs(long ms) {
		setLocalTimeMsImpl(ms, null);
		apply();
	}

	/** Shows the day of the given date in daytime, at 15:00, with day part "day". */
	public void setLocalDay(Date day) {
		setLocalTimeMsImpl(TimeUtil.shiftHours(new Date(TimeUtil.getDateMs(day)), 15), "day");
	}

	/** Sets the hour of the current local day, e.g. 15.5 for 15:30. */
	public void setLocalRealHour(float hour) {
		setLocalTimeMsImpl(TimeUtil.shiftHours(createLocalDate(), hour), null);
	}

	private void setLocalTimeMsImpl(long ms, String dayPart) {
		// An unchanged chosen time and day part leaves the moment valid, so a later apply()
		// dispatches nothing. A live moment always changes, even to the same ms.
		if (!myIsLive && myLocalTimeMs == ms && (dayPart == null ? myDayPart == null : dayPart.equals(myDayPart))) return;
		myIsLive = false;
		myLocalTimeMs = ms;
		myDayPart = dayPart;
		myIsInvalid = true;
	}

	/** "day" after setLocalDay(), otherwise null. */
	public String getDayPart() {
		return myDayPart;
	}

	/** The local time, in a Date that the moment owns and updates on the next call. */
	public Date requestLocalTime() {
		// Live time is read from the clock on each call, so two calls may differ. The Date is
		// reused, so getLocalTime() must be used to keep a copy.
		myLocalTime.setTime(myIsLive ? TimeUtil.createLocalTime(myTimeZone).getTime() : myLocalTimeMs);
		return myLocalTime;
	}

	public Date getLocalTime() {
		return TimeUtil.clone(requestLocalTime());
	}

	public long getLocalTimeMs() {
		return requestLocalTime().getTime();
	}

	public float getLocalRealHour() {
		return TimeUtil.getRealHour(requestLocalTime());
	}

	/** Midnight of the local day, in a new Date. */
	public Date createLocalDate() {
		Date date = getLocalTime();
		TimeUtil.floorToDate(date);
		return date;
	}

	/** Midnight of the location's current day, in a Date that the moment owns. */
	public Date requestTodayDate() {
		// Today follows the clock even while a chosen time is shown.
		myTodayDate.setTime(TimeUtil.getDateMs(TimeUtil.createLocalTime(myTimeZone)));
		return myTodayDate;
	}

	public boolean isToday() {
		// A live moment is always today; a chosen one compares its day with the clock's day.
		return myIsLive || TimeUtil.getDayDelta(requestLocalTime(), TimeUtil.createLocalTime(myTimeZone)) == 0;
	}

	/** The moment as GMT wall time, in a Date that the moment owns. */
	public Date requestGmt() {
		// Local wall time minus the offset, e.g. 15:00 at offset 5.5 gives 09:30 GMT.
		myGmt.setTime(TimeUtil.shiftHours(requestLocalTime(), -myTimeZone));
		return myGmt;
	}

	/** Takes the other moment's offset, live state and chosen time; apply() tells the listeners. */
	public void assign(Moment moment) {
		// Copied without comparing, so the next apply() dispatches even when nothing differs.
		myTimeZone = moment.myTimeZone;
		myIsLive = moment.myIsLive;
		myLocalTimeMs = moment.myLocalTimeMs;
		myDayPart = moment.myDayPart;
		myIsInvalid = true;
	}

	public void apply() {
		if (!myIsInvalid) return;
		myIsInvalid = false;
		onChange.dispatch(null);
	}

	/** Two moments are equal when both are live, or both show the same local time. */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Moment)) return false;
		Moment m = (Moment) o;
		// The offset and day part are not compared, so moments in different zones can be equal.
		return myIsLive == m.myIsLive && (myIsLive || myLocalTimeMs == m.myLocalTimeMs);
	}

	@Override
	public int hashCode() {
		// Matches equals(): every live moment hashes to 1.
		return myIsLive ? 1 : Long.hashCode(myLocalTimeMs);
	}
}
