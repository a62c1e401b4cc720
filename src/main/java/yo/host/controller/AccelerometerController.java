package yo.host.controller;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import rs.lib.RsSystemContext;
import rs.lib.event.Signal;
import rs.lib.pixi.Point;

/**
 * Reads the device's accelerometer through the framework's SensorManager while playing. A strong
 * shake dispatches onShake (at most once a second); with parallax enabled, the device's tilt
 * gives the parallax rotation, in radians around the screen's y and x axes, measured from a rest
 * position that slowly follows how the device is held. A device without an accelerometer (a TV)
 * gives neither. Main thread.
 */
public class AccelerometerController {
	/**
	 * Weight of a new sample in the gravity vector; the rest smooths out the hand's jitter.
	 */
	private static final float GRAVITY_FILTER = 0.2f;
	/**
	 * Weight of the current tilt in the rest position, per sample.
	 */
	private static final float REST_FILTER = 0.01f;
	/**
	 * That is 2.5 g, about 24.5 m/s². A device at rest reads about 9.8, so only a sharp jerk
	 * counts as a shake.
	 */
	private static final float SHAKE_ACCELERATION = 2.5f * SensorManager.GRAVITY_EARTH;
	private static final long SHAKE_GAP_MS = 1000;

	public Signal onShake = new Signal();
	public Signal onParallaxRotationChange = new Signal();

	private SensorManager mySensorManager;
	private Sensor myAccelerometer;
	private boolean myIsListening = false;
	private boolean myIsParallaxEnabled = false;
	private Point myParallaxRotation = new Point();
	private float[] myGravity;
	private float myRestX;
	private float myRestY;
	private long myLastShakeMs = 0;

	private SensorEventListener mySensorListener = new SensorEventListener() {
		@Override
		public void onSensorChanged(SensorEvent event) {
			// SensorEvent.timestamp is in nanoseconds; dividing by 1,000,000 gives ms, for example
			// 3,000,000,000 ns is 3000 ms.
			onAcceleration(event.values[0], event.values[1], event.values[2], event.timestamp / 1000000);
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	public AccelerometerController() {
		mySensorManager = (SensorManager) RsSystemContext.geti().getContext().getSystemService(Context.SENSOR_SERVICE);
		myAccelerometer = mySensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
	}

	public void setPlay(boolean play) {
		// Without an accelerometer listen stays false, so nothing is registered and no events
		// come.
		boolean listen = play && myAccelerometer != null;
		if (listen == myIsListening) return;
		myIsListening = listen;
		if (listen) {
			// The gravity is cleared so the first sample after a pause restarts the filter and the
			// rest position, with no jump from the old tilt.
			myGravity = null;
			mySensorManager.registerListener(mySensorListener, myAccelerometer, SensorManager.SENSOR_DELAY_GAME);
		} else {
			mySensorManager.unregisterListener(mySensorListener);
		}
	}

	/**
	 * When parallax is enabled again the rest position starts from the device's tilt then.
	 */
	public void setParallaxEnabled(boolean enabled) {
		if (myIsParallaxEnabled == enabled) return;
		myIsParallaxEnabled = enabled;
		myGravity = null;
	}

	public Point getParallaxRotation() {
		return myParallaxRotation;
	}

	private void onAcceleration(float x, float y, float z, long timeMs) {
		float acceleration = (float) Math.sqrt(x * x + y * y + z * z);
		// This check runs whether or not parallax is on. For example, with shakes at 500, 1200 and
		// 1600 ms, the ones at 500 and 1600 fire (1600 − 500 = 1100 > 1000).
		if (acceleration > SHAKE_ACCELERATION && timeMs - myLastShakeMs > SHAKE_GAP_MS) {
			myLastShakeMs = timeMs;
			onShake.dispatch(null);
		}
		if (!myIsParallaxEnabled) return;

		boolean first = myGravity == null;
		if (first) {
			// The first sample is taken as is, because filtering up from zero would take many
			// samples to settle.
			myGravity = new float[] {x, y, z};
		} else {
			// This is a low-pass filter. With a weight of 0.2, a step from 0 to 10 gives 2, then
			// 3.6, then 4.88.
			myGravity[0] += (x - myGravity[0]) * GRAVITY_FILTER;
			myGravity[1] += (y - myGravity[1]) * GRAVITY_FILTER;
			myGravity[2] += (z - myGravity[2]) * GRAVITY_FILTER;
		}
		// For example, a device lying flat (x 0, z 9.8) gives a tilt of 0, and x equal to z gives
		// π/4.
		float tiltX = (float) Math.atan2(myGravity[0], myGravity[2]);
		float tiltY = (float) Math.atan2(myGravity[1], myGravity[2]);
		if (first) {
			// On the first sample the rest equals the tilt, so the rotation starts at 0.
			myRestX = tiltX;
			myRestY = tiltY;
		} else {
			// The rest drifts toward the held tilt, so a tilt that is held fades out of the
			// rotation. After 100 samples about 63% of it has moved into the rest (1 − 0.99^100).
			myRestX += (tiltX - myRestX) * REST_FILTER;
			myRestY += (tiltY - myRestY) * REST_FILTER;
		}
		myParallaxRotation.x = tiltX - myRestX;
		myParallaxRotation.y = tiltY - myRestY;
		onParallaxRotationChange.dispatch(null);
	}
}
