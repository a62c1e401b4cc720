package rs.lib.thread;

/**
 * A thread that runs queued events one after another: the main thread or the GL thread.
 */
public interface IThreadController {
	/**
	 * Runs the runnable later on this controller's thread, after the events queued before it.
	 */
	void queueEvent(Runnable runnable);

	/**
	 * The thread that runs the queued events; RsThreadManager keys controllers by it.
	 */
	Thread getThread();

	/**
	 * The deferred actions waiting on this thread.
	 */
	Deferrer getDeferrer();
}
