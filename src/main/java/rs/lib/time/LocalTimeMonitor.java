package rs.lib.time;

import java.util.List;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.util.RsUtil;
import rs.lib.util.Timer;

/**
 * Follows a day of named local-time events for a moment, e.g. "sleep" at 23.5 and "wake" at 7.
 * The state is the name of the last event passed, counting round the clock, so at 3:00 it is
 * "sleep". onEvent is dispatched when the state changes: when the moment moves or, for a live
 * moment, when the clock reaches the next event.
 */
public class LocalTimeMonitor {
	public Signal onEvent = new Signal();

	private Moment myMoment;
	private List<LocalTimeMonitorEvent> myEvents;
	private String myState;
	private Timer myTimer;

	/** On a change of the moment and on the timer's tick. */
	private EventListener onTimeChange = new EventListener() {
		public void onEvent(Event e) {
			validate();
		}
	};

	public LocalTimeMonitor() {
		myTimer = new Timer(1000, 1);
		myTimer.onTick.add(onTimeChange);
	}

	public LocalTimeMonitor(Moment moment) {
		this();
		setMoment(moment);
	}

	public void dispose() {
		if (myMoment != null) myMoment.onChange.remove(onTimeChange);
		myMoment = null;
		myTimer.stop();
		myTimer.onTick.remove(onTimeChange);
	}

	public void setMoment(Moment moment) {
		if (myMoment == moment) return;
		if (myMoment != null) myMoment.onChange.remove(onTimeChange);
		myMoment = moment;
		if (myMoment != null) myMoment.onChange.add(onTimeChange);
		validate();
	}

	public void setEvents(List<LocalTimeMonitorEvent> events) {
		myEvents = events;
		validate();
	}

	/** The name of the last event passed, or null before there are a moment and events. */
	public String getState() {
		return myState;
	}

	private void validate() {
		// Stopped first, so a chosen moment, no moment or no events leaves it stopped.
		myTimer.stop();
		String state = null;
		// An empty list gives state null, as does a missing moment.
		if (myMoment != null && myEvents != null && myEvents.size() != 0) {
			float hour = myMoment.getLocalRealHour();
			LocalTimeMonitorEvent passed = null;
			LocalTimeMonitorEvent latest = null;
			float hoursToNext = 24;
			for (LocalTimeMonitorEvent e : myEvents) {
				// The latest event at or before the hour; an event exactly at the hour counts as
				// passed.
				if (e.time <= hour && (passed == null || e.time > passed.time)) passed = e;
				// Kept for the hours before the day's first event.
				if (latest == null || e.time > latest.time) latest = e;
				float d = e.time - hour;
				// An event at the current hour is a full day away, e.g. hour 7 with "wake" at 7
				// gives 24, not 0, while hour 3 with "sleep" at 23.5 gives 20.5.
				if (d <= 0) d += 24;
				if (d < hoursToNext) hoursToNext = d;
			}
			// Before the day's first event, the last one of the day before still holds.
			state = (passed != null ? passed : latest).name;

			if (myMoment.isLive()) {
				// Hours in ms plus 100 ms, so the clock has surely passed the event when
				// validate() runs; e.g. 0.5 hours gives 1 800 100 ms.
				myTimer.setDelay((long) (hoursToNext * 3600000) + 100);
				myTimer.reset();
				myTimer.start();
			}
		}

		// Dispatches only on a new state, so moving the moment between two events stays silent.
		if (!RsUtil.equal(state, myState)) {
			myState = state;
			onEvent.dispatch(null);
		}
	}
}
