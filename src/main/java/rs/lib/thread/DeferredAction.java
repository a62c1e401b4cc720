package rs.lib.thread;

import rs.lib.RsSystemContext;

/**
 * A runnable that many invalidate() calls share: it runs once, as an event queued on the thread
 * that invalidated it, or earlier through apply() or that thread's Deferrer. A thread without a
 * controller of its own defers to the main thread.
 */
public class DeferredAction {
	private Runnable myRunnable;
	private String myName;
	private boolean myIsInvalid = false;
	private IThreadController myThreadController;

	private Runnable myApplyRunnable = new Runnable() {
		@Override
		public void run() {
			apply();
		}
	};

	public DeferredAction(Runnable runnable, String name) {
		myRunnable = runnable;
		myName = name;
	}

	public void invalidate() {
		IThreadController controller;
		synchronized (this) {
			// Repeated invalidations before the run are folded into one.
			if (myIsInvalid) return;
			myIsInvalid = true;
			controller = RsThreadManager.getCurrentThreadController();
			if (controller == null) controller = RsSystemContext.geti().mainThreadController;
			// Remembered so that apply() and dispose() remove the action from the same Deferrer it
			// was added to.
			myThreadController = controller;
			controller.getDeferrer().add(this);
		}
		// Queued outside the lock; if apply() runs first, this queued run finds the action valid
		// and returns.
		controller.queueEvent(myApplyRunnable);
	}

	/**
	 * Runs the runnable now if it is invalid; the queued run then finds nothing to do.
	 */
	public void apply() {
		Runnable runnable;
		synchronized (this) {
			if (!myIsInvalid) return;
			myIsInvalid = false;
			myThreadController.getDeferrer().remove(this);
			runnable = myRunnable;
		}
		// Run outside the lock, so the runnable may invalidate this action again and get a new
		// queued run.
		runnable.run();
	}

	public synchronized void dispose() {
		if (myIsInvalid) {
			myIsInvalid = false;
			myThreadController.getDeferrer().remove(this);
		}
		myRunnable = null;
	}

	@Override
	public String toString() {
		return "DeferredAction " + myName;
	}
}
