package alroRel.objects;

import java.util.ArrayList;

/**
 * Frames laid end to end over a duration in ms.
 */
public class Timeline {
	public String name;
	public int duration = 0;
	public float scale = 1;
	public float offset = 0;
	private ArrayList<Frame> myFrameList = new ArrayList<>();

	public void addFrame(Frame frame) {
		myFrameList.add(frame);
	}

	public ArrayList<Frame> getFrameList() {
		return myFrameList;
	}

	/**
	 * Index of the last frame that starts at or before time; 0 when there is none.
	 */
	public int findFrameIndex(float time) {
		int index = 0;
		int n = myFrameList.size();
		// Frames must be sorted by position, since the scan stops at the first frame that starts
		// later. For example, positions 0, 100 and 250 at time 120 give 1.
		for (int i = 1; i < n && myFrameList.get(i).position <= time; i++) {
			index = i;
		}
		return index;
	}
}
