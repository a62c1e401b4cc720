package rs.lib.thread;

import java.util.ArrayList;

/**
 * The deferred actions of one thread that are invalid and waiting for their queued run; apply()
 * runs them all now.
 */
public class Deferrer {
	private ArrayList<DeferredAction> myActions = new ArrayList<DeferredAction>();

	public void apply() {
		ArrayList<DeferredAction> actions;
		synchronized (this) {
			if (myActions.size() == 0) return;
			// A copy, because each action's apply() removes it from myActions while the loop runs.
			actions = new ArrayList<DeferredAction>(myActions);
		}
		for (DeferredAction action : actions) {
			// An action invalidated again during this loop waits for its own queued run.
			action.apply();
		}
	}

	synchronized void add(DeferredAction action) {
		myActions.add(action);
	}

	synchronized void remove(DeferredAction action) {
		myActions.remove(action);
	}
}
