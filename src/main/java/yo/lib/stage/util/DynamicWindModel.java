package yo.lib.stage.util;

import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.util.Timer;

import yo.lib.model.weather.model.Wind;
import yo.lib.stage.model.YoStageModel;
import yo.lib.stage.model.YoStageModelDelta;

/**
 * The wind as it blows from moment to moment: the weather's wind across the picture
 * (YoStageModel.getWindSpeed2d()), rising now and then towards its gusts and calming again.
 * onChange is dispatched when the speed changes.
 */
public class DynamicWindModel {
	private static final long STEP_MS = 250;

	public Signal onChange = new Signal();

	private YoStageModel myStageModel;
	/**
	 * Every 250 ms the wind moves towards its gust target.
	 */
	private Timer myTimer = new Timer(STEP_MS);
	private float mySpeed = Float.NaN;
	/**
	 * The speed of the weather's wind and of its gusts, signed alike.
	 */
	private float myBaseSpeed = Float.NaN;
	private float myGustSpeed = Float.NaN;
	/**
	 * How far the wind is towards its gusts now, 0 to 1, and where it goes.
	 */
	private float myGustRatio = 0;
	private float myTargetGustRatio = 0;

	private EventListener onStageModelChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			YoStageModelDelta delta = (YoStageModelDelta) ((DeltaEvent) e).delta;
			if (delta.all || delta.weather) readWeather();
		}
	};

	private EventListener onTimerTick = new EventListener() {
		@Override
		public void onEvent(Event e) {
			// A new target is chosen only once the ratio has come within 0.05 of the current one.
			if (Math.abs(myTargetGustRatio - myGustRatio) < 0.05f) {
				// a gust comes one time in four, else the wind calms
				myTargetGustRatio = Math.random() < 0.25 ? 0.5f + (float) Math.random() * 0.5f : (float) Math.random() * 0.2f;
			}
			// Each step closes a fifth of the gap: from 0 towards 1, the ratio is within 0.05
			// after 14 steps, about 3.5 s.
			myGustRatio += (myTargetGustRatio - myGustRatio) * 0.2f;
			updateSpeed();
		}
	};

	public DynamicWindModel() {
		myTimer.onTick.add(onTimerTick);
	}

	public void dispose() {
		myTimer.stop();
		myTimer.onTick.remove(onTimerTick);
		// dispose() may come before any stage model has been set.
		if (myStageModel != null) myStageModel.onChange.remove(onStageModelChange);
		myStageModel = null;
	}

	public void setStageModel(YoStageModel stageModel) {
		if (myStageModel == stageModel) return;
		if (myStageModel != null) myStageModel.onChange.remove(onStageModelChange);
		myStageModel = stageModel;
		// A non-null model is needed here: it is listened to and read at once.
		stageModel.onChange.add(onStageModelChange);
		readWeather();
	}

	public void setPlay(boolean value) {
		myTimer.setPlay(value);
	}

	/**
	 * m/s across the picture, positive to the right; NaN while the wind is unknown.
	 */
	public float getSpeed() {
		return mySpeed;
	}

	private void readWeather() {
		myBaseSpeed = myStageModel.getWindSpeed2d();
		Wind wind = myStageModel.getWeather().wind;
		float gusts = wind.gustsSpeed.value;
		float base = Math.abs(myBaseSpeed);
		// Missing gusts, or gusts weaker than the base wind, become 1.5 times the base: a base of
		// 4 m/s gives 6.
		if (Float.isNaN(gusts) || gusts < base) gusts = base * 1.5f;
		// Gusts take the base wind's sign so they blow the same way; a calm of 0 gives a gust of
		// 0.
		myGustSpeed = Math.signum(myBaseSpeed) * gusts;
		updateSpeed();
	}

	private void updateSpeed() {
		float speed = myBaseSpeed + (myGustSpeed - myBaseSpeed) * myGustRatio;
		// NaN never equals NaN, so a pair of NaNs is checked separately; otherwise every tick
		// would dispatch while the wind is unknown.
		if (speed == mySpeed || Float.isNaN(speed) && Float.isNaN(mySpeed)) return;
		mySpeed = speed;
		// The event carries nothing; listeners read getSpeed().
		onChange.dispatch(null);
	}
}
