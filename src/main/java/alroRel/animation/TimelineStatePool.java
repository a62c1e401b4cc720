package alroRel.animation;

import java.util.ArrayList;

/**
 * Single shared pool of TimelineState objects, used on the same thread as AnimationStatePool.
 */
public final class TimelineStatePool {
	private ArrayList<TimelineState> myPool = new ArrayList<>();

	private static TimelineStatePool ourInstance = null;

	public TimelineState borrowObject() {
		if (myPool.size() == 0) {
			return new TimelineState();
		}
		return myPool.remove(myPool.size() - 1);
	}

	public void returnObject(TimelineState state) {
		state.clear();
		// Returning the same state twice keeps a single entry, so it cannot be borrowed twice. The
		// check is linear in the pool size.
		if (myPool.indexOf(state) == -1) {
			myPool.add(state);
		}
	}

	public void clear() {
		myPool.clear();
	}

	public static TimelineStatePool geti() {
		if (ourInstance == null) {
			ourInstance = new TimelineStatePool();
		}
		return ourInstance;
	}
}
