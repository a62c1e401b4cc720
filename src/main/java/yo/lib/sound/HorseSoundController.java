package yo.lib.sound;

import rs.lib.Callback0;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.sound.RsSoundManager;
import rs.lib.sound.RsSoundPool;
import rs.lib.util.RandomUtil;
import rs.lib.util.Timer;

/**
 * The sounds of a horse (role 0) or a cow (role 1): now and then, while it plays, a snort or a
 * moo, and the sounds its owner starts; each panned by where the animal stands, the x that
 * providePan gives. Without a sound manager it is silent.
 */
public class HorseSoundController {
	public static final String[] NEIGH = {"horse_neigh-01", "horse_neigh-02"};
	public static final String[] SNORT = {"horse_snort-01", "horse_snort-02", "horse_snort-03"};
	public static final String[] MOO = {"cow_moo-01", "cow_moo-02"};
	/**
	 * The width of the x that providePan gives over which the pan goes from left to right.
	 */
	private static final float PAN_WIDTH = 1280;
	private static final float VOLUME = 0.3f;

	public Callback0 providePan;

	private int myRole;
	private RsSoundPool myPool;
	/**
	 * scheduleSound sets the delay before every start, so the 1000 here is never used.
	 */
	private Timer myTimer = new Timer(1000, 1);
	private boolean myIsPlay = false;
	private boolean myIsStarted = false;

	private EventListener tickSound = new EventListener() {
		@Override
		public void onEvent(Event e) {
			// Role 1 moos; any other role snorts.
			startSound(RandomUtil.arrayValue(myRole == 1 ? MOO : SNORT));
			// Arms the next idle sound, or stops the timer if play was turned off.
			scheduleSound();
		}
	};

	public HorseSoundController(RsSoundManager manager, int role) {
		myRole = role;
		if (manager != null) myPool = new RsSoundPool(manager);
		myTimer.onTick.add(tickSound);
	}

	public void dispose() {
		myTimer.stop();
		myTimer.onTick.remove(tickSound);
		if (myPool != null) {
			myPool.dispose();
			myPool = null;
		}
	}

	/**
	 * Begins the idle sounds.
	 */
	public void start() {
		// Without play this only stops the timer; setPlay(true) starts the sounds later.
		myIsStarted = true;
		scheduleSound();
	}

	public void setPlay(boolean value) {
		myIsPlay = value;
		if (myPool != null) myPool.setPlay(value);
		// Before start() nothing is scheduled; after it, each change of play restarts or stops the
		// wait.
		if (myIsStarted) scheduleSound();
	}

	/**
	 * Plays the sound once; a null name plays nothing.
	 */
	public void startSound(String name) {
		if (myPool == null || name == null) return;
		RsSoundPool.Sound sound = myPool.requestSound("yolib/" + name);
		// x from 0 to PAN_WIDTH maps to -1..1: 0 gives -1, 640 gives 0, 1280 gives 1. Values
		// outside are clamped, and without providePan the sound is centered.
		float pan = providePan == null ? 0 : providePan.call() / PAN_WIDTH * 2 - 1;
		sound.pan = Math.min(1, Math.max(-1, pan));
		sound.volume = VOLUME;
		sound.start();
	}

	private void scheduleSound() {
		if (!myIsPlay) {
			myTimer.stop();
			return;
		}
		myTimer.setDelay((long) RandomUtil.range2(20000, 60000));
		// Reset so that the new delay counts from now, not from the last start.
		myTimer.reset();
		myTimer.start();
	}
}
