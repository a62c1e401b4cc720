package alroRel.animation;

import alroRel.Armature;
import alroRel.objects.AnimationData;
import alroRel.objects.SlotTimeline;
import alroRel.objects.Timeline;
import alroRel.objects.TransformTimeline;

import java.util.ArrayList;

/**
 * One play of an animation on an armature: the time in the current pass (ms), how many passes
 * are done, and a timeline state per bone timeline.
 */
public class AnimationState {
	String name;
	float time;
	/**
	 * Passes to play; 0 plays forever.
	 */
	int playTimes;
	/**
	 * The number of passes finished so far in this play.
	 */
	int currentPlayTimes;
	boolean isPlaying;
	private AnimationData myData;
	private ArrayList<TimelineState> myTimelineStates = new ArrayList<>();

	/**
	 * Appends to the timeline states without emptying the list; clear is what empties it.
	 */
	void init(Armature armature, AnimationData data, int playTimes) {
		name = data.name;
		myData = data;
		time = 0;
		this.playTimes = playTimes;
		currentPlayTimes = 0;
		isPlaying = true;
		// Bone timelines go in before display timelines, and apply runs them in this order.
		for (TransformTimeline timeline : data.getTimelineList()) {
			addTimelineState(armature, timeline.name, timeline);
		}
		for (SlotTimeline timeline : data.getSlotTimelineList()) {
			addTimelineState(armature, timeline.name, timeline);
		}
	}

	private void addTimelineState(Armature armature, String boneName, Timeline timeline) {
		TimelineState state = TimelineStatePool.geti().borrowObject();
		state.init(armature.findBone(boneName), timeline);
		myTimelineStates.add(state);
	}

	/**
	 * Moves time on by passedTime ms while playing and returns how many passes ended and were
	 * followed by another. At the end of the last pass the state holds the final pose and stops.
	 */
	int advanceTime(float passedTime) {
		if (!isPlaying) return 0;
		time += passedTime;
		int duration = myData.duration;
		int loops = 0;
		// A zero-length animation has a single pose. It stops at once unless it loops forever.
		if (duration <= 0) {
			time = 0;
			if (playTimes > 0) isPlaying = false;
			return 0;
		}
		// A loop rather than an if, so one long step can end several passes. For example, duration
		// 500 and time 1200 with playTimes 0 give 2 loops and time 200.
		while (time >= duration) {
			currentPlayTimes++;
			if (playTimes > 0 && currentPlayTimes >= playTimes) {
				// Clamped to the end, so apply shows the last frame and not the first.
				time = duration;
				isPlaying = false;
				break;
			}
			time -= duration;
			loops++;
		}
		return loops;
	}

	/**
	 * Writes this state's pose into its bones.
	 */
	public void apply() {
		for (TimelineState state : myTimelineStates) {
			state.update(time, myData.autoTween);
		}
	}

	public void clear() {
		for (TimelineState state : myTimelineStates) {
			TimelineStatePool.geti().returnObject(state);
		}
		myTimelineStates.clear();
		myData = null;
		name = null;
		isPlaying = false;
	}
}
