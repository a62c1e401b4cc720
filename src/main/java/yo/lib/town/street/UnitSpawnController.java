package yo.lib.town.street;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.script.DelayScript;
import rs.lib.time.Ticker;

/**
 * Times the spawns of units that live about averageUnitLife ms each, so that their count stays
 * near the expected one: with the count short of it the next spawn comes sooner, with enough
 * units later. onSpawn is dispatched when the time comes; the owner spawns and calls schedule()
 * again.
 */
public class UnitSpawnController {
	/**
	 * A delay in ms to spawn at instead; NaN to derive it from the counts.
	 */
	public float fixedDelay = Float.NaN;

	public Signal onSpawn = new Signal();

	private DelayScript myDelayScript;
	private int myUnitCount = 0;
	private int myExpectedUnitCount = 0;
	private long myAverageUnitLife = 10000;

	private EventListener onDelayFinish = new EventListener() {
		@Override
		public void onEvent(Event event) {
			// A cancelled delay still reports its finish; no spawn comes from it.
			if (myDelayScript.isCancelled()) return;
			onSpawn.dispatch(new Event("spawn"));
		}
	};

	public UnitSpawnController(Ticker ticker) {
		// This first delay is replaced in schedule() before each start.
		myDelayScript = new DelayScript(1000);
		myDelayScript.setTicker(ticker);
		myDelayScript.onFinishSignal.add(onDelayFinish);
	}

	public void dispose() {
		myDelayScript.onFinishSignal.remove(onDelayFinish);
		if (myDelayScript.isRunning()) myDelayScript.cancel();
		myDelayScript = null;
	}

	public void setUnitCount(int value) {
		myUnitCount = value;
	}

	public void setExpectedUnitCount(int value) {
		myExpectedUnitCount = value;
	}

	public void setAverageUnitLife(long value) {
		myAverageUnitLife = value;
	}

	/**
	 * Arms the next spawn, replacing one that was pending; with no units expected nothing is
	 * armed.
	 */
	public void schedule() {
		if (myDelayScript.isRunning()) myDelayScript.cancel();
		float delay = fixedDelay;
		if (Float.isNaN(delay)) {
			// Any pending spawn is already cancelled above, so with no units expected spawning
			// stops.
			if (myExpectedUnitCount <= 0) return;
			// A unit per average life divided by the expected count keeps the count steady.
			delay = (float) myAverageUnitLife / myExpectedUnitCount;
			if (myUnitCount < myExpectedUnitCount) {
				// E.g. life 10000 and 4 expected give 2500; with 1 unit it becomes 2500 * 2 / 5 =
				// 1000, with 6 units 2500 * 3 = 7500.
				delay *= (myUnitCount + 1f) / (myExpectedUnitCount + 1f);
			} else {
				delay *= 1 + myUnitCount - myExpectedUnitCount;
			}
			// A random factor in [0.5, 1.5) keeps spawns out of step.
			delay *= 0.5f + (float) Math.random();
		}
		// Fractions of a millisecond are dropped.
		myDelayScript.setDelay((long) delay);
		myDelayScript.start();
	}
}
