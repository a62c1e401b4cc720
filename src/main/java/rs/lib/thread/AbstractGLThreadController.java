package rs.lib.thread;

import android.os.HandlerThread;

import rs.lib.event.Signal;

/**
 * The controller of the GL thread. There is no EGL context here, so the GL thread is a looper
 * thread of the controller's own: queued events, delayed runnables and the frame tick
 * (getOnTickSignal(), every 16 ms) all run on it, one after another.
 */
public abstract class AbstractGLThreadController extends LooperThreadController {
	private static final long FRAME_MS = 16;

	private HandlerThread myHandlerThread;
	private Thread myThread;
	private boolean myIsDisposing = false;
	private Signal myOnTickSignal = new Signal();

	private Runnable myFrameTick = new Runnable() {
		@Override
		public void run() {
			myOnTickSignal.dispatch(null);
			// Reposted after the dispatch, so a slow tick delays the next one: ticks come at least
			// 16 ms apart, not on a fixed schedule.
			myHandler.postDelayed(this, FRAME_MS);
		}
	};

	protected AbstractGLThreadController() {
		// The thread is started in a static helper because its Looper must exist before the super
		// call.
		this(startThread());
	}

	private AbstractGLThreadController(HandlerThread thread) {
		super(thread.getLooper());
		myHandlerThread = thread;
		myThread = thread;
		// myThread must be set first, because registration keys on getThread(), which this class
		// overrides to return it.
		RsThreadManager.registerThreadController(this);
		myHandler.postDelayed(myFrameTick, FRAME_MS);
	}

	private static HandlerThread startThread() {
		HandlerThread thread = new HandlerThread("GL");
		thread.start();
		return thread;
	}

	public void postDelayed(Runnable runnable, long delayMs) {
		myHandler.postDelayed(runnable, delayMs);
	}

	public Signal getOnTickSignal() {
		return myOnTickSignal;
	}

	@Override
	public Thread getThread() {
		return myThread;
	}

	/**
	 * Records the thread that the surface callbacks reported as the GL thread; here that is the
	 * controller's own thread.
	 */
	public void setThread(Thread thread) {
		// This does not re-register: RsThreadManager still keys this controller by the thread it
		// had when it was constructed.
		myThread = thread;
	}

	public boolean isDisposing() {
		return myIsDisposing;
	}

	public void setDisposing(boolean b) {
		myIsDisposing = b;
	}

	/**
	 * Stops the thread once the events already queued have run.
	 */
	public void dispose() {
		// The tick is removed first so that it cannot repost itself while the queue drains.
		myHandler.removeCallbacks(myFrameTick);
		RsThreadManager.unregisterThreadController(this);
		myHandlerThread.quitSafely();
	}
}
