package rs.lib.time;

import java.util.Date;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.util.Timer;

/**
 * Dispatches onChange when the local date of a moment changes: when the moment moves to another
 * day or, for a live moment, at local midnight.
 */
public class DateChangeMonitor {
	public Signal onChange = new Signal();

	private Moment myMoment;
	private Date myDate;
	private Timer myTimer;

	/** On a change of the moment and on the timer's tick. */
	private EventListener onTimeChange = new EventListener() {
		public void onEvent(Event e) {
			validate();
		}
	};

	public DateChangeMonitor(Moment moment) {
		myMoment = moment;
		myDate = moment.createLocalDate();
		myMoment.onChange.add(onTimeChange);
		// validate() re-arms the timer each time, including when the timer's own tick calls it.
		myTimer = new Timer(1000, 1);
		myTimer.onTick.add(onTimeChange);
		updateTimer();
	}

	public void dispose() {
		myMoment.onChange.remove(onTimeChange);
		myTimer.stop();
		myTimer.onTick.remove(onTimeChange);
	}

	private void validate() {
		updateTimer();
		// Whole days are compared, so moving the moment within the same local day dispatches
		// nothing.
		if (TimeUtil.getDayDelta(myMoment.requestLocalTime(), myDate) == 0) return;
		myDate = myMoment.createLocalDate();
		onChange.dispatch(null);
	}

	private void updateTimer() {
		myTimer.stop();
		// A chosen moment does not move by itself, so only a live one needs the midnight timer.
		if (!myMoment.isLive()) return;
		// 100 ms past midnight, so the new day has surely begun when the timer fires
		long delay = TimeUtil.DAY_MS - Math.floorMod(TimeUtil.getWallMs(myMoment.requestLocalTime()), TimeUtil.DAY_MS) + 100;
		// E.g. at 23:59:00 the delay is 60 000 + 100 = 60 100 ms; floorMod keeps the remainder
		// positive before 1970.
		myTimer.setDelay(delay);
		myTimer.reset();
		myTimer.start();
	}
}
