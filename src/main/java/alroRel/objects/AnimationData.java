package alroRel.objects;

import java.util.ArrayList;

/**
 * One animation of an armature: a timeline of its own (event frames) holding a pose timeline and a
 * display timeline per bone. Times are in ms; playTimes 0 means looping forever.
 */
public class AnimationData extends Timeline {
	public int frameRate;
	/**
	 * One pass by default. Animation uses this value when it is given a negative play count.
	 */
	public int playTimes = 1;
	/**
	 * When false, bone keys jump to the next key instead of blending.
	 */
	public boolean autoTween = true;
	public int lastFrameDuration;
	private ArrayList<TransformTimeline> myTimelineList = new ArrayList<>();
	private ArrayList<SlotTimeline> mySlotTimelineList = new ArrayList<>();

	public void addTimeline(TransformTimeline timeline) {
		myTimelineList.add(timeline);
	}

	public void addSlotTimeline(SlotTimeline timeline) {
		mySlotTimelineList.add(timeline);
	}

	public ArrayList<TransformTimeline> getTimelineList() {
		return myTimelineList;
	}

	public ArrayList<SlotTimeline> getSlotTimelineList() {
		return mySlotTimelineList;
	}

	/**
	 * Searches pose timelines only. Null means the bone has no keys, and findGlobal then carries
	 * it by its parent.
	 */
	public TransformTimeline getTimeline(String name) {
		for (TransformTimeline timeline : myTimelineList) {
			if (timeline.name.equals(name)) return timeline;
		}
		return null;
	}
}
