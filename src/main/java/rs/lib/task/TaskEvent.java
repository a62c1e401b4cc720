package rs.lib.task;

import rs.lib.event.Event;

/**
 * The event a task sends when it finishes. A listener that meets an error may hold() the event:
 * the task then stays running until errorCallback is called, with retry true to run it again.
 */
public class TaskEvent extends Event {
	public static final String FINISH = "finish";

	public interface ErrorCallBack {
		void call(Exception error, boolean retry);
	}

	/**
	 * Set unless the task was cancelled.
	 */
	public ErrorCallBack errorCallback;
	private boolean myIsHeld = false;

	public TaskEvent(String type, Task task) {
		super(type);
		setTarget(task);
	}

	public Task getTask() {
		return (Task) getTarget();
	}

	/**
	 * Only a hold made during the onFinishSignal dispatch counts, since finish() checks it right
	 * after. A hold on a cancelled task's event is ignored.
	 */
	public void hold() {
		myIsHeld = true;
	}

	public boolean isHeld() {
		return myIsHeld;
	}
}
