package yo.lib.animals.horse.script;

import yo.lib.animals.horse.Horse;

/**
 * The horse stands still for the delay with its head turned to headDirection (3 raised, 4
 * lowered, 0 as it is), then finishes.
 */
public class HorseStandIdleScript extends HorseScript {
	public int headDirection = 0;
	/**
	 * ms
	 */
	public long delay = 5000;

	private float myTime = 0;

	public HorseStandIdleScript(Horse horse) {
		super(horse);
	}

	@Override
	protected void doTick(float dt) {
		// The head's result is ignored; only the delay ends the script, even with the head still
		// moving.
		moveHead(headDirection, dt);
		myTime += dt;
		if (myTime >= delay) finish();
	}
}
