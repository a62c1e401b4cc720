package rs.lib.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.time.Ticker;

/**
 * Timer and Ticker run on the main looper, so the looper clock drives them.
 */
@RunWith(RobolectricTestRunner.class)
public class TimerTest {
	/**
	 * JUnit makes a new instance for each test, so every test counts from 0.
	 */
	private int myTicks = 0;

	private EventListener myCounter = new EventListener() {
		@Override
		public void onEvent(Event event) {
			myTicks++;
		}
	};

	private static void idle(long ms) {
		ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
	}

	@Test
	public void timerStopsAfterItsRepeatCountAndResetStartsTheCountAgain() {
		Timer timer = new Timer(1000, 2);
		timer.onTick.add(myCounter);
		timer.start();
		// The first tick comes after one full delay: none at 999 ms and one at 1000.
		idle(999);
		assertEquals(0, myTicks);
		idle(1);
		assertEquals(1, myTicks);
		idle(1000);
		assertEquals(2, myTicks);
		// After its 2 repeats the timer stops itself, and 5 s more bring no tick.
		assertFalse(timer.isRunning());
		idle(5000);
		assertEquals(2, myTicks);

		// reset clears the repeat count, so start gives another 2 ticks; the first comes 1000 ms
		// later.
		timer.reset();
		timer.start();
		idle(1000);
		assertEquals(3, myTicks);
	}

	@Test
	public void repeatingTimerFollowsSetDelayUntilStopped() {
		Timer timer = new Timer(1000);
		timer.onTick.add(myCounter);
		timer.start();
		idle(500);
		// a new delay counts from now
		timer.setDelay(100);
		idle(99);
		assertEquals(0, myTicks);
		// From 500 ms the 100 ms delay ticks at 600, 700, 800 and 900; 500 + 99 + 301 = 900 gives
		// 4.
		idle(301);
		assertEquals(4, myTicks);
		assertTrue(timer.isRunning());
		timer.stop();
		// Once stopped, a whole old delay passes with no tick.
		idle(1000);
		assertEquals(4, myTicks);
	}

	@Test
	public void tickerReportsTheTimeSinceTheLastTick() {
		// A tick every 16 ms: 48 ms of looper time give three ticks, each reporting 16 ms since
		// the last.
		final Ticker ticker = new Ticker(16);
		final ArrayList<Long> deltas = new ArrayList<>();
		ticker.onTick.add(new EventListener() {
			@Override
			public void onEvent(Event event) {
				deltas.add(ticker.lastDeltaMs);
			}
		});
		ticker.start();
		idle(48);
		assertEquals("[16, 16, 16]", deltas.toString());
		ticker.stop();
		// After stop no tick comes, however long the looper runs.
		idle(100);
		assertEquals(3, deltas.size());
	}
}
