package alroRel.animation;

import alroRel.Bone;
import alroRel.objects.SlotFrame;
import alroRel.objects.SlotTimeline;
import alroRel.objects.Timeline;
import alroRel.objects.TransformTimeline;

/**
 * Plays one timeline of an animation state onto its bone: a pose timeline sets the bone's pose, a
 * display timeline shows or hides the bone's display.
 */
public class TimelineState {
	private Bone myBone;
	private Timeline myTimeline;

	void init(Bone bone, Timeline timeline) {
		myBone = bone;
		myTimeline = timeline;
	}

	void update(float time, boolean tween) {
		if (myTimeline instanceof TransformTimeline) {
			((TransformTimeline) myTimeline).getTransform(time, false, tween, myBone.tween);
		} else if (myTimeline instanceof SlotTimeline) {
			// Takes the key in force at this time; display keys never tween.
			SlotFrame frame = (SlotFrame) myTimeline.getFrameList().get(myTimeline.findFrameIndex(time));
			// A key with displayIndex below 0 hides the display even when it is marked visible.
			myBone.setSlotVisible(frame.visible && frame.displayIndex >= 0);
		}
	}

	void clear() {
		myBone = null;
		myTimeline = null;
	}
}
