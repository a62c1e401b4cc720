package rs.lib.task;

import rs.lib.D;
import rs.lib.event.Signal;

/**
 * A piece of work that is started once and finishes once: done, failed with an error, or
 * cancelled. Subclasses do their work in doInit()/doStart() and end it with done() or
 * errorFinish(); doFinish() runs before anyone is told. Owners listen through onFinishSignal
 * (TaskEvent) or the single onFinishCallback.
 */
public class Task {

	public interface OnFinishListener {
		void onFinish(TaskEvent event);
	}

	public Signal onFinishSignal = new Signal();
	public OnFinishListener onFinishCallback;

	protected String myName;
	protected Exception myError;
	public boolean myIsCancelled = false;
	private boolean myIsRunning = false;
	private boolean myIsFinished = false;

	/**
	 * A task that is already running is left alone, since a composite may have started a child
	 * that its owner starts too.
	 */
	public void start() {
		if (myIsRunning) return;
		if (myIsFinished) {
			D.severeStackTrace("Task.start(), already finished, name=" + myName);
			return;
		}
		// Set before doInit() so that done() or errorFinish() called from doInit() or doStart() is
		// accepted.
		myIsRunning = true;
		doInit();
		// doInit() may have finished the task already, e.g. with errorFinish()
		if (!myIsRunning) return;
		doStart();
	}

	public void cancel() {
		// Cancelling a task that was never started or has already finished does nothing.
		if (!myIsRunning) return;
		// Set before finish() so that doFinish() and listeners see isSuccess() false, and no error
		// callback is attached.
		myIsCancelled = true;
		doCancel();
		finish();
	}

	/**
	 * Finishes the task successfully.
	 */
	public void done() {
		if (!myIsRunning) {
			D.severeStackTrace("Task.done(), not running, name=" + myName);
			return;
		}
		finish();
	}

	public void errorFinish(Exception e) {
		if (!myIsRunning) {
			D.severeStackTrace("Task.errorFinish(), not running, name=" + myName + ", error=" + e);
			return;
		}
		myError = e;
		finish();
	}

	protected void doInit() {
	}

	protected void doStart() {
	}

	protected void doCancel() {
	}

	protected void doFinish(TaskEvent event) {
	}

	/**
	 * The task counts as finished while its owners are told. onFinishCallback is told before
	 * onFinishSignal, whose listeners include the parent tasks that go on to use the result. If a
	 * listener holds the event (it found an error, in the task or in its result), the task runs on
	 * until the error callback answers; a failed task tells onFinishCallback after the signal, and
	 * only of a final finish.
	 */
	private void finish() {
		// Cleared before doFinish() and the listeners run, so a done(), errorFinish() or cancel()
		// from a listener is refused.
		myIsRunning = false;
		myIsFinished = true;
		final TaskEvent event = new TaskEvent(TaskEvent.FINISH, this);
		doFinish(event);
		if (!myIsCancelled) {
			event.errorCallback = new TaskEvent.ErrorCallBack() {
				@Override
				public void call(Exception error, boolean retry) {
					onErrorAnswer(event, retry);
				}
			};
		}
		// Decided before dispatch: a success tells the callback first, while a failure waits until
		// the listeners have had the chance to hold.
		boolean isCallbackFirst = myError == null;
		if (isCallbackFirst && onFinishCallback != null) onFinishCallback.onFinish(event);
		onFinishSignal.dispatch(event);
		if (event.isHeld() && !myIsCancelled) {
			// While held, the task is running again, so cancel() still works and a retry can
			// finish it once more with a new event.
			myIsRunning = true;
			myIsFinished = false;
			return;
		}
		if (!isCallbackFirst && onFinishCallback != null) onFinishCallback.onFinish(event);
	}

	private void onErrorAnswer(TaskEvent event, boolean retry) {
		// The task may have been cancelled while the event was held.
		if (!myIsRunning) return;
		if (retry) {
			// Cleared so that the retried run counts as a success unless it fails again.
			myError = null;
			doStart();
			return;
		}
		myIsRunning = false;
		myIsFinished = true;
		if (onFinishCallback != null) onFinishCallback.onFinish(event);
	}

	public void dispose() {
		onFinishSignal.removeAll();
		onFinishCallback = null;
	}

	public boolean isRunning() {
		return myIsRunning;
	}

	public boolean isFinished() {
		return myIsFinished;
	}

	public boolean isCancelled() {
		return myIsCancelled;
	}

	/**
	 * Neither cancelled nor failed; read in doFinish() to decide whether to build the result.
	 */
	public boolean isSuccess() {
		return !myIsCancelled && myError == null;
	}

	public Exception getError() {
		return myError;
	}

	public String getName() {
		return myName;
	}

	public void setName(String name) {
		myName = name;
	}
}
