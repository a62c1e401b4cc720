package rs.lib.task;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

/**
 * A task made of child tasks: it starts the children that are not running yet and finishes when
 * all of them have finished. A critical child's error finishes it at once; another child's error
 * is reported when the rest are done. A "successive" child starts only after every child added
 * before it has finished.
 * <p>
 * A watcher composite starts nothing and never finishes: it drops each child as it finishes and
 * dispatches onFinishSignal whenever the last one is gone.
 */
public class CompositeTask extends Task {
	private static final String SUCCESSIVE = "successive";

	private ArrayList<Task> myChildren = new ArrayList<Task>();
	private Set<Task> myCriticalChildren = new HashSet<Task>();
	private Set<Task> mySuccessiveChildren = new HashSet<Task>();
	private boolean myIsWatcher = false;
	/**
	 * Set once doStart() runs; children added earlier, in doInit(), wait for it.
	 */
	private boolean myIsStarted = false;
	private Exception myChildError;

	private EventListener onChildFinish = new EventListener() {
		@Override
		public void onEvent(Event event) {
			Task child = ((TaskEvent) event).getTask();
			if (myIsWatcher) {
				remove(child);
				if (myChildren.size() == 0) {
					onFinishSignal.dispatch(new TaskEvent(TaskEvent.FINISH, CompositeTask.this));
				}
				return;
			}
			// Children cancelled by cancel() report here while this task is finishing itself.
			if (!isRunning() || isCancelled() || !myIsStarted) return;
			Exception error = child.getError();
			// A cancelled child's error is neither critical nor reported.
			if (error != null && !child.isCancelled()) {
				if (myCriticalChildren.contains(child)) {
					errorFinish(error);
					return;
				}
				// Only the first error is kept and reported.
				if (myChildError == null) myChildError = error;
			}
			validate();
		}
	};

	public void add(Task task) {
		add(task, false, null);
	}

	public void add(Task task, boolean isCritical) {
		add(task, isCritical, null);
	}

	public void add(Task task, boolean isCritical, String mode) {
		myChildren.add(task);
		if (isCritical) myCriticalChildren.add(task);
		// Any other mode, null included, lets the child start without waiting.
		if (SUCCESSIVE.equals(mode)) mySuccessiveChildren.add(task);
		task.onFinishSignal.add(onChildFinish);
		// A child added to a running task starts at once when it may.
		if (myIsStarted && isRunning()) validate();
	}

	public void remove(Task task) {
		myChildren.remove(task);
		myCriticalChildren.remove(task);
		mySuccessiveChildren.remove(task);
		task.onFinishSignal.remove(onChildFinish);
		// Removing the last unfinished child can finish this task here.
		if (myIsStarted && isRunning()) validate();
	}

	public void removeChild(Task task) {
		remove(task);
	}

	public List<Task> getChildren() {
		return myChildren;
	}

	public void setWatcher(boolean b) {
		myIsWatcher = b;
	}

	@Override
	protected void doStart() {
		myIsStarted = true;
		validate();
	}

	@Override
	protected void doCancel() {
		// A copy, since cancelling a child can change myChildren.
		ArrayList<Task> children = new ArrayList<Task>(myChildren);
		for (Task child : children) {
			child.cancel();
		}
	}

	@Override
	public void dispose() {
		// Listeners go first, so no child calls back into a disposed task.
		for (Task child : myChildren) {
			child.onFinishSignal.remove(onChildFinish);
		}
		myChildren.clear();
		myCriticalChildren.clear();
		mySuccessiveChildren.clear();
		super.dispose();
	}

	/**
	 * Starts the children that may start, then finishes if none is left unfinished. A child that
	 * finishes inside start() comes back here first, so every step checks that this task still runs.
	 */
	private void validate() {
		for (int i = 0; i < myChildren.size(); i++) {
			Task child = myChildren.get(i);
			if (child.isRunning() || child.isFinished()) continue;
			// A successive child waits for every child before it, successive or not: with A, B and
			// then C successive, C starts once A and B have finished.
			if (mySuccessiveChildren.contains(child) && !isFinishedUpTo(i)) continue;
			child.start();
			if (!isRunning()) return;
		}
		if (!isRunning()) return;
		// With no children, the task finishes at once.
		for (Task child : myChildren) {
			if (!child.isFinished()) return;
		}
		if (myChildError != null) {
			errorFinish(myChildError);
		} else {
			done();
		}
	}

	private boolean isFinishedUpTo(int index) {
		// Nothing comes before index 0, so a successive first child starts at once.
		for (int i = 0; i < index; i++) {
			if (!myChildren.get(i).isFinished()) return false;
		}
		return true;
	}
}
