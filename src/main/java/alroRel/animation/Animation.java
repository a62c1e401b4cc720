package alroRel.animation;

import alroRel.Armature;
import alroRel.events.AnimationEvent;
import alroRel.objects.AnimationData;
import alroRel.objects.ArmatureData;

import rs.lib.D;

/**
 * Plays the animations of one armature, one at a time, switching at once on goto. Time passed in
 * is in seconds, multiplied by the time scale.
 */
public class Animation {
	private Armature myArmature;
	private ArmatureData myData;
	private AnimationState myState;
	private float myTimeScale = 1;

	public Animation(Armature armature, ArmatureData data) {
		myArmature = armature;
		myData = data;
	}

	/**
	 * Plays from the start as many times as the data says.
	 */
	public void gotoAndPlay(String name) {
		gotoAndPlay(name, -1);
	}

	/**
	 * Plays from the start playTimes times (0 forever, negative as the data says).
	 */
	public void gotoAndPlay(String name, int playTimes) {
		if (goTo(name, playTimes)) myState.isPlaying = true;
	}

	/**
	 * Shows the first pose of the animation and stays there.
	 */
	public void gotoAndStop(String name) {
		if (goTo(name, -1)) myState.isPlaying = false;
	}

	private boolean goTo(String name, int playTimes) {
		AnimationData data = myData.getAnimationData(name);
		if (data == null) {
			D.severe("Animation.goTo(), animation not found, armature=" + myArmature.name + ", name=" + name);
			return false;
		}
		// The previous state goes back to the pool before a new one is borrowed, so any held
		// reference to it is stale after a goto.
		if (myState != null) AnimationStatePool.geti().returnObject(myState);
		myState = AnimationStatePool.geti().borrowObject();
		myState.init(myArmature, data, playTimes < 0 ? data.playTimes : playTimes);
		// Poses the first frame at once, so gotoAndStop shows it without a call to advanceTime.
		myArmature.update(myState);
		return true;
	}

	/**
	 * Pauses; the pose stays.
	 */
	public void stop() {
		if (myState != null) myState.isPlaying = false;
	}

	public boolean isPlaying() {
		return myState != null && myState.isPlaying;
	}

	public void setTimeScale(float value) {
		myTimeScale = value;
	}

	/**
	 * Poses the armature for the new time, then sends "loopComplete" for each pass that ended and
	 * "complete" when the last one did.
	 */
	public void advanceTime(float passedTime) {
		// Nothing moves without a state or while stopped; the pose stays.
		if (!isPlaying()) return;
		AnimationState state = myState;
		// Converts seconds to ms and applies the time scale. For example, 0.016 s at time scale 2
		// is 32 ms.
		int loops = state.advanceTime(passedTime * 1000 * myTimeScale);
		// Captured before the events are sent, because a listener may call goto, which hands this
		// state back to the pool.
		boolean isComplete = !state.isPlaying;
		String name = state.name;
		// The pose is applied before the events, so listeners see the pose of the new time.
		myArmature.update(state);
		for (int i = 0; i < loops; i++) {
			myArmature.dispatchEvent(new AnimationEvent("loopComplete", name));
		}
		if (isComplete) myArmature.dispatchEvent(new AnimationEvent("complete", name));
	}

	public void dispose() {
		if (myState != null) AnimationStatePool.geti().returnObject(myState);
		myState = null;
	}
}
