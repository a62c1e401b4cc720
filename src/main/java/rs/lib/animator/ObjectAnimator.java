package rs.lib.animator;

import android.animation.TimeInterpolator;
import android.animation.TypeEvaluator;
import android.os.SystemClock;
import android.view.animation.AccelerateDecelerateInterpolator;

import java.lang.reflect.Method;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.util.Timer;

/**
 * Animates a property of any object, e.g. "y" of a display object or "localTimeMs" of a moment,
 * through its setter setY(...) and getter getY(). The values are float, long or, with an evaluator,
 * any object; given a single value, the animation runs from the property's value at start().
 * Frames come from a Timer on the thread that starts the animation.
 */
public class ObjectAnimator extends Animator {
	/**
	 * About 62 frames a second.
	 */
	private static final long FRAME_MS = 16;
	private static final int TYPE_FLOAT = 0;
	private static final int TYPE_LONG = 1;
	private static final int TYPE_OBJECT = 2;

	private Object myTarget;
	private String myPropertyName;
	private Method mySetter;
	private Method myGetter;
	private int myType = TYPE_FLOAT;
	/**
	 * Values are boxed as Float, Long or objects; evaluate() casts them by myType, so values and
	 * type are always set together.
	 */
	private Object[] myValues = new Object[0];
	private TypeEvaluator myEvaluator;
	private long myDuration = 300;
	private TimeInterpolator myInterpolator = new AccelerateDecelerateInterpolator();

	private boolean myIsRunning = false;
	private long myStartMs;
	private Object[] myKeyframes;
	private Timer myTimer;

	private EventListener onFrame = new EventListener() {
		@Override
		public void onEvent(Event event) {
			frame();
		}
	};

	private ObjectAnimator(Object target, String propertyName) {
		myTarget = target;
		myPropertyName = propertyName;
	}

	public static ObjectAnimator ofFloat(Object target, String propertyName, float... values) {
		ObjectAnimator animator = new ObjectAnimator(target, propertyName);
		animator.setFloatValues(values);
		return animator;
	}

	public static ObjectAnimator ofObject(Object target, String propertyName, TypeEvaluator evaluator, Object... values) {
		ObjectAnimator animator = new ObjectAnimator(target, propertyName);
		animator.myEvaluator = evaluator;
		animator.setObjectValues(values);
		return animator;
	}

	public void setTarget(Object target) {
		if (myTarget == target) return;
		myTarget = target;
		// The cached methods were looked up on the old target's class.
		mySetter = null;
		myGetter = null;
	}

	public void setFloatValues(float... values) {
		myType = TYPE_FLOAT;
		myValues = new Object[values.length];
		for (int i = 0; i < values.length; i++) {
			myValues[i] = values[i];
		}
	}

	public void setLongValues(long... values) {
		myType = TYPE_LONG;
		myValues = new Object[values.length];
		for (int i = 0; i < values.length; i++) {
			myValues[i] = values[i];
		}
	}

	public void setObjectValues(Object... values) {
		myType = TYPE_OBJECT;
		// The keyframes are the clone, so later writes to the caller's array don't change them.
		myValues = values.clone();
	}

	public void setDuration(long duration) {
		myDuration = duration;
	}

	public void setInterpolator(TimeInterpolator interpolator) {
		myInterpolator = interpolator;
	}

	public boolean isRunning() {
		return myIsRunning;
	}

	public void start() {
		// A restart tells listeners cancel and end before the new start.
		if (myIsRunning) cancel();
		if (myValues.length == 1) {
			// With one value, the start is read from the property now, not when the values were
			// set.
			myKeyframes = new Object[] {readValue(), myValues[0]};
		} else {
			myKeyframes = myValues;
		}
		myIsRunning = true;
		myStartMs = SystemClock.uptimeMillis();
		// The Timer and its listener are made once and reused, so restarts never add onFrame
		// twice.
		if (myTimer == null) {
			myTimer = new Timer(FRAME_MS);
			myTimer.onTick.add(onFrame);
		}
		myTimer.start();
		// Last, so isRunning() is already true for onAnimationStart listeners.
		dispatchStart();
	}

	/**
	 * Leaves the property where it is.
	 */
	public void cancel() {
		if (!myIsRunning) return;
		// Stopped before dispatching, so a listener may start the animation again.
		stop();
		dispatchCancel();
		dispatchEnd();
	}

	private void stop() {
		myIsRunning = false;
		// myTimer is set, since stop runs only while running, which only start() begins.
		myTimer.stop();
	}

	final void frame() {
		// E.g. 150 ms into 300 gives 0.5; the clamp makes a late frame write the exact end. A zero
		// or negative duration ends on the first frame.
		float fraction = myDuration <= 0 ? 1 : Math.min(1, (SystemClock.uptimeMillis() - myStartMs) / (float) myDuration);
		writeValue(evaluate(myInterpolator.getInterpolation(fraction)));
		// The final value is written before the end is dispatched.
		if (fraction == 1) {
			stop();
			dispatchEnd();
		}
	}

	/**
	 * The keyframes share the animation evenly.
	 */
	private Object evaluate(float fraction) {
		int segments = myKeyframes.length - 1;
		// E.g. 3 keyframes at fraction 0.75: i 1, f 0.5. At 1, i clamps to the last segment with f
		// 1. An interpolator output outside 0..1 extrapolates the end segments.
		int i = Math.min(segments - 1, Math.max(0, (int) (fraction * segments)));
		float f = fraction * segments - i;
		Object start = myKeyframes[i];
		Object end = myKeyframes[i + 1];
		if (myType == TYPE_FLOAT) {
			float a = (Float) start;
			return a + ((Float) end - a) * f;
		}
		if (myType == TYPE_LONG) {
			long a = (Long) start;
			// Multiplied in double, so large differences such as times in ms keep their precision.
			return a + Math.round(((Long) end - a) * (double) f);
		}
		return myEvaluator.evaluate(f, start, end);
	}

	private Object readValue() {
		try {
			// The getter is cached, like the setter, until setTarget changes the target.
			if (myGetter == null) myGetter = myTarget.getClass().getMethod("get" + capitalizedName());
			Object value = myGetter.invoke(myTarget);
			// Through Number, so a getter returning int or double serves a float property too.
			if (myType == TYPE_FLOAT) return ((Number) value).floatValue();
			if (myType == TYPE_LONG) return ((Number) value).longValue();
			return value;
		} catch (Exception e) {
			throw new RuntimeException("ObjectAnimator, can't read property \"" + myPropertyName + "\" of " + myTarget, e);
		}
	}

	private void writeValue(Object value) {
		try {
			if (mySetter == null) mySetter = findSetter();
			mySetter.invoke(myTarget, value);
		} catch (Exception e) {
			throw new RuntimeException("ObjectAnimator, can't write property \"" + myPropertyName + "\" of " + myTarget, e);
		}
	}

	private Method findSetter() throws NoSuchMethodException {
		String name = "set" + capitalizedName();
		Method[] methods = myTarget.getClass().getMethods();
		for (int i = 0; i < methods.length; i++) {
			Method m = methods[i];
			// The first public one-parameter method of that name; with overloads, which comes
			// first follows getMethods(), whose order Java does not specify.
			if (m.getName().equals(name) && m.getParameterTypes().length == 1) return m;
		}
		throw new NoSuchMethodException(name);
	}

	private String capitalizedName() {
		// E.g. "localTimeMs" gives getLocalTimeMs and setLocalTimeMs.
		return Character.toUpperCase(myPropertyName.charAt(0)) + myPropertyName.substring(1);
	}
}
