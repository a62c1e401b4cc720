package yo.lib.sound.town;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.sound.RsSoundManager;
import rs.lib.sound.RsSoundPool;
import rs.lib.time.Moment;
import rs.lib.util.Timer;

import yo.lib.stage.model.YoStageModel;

/**
 * The town hall clock's bell: when the live local time reaches a full hour it strikes the hour,
 * once for each hour on the dial (twelve at noon and midnight). Silent where the stage has no
 * sound.
 */
public class TownClockSoundController {
	private static final long HOUR_MS = 3600000L;
	private static final long STRIKE_INTERVAL_MS = 1500;
	private static final float BELL_VOLUME = 0.5f;

	private EventListener onMomentChange = new EventListener() {
		public void onEvent(Event e) {
			updateHourTimer();
		}
	};

	private EventListener tickHour = new EventListener() {
		public void onEvent(Event e) {
			// Paused or not live: no strikes, but the timer is still set for the next hour.
			if (myIsPlay && myMoment.isLive()) {
				// Rounded because the timer fires 100 ms past the hour: 14.03 rounds to 14, and %
				// 12 gives 2 strikes. Hours 0 and 12 both give 12.
				int hour = Math.round(myMoment.getLocalRealHour()) % 12;
				myStrikesLeft = hour == 0 ? 12 : hour;
				strike();
			}
			updateHourTimer();
		}
	};

	private EventListener tickStrike = new EventListener() {
		public void onEvent(Event e) {
			strike();
		}
	};

	private RsSoundPool myPool;
	private Moment myMoment;
	private Timer myHourTimer = new Timer(HOUR_MS, 1);
	private Timer myStrikeTimer = new Timer(STRIKE_INTERVAL_MS);
	private int myStrikesLeft = 0;
	private boolean myIsPlay = false;

	public TownClockSoundController(RsSoundManager soundManager, YoStageModel model) {
		myMoment = model.moment;
		if (soundManager != null) myPool = new RsSoundPool(soundManager);
		myHourTimer.onTick.add(tickHour);
		myStrikeTimer.onTick.add(tickStrike);
		// When the moment goes live or leaves live time, the hour wait is set or stopped.
		myMoment.onChange.add(onMomentChange);
		// Starts waiting at once if the moment is already live.
		updateHourTimer();
	}

	public void dispose() {
		myMoment.onChange.remove(onMomentChange);
		myHourTimer.stop();
		myHourTimer.onTick.remove(tickHour);
		myStrikeTimer.stop();
		myStrikeTimer.onTick.remove(tickStrike);
		if (myPool != null) {
			myPool.dispose();
			myPool = null;
		}
	}

	public void setPlay(boolean value) {
		if (myIsPlay == value) return;
		myIsPlay = value;
		// A pause cuts the strikes short.
		if (!value) {
			myStrikesLeft = 0;
			myStrikeTimer.stop();
		}
	}

	final void strike() {
		// A tick after the last strike stops the timer here.
		if (myStrikesLeft <= 0) {
			myStrikeTimer.stop();
			return;
		}
		myStrikesLeft--;
		// Without sound the count still runs down, so the strike timer still stops.
		if (myPool != null) {
			RsSoundPool.Sound sound = myPool.requestSound("yolib/clock_bell");
			sound.volume = BELL_VOLUME;
			sound.start();
		}
		// The first strike sounds at once from tickHour; the rest follow 1.5 s apart.
		if (myStrikesLeft > 0) myStrikeTimer.start();
		else myStrikeTimer.stop();
	}

	/**
	 * Waits for the next full hour of the live moment; a moment in the past or future rings no
	 * bell.
	 */
	final void updateHourTimer() {
		// Stopped first, so a wait set for an earlier moment can't fire.
		myHourTimer.stop();
		if (!myMoment.isLive()) return;
		float hour = myMoment.getLocalRealHour();
		// e.g. 13.75 leaves 0.25 h, which is 900000 ms, plus 100.
		float hoursToNext = (float) Math.floor(hour) + 1 - hour;
		// 100 ms past the hour, so the hour has surely come when the timer fires
		myHourTimer.setDelay((long) (hoursToNext * HOUR_MS) + 100);
		myHourTimer.reset();
		myHourTimer.start();
	}
}
