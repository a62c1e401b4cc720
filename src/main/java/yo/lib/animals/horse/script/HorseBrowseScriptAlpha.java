package yo.lib.animals.horse.script;

import rs.lib.util.RandomUtil;

import yo.lib.animals.horse.Horse;

/**
 * The horse browses about the place where the script starts, until the script is cancelled: it
 * grazes with its head down, now and then raises it to look about, or takes a few steps, never
 * farther than WANDER from where it began.
 */
public class HorseBrowseScriptAlpha extends HorseScript {
	/**
	 * How far the horse may wander each way, vector units at scale 1.
	 */
	private static final float WANDER = 20;
	private static final int GRAZE = 0;
	private static final int LOOK = 1;
	private static final int STEP = 2;

	private int myState;
	private float myTime;
	private float myDuration;
	private float myHomeX;
	private float myTargetX;

	public HorseBrowseScriptAlpha(Horse horse) {
		super(horse);
	}

	@Override
	protected void doStart() {
		// Steps are bounded around this start point, not around where the horse stands now, so
		// browsing never drifts away.
		myHomeX = myHorse.getX();
		myHorse.headDown = true;
		startState(GRAZE);
	}

	@Override
	protected void doTick(float dt) {
		myTime += dt;
		switch (myState) {
		case GRAZE:
			moveHead(4, dt);
			// After grazing there is an even chance of looking about or stepping.
			if (myTime >= myDuration) startState(Math.random() < 0.5 ? LOOK : STEP);
			break;
		case LOOK:
			moveHead(3, dt);
			if (myTime >= myDuration) startState(GRAZE);
			break;
		case STEP:
			moveHead(4, dt);
			// A step has no timer; it ends only when the horse reaches its target.
			if (walkTo(myTargetX, dt)) startState(GRAZE);
			break;
		}
	}

	private void startState(int state) {
		myState = state;
		myTime = 0;
		// Durations are in ms: grazing 4 to 12 s, looking 2 to 6 s. A step needs none.
		if (state == GRAZE) myDuration = RandomUtil.range2(4000, 12000);
		else if (state == LOOK) myDuration = RandomUtil.range2(2000, 6000);
		else {
			// The range grows with the horse's size; abs keeps it positive when the scale is
			// negative. At scale 0.5 the horse may move ±10.
			float wander = WANDER * Math.abs(myHorse.getScale());
			myTargetX = myHomeX + RandomUtil.range2(-wander, wander);
		}
	}
}
