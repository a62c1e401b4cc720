package rs.lib.thread;

import android.os.Handler;
import android.os.Looper;

/**
 * The controller of a thread that runs a Looper, e.g. the main thread: events are posted to a
 * Handler on that Looper.
 */
public class LooperThreadController implements IThreadController {
	protected Handler myHandler;
	private Deferrer myDeferrer = new Deferrer();

	public LooperThreadController(Looper looper) {
		myHandler = new Handler(looper);
	}

	@Override
	public void queueEvent(Runnable runnable) {
		// Handler.post runs runnables in posting order on the looper's thread, even when it is
		// called from that same thread.
		myHandler.post(runnable);
	}

	@Override
	public Thread getThread() {
		return myHandler.getLooper().getThread();
	}

	@Override
	public Deferrer getDeferrer() {
		return myDeferrer;
	}
}
