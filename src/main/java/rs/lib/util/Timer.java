package rs.lib.util;

import android.os.Handler;
import android.os.Looper;

import rs.lib.event.Signal;
import rs.lib.event.TimerEvent;

/**
 * Dispatches onTick every delay ms on the thread that created it, through a Handler on that
 * thread's Looper. A repeat count of 0 ticks until stop(); otherwise the timer stops by itself
 * after that many ticks, and reset() starts the count again.
 */
public class Timer {
	public String name;
	public Signal onTick = new Signal();

	private long myDelay;
	private int myRepeatCount;
	private int myCurrentCount = 0;
	private boolean myIsRunning = false;
	private Handler myHandler;

	private Runnable myTick = new Runnable() {
		@Override
		public void run() {
			// The count goes up before the test, so a repeat count of 1 stops after the first
			// tick.
			myCurrentCount++;
			if (myRepeatCount != 0 && myCurrentCount >= myRepeatCount) {
				// The timer is already stopped when listeners hear the last tick, so one of them
				// may call start() again.
				myIsRunning = false;
			} else {
				// The next tick is posted before listeners run, so a listener calling stop()
				// removes it.
				myHandler.postDelayed(this, myDelay);
			}
			TimerEvent event = new TimerEvent(TimerEvent.TICK);
			event.setTarget(Timer.this);
			onTick.dispatch(event);
		}
	};

	public Timer(long delay) {
		this(delay, 0);
	}

	public Timer(long delay, int repeatCount) {
		myDelay = delay;
		myRepeatCount = repeatCount;
		// Must be created on a thread with a Looper; ticks run on that thread.
		myHandler = new Handler(Looper.myLooper());
	}

	/**
	 * The first tick comes one delay after the start; starting a running timer changes nothing.
	 */
	public void start() {
		if (myIsRunning) return;
		myIsRunning = true;
		myHandler.postDelayed(myTick, myDelay);
	}

	public void stop() {
		// The count is kept, so stop() and then start() go on counting toward the repeat count.
		myIsRunning = false;
		myHandler.removeCallbacks(myTick);
	}

	public void setPlay(boolean b) {
		if (b) {
			start();
		} else {
			stop();
		}
	}

	/**
	 * Clears the tick count; a running timer waits a full delay again.
	 */
	public void reset() {
		myCurrentCount = 0;
		if (myIsRunning) {
			myHandler.removeCallbacks(myTick);
			myHandler.postDelayed(myTick, myDelay);
		}
	}

	/**
	 * A running timer waits the new delay from now.
	 */
	public void setDelay(long delay) {
		myDelay = delay;
		if (myIsRunning) {
			myHandler.removeCallbacks(myTick);
			myHandler.postDelayed(myTick, myDelay);
		}
	}

	public boolean isRunning() {
		return myIsRunning;
	}
}
