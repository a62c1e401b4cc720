package yo.lib.animals.horse.script;

import rs.lib.RsDirection;

import yo.lib.animals.horse.Horse;

/**
 * Turns the horse round on the spot: it pauses, faces the other way halfway through, and
 * finishes.
 */
public class HorseTurnScript extends HorseScript {
	private static final float DURATION_MS = 600;

	private float myTime = 0;
	private boolean myIsTurned = false;

	public HorseTurnScript(Horse horse) {
		super(horse);
	}

	@Override
	protected void doTick(float dt) {
		myTime += dt;
		// The flag flips the horse exactly once, at 300 ms, however many ticks follow before the
		// finish.
		if (!myIsTurned && myTime >= DURATION_MS / 2) {
			myIsTurned = true;
			myHorse.setDirection(RsDirection.getOpposite(myHorse.getDirection()));
		}
		if (myTime >= DURATION_MS) finish();
	}
}
