package rs.lib.task;

/**
 * A task that runs a Runnable when started and is done as soon as it returns.
 */
public class RunnableTask extends Task {
	private Runnable myRunnable;

	public RunnableTask(Runnable runnable) {
		myRunnable = runnable;
	}

	@Override
	protected void doStart() {
		// done() follows at once, so the runnable must finish its work before it returns.
		myRunnable.run();
		done();
	}
}
