/*
 * Rotates one clock handle display to match a time. Instant updates set the angle directly; live
 * updates of minute and second handles animate, with the ticker driving a 200 ms sweep from the
 * previous unit to the new one. The handle also snaps on every moment change it hears itself.
 */
package yo.lib.landscape.town.townHall;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import rs.lib.D;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;
import rs.lib.time.TimeUtil;
import rs.lib.util.RsUtil;

public class ClockHandle {
	public static final String TYPE_HOUR = "hours";
	public static final String TYPE_MINUTE = "minutes";
	public static final String TYPE_SECOND = "seconds";
	/**
	 * Degrees per unit: 6 per minute or second and 30 per hour, so 60 minutes, 60 seconds or 12
	 * hours make a full turn.
	 */
	static final Map<String, Integer> DEGREES_IN_TYPE;
	static {
		Map<String, Integer> m = new HashMap<String, Integer>();
		m.put(TYPE_MINUTE, 6);
		m.put(TYPE_HOUR, 30);
		m.put(TYPE_SECOND, 6);
		DEGREES_IN_TYPE = m;
	}

	private static final int MOTION_PERIOD = 200;
	private static final int MOTION_EASING_AMP = 2;
	private static final int MOTION_EASING_ITERATIONS = 4;
	private static final int MOTION_EASING_TIME = 400;
	
	/** Timestamp when the motion started */
	long myMotionStart;
	EventListener tick = new EventListener () {
		public void onEvent (Event event) {
			long now = System.currentTimeMillis();
			// x is the elapsed fraction of the period; 100 ms into a move to minute 15 it is 0.5
			// and the angle is (15 - 1 + 0.5) × 6 = 87 degrees. Reaching 1 clamps it and
			// unregisters the listener.
			float x = (float)(now - myMotionStart) / (float)MOTION_PERIOD;
			if (x >= 1) {
				x = 1;
				myIsMotionRunning = false;
				myHost.getTicker().onTick.remove(this);
			}
			float enVal = (myLastValue - 1 + x) * DEGREES_IN_TYPE.get(myType);
			myDob.setRotation((float) ((enVal * Math.PI) / 180));
		}
	};
	private EventListener onMomentChange = new EventListener () {
		public void onEvent (Event event) {
			instantMotion(myHost.getMoment().requestLocalTime());
		}
	};
	
	Clock myHost;
	String myType;
	DisplayObject myDob;
	/**
	 * NaN means nothing has been drawn yet, so the first update always applies.
	 */
	float myLastValue = Float.NaN;
	boolean myIsMotionRunning = false;
	
	public ClockHandle (Clock host, String type, DisplayObject dob) {
		myHost = host;
		myType = type;
		myDob = dob;
		myHost.getMoment().onChange.add(onMomentChange);
		instantMotion(myHost.getMoment().requestLocalTime());
	}
	public void dispose() {
		myHost.getMoment().onChange.remove(onMomentChange);
		if (myIsMotionRunning) {
			myIsMotionRunning = false;
			myHost.getTicker().onTick.remove(tick);
		}
		myDob = null;
	}
	public void liveSecond(Date t) {
		// A motion still in progress is cut short and the handle snaps to t; hour handles always
		// snap.
		if (myIsMotionRunning) {
			myIsMotionRunning = false;
			myHost.getTicker().onTick.remove(tick);
			instantMotion(t);
		} else if (myType == TYPE_HOUR) {
			instantMotion(t);
		} else {
			float value = getRealValue(t);
			if (Float.isNaN(myLastValue) || value != myLastValue) {
				myLastValue = value;
				startMotion();
			}
		}
	}
	private void startMotion() {
		if (myIsMotionRunning) {
			D.severe("ClockHandle.startMotion(), alread running");
			return;
		}
		myIsMotionRunning = true;
		myMotionStart = System.currentTimeMillis();
		myHost.getTicker().onTick.add(tick);
	}
	final void instantMotion(Date t) {
		float realValue = getRealValue(t);
		if (Float.isNaN(myLastValue) || realValue != myLastValue) {
			myLastValue = realValue;
			float enVal = myLastValue * DEGREES_IN_TYPE.get(myType);
			float angle = (float) ((enVal* Math.PI)/180);
			// Rotation is in radians: hour 3 gives 90 degrees, about 1.571.
			myDob.setRotation(angle);
			if (myType == TYPE_HOUR) {
			}
		}
	}	
	private float getRealValue (Date t) {
		// Minute and second values are truncated to whole units, while the hour is used as
		// returned; an unknown type yields 0.
		if (RsUtil.equal(myType, TYPE_HOUR)) return TimeUtil.getRealHour(t);
		else if (RsUtil.equal(myType, TYPE_MINUTE)) return (int)TimeUtil.getRealMinute(t);
		else if (RsUtil.equal(myType, TYPE_SECOND)) return (int)TimeUtil.getRealSecond(t);
		return 0;
	}
}
