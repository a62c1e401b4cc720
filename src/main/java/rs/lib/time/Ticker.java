package rs.lib.time;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import rs.lib.event.Signal;

/**
 * The frame clock of a stage: while started, dispatches onTick about every interval ms on the
 * thread that created it (a Handler on that thread's Looper). lastDeltaMs holds the time since
 * the previous tick, or since start() for the first one.
 */
public class Ticker {
	/**
	 * Dispatched with a null argument; listeners read lastDeltaMs for the elapsed time.
	 */
	public Signal onTick = new Signal();
	public long lastDeltaMs = 0;

	private long myIntervalMs;
	private long myLastTickMs;
	private boolean myIsRunning = false;
	private Handler myHandler;

	private Runnable myTick = new Runnable() {
		@Override
		public void run() {
			long now = SystemClock.uptimeMillis();
			lastDeltaMs = now - myLastTickMs;
			myLastTickMs = now;
			// Posted before dispatching, so a listener that calls stop() removes this post.
			// Posting after the dispatch would restart the clock.
			myHandler.postDelayed(this, myIntervalMs);
			onTick.dispatch(null);
		}
	};

	public Ticker(long intervalMs) {
		myIntervalMs = intervalMs;
		// Ticks run on the creating thread, which must have a Looper.
		myHandler = new Handler(Looper.myLooper());
	}

	public void start() {
		// A second start() would add a second chain of ticks.
		if (myIsRunning) return;
		myIsRunning = true;
		// The first tick's delta is measured from here.
		myLastTickMs = SystemClock.uptimeMillis();
		myHandler.postDelayed(myTick, myIntervalMs);
	}

	public void stop() {
		myIsRunning = false;
		myHandler.removeCallbacks(myTick);
	}
}
