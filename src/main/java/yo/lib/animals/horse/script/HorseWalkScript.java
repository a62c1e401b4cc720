package yo.lib.animals.horse.script;

import yo.lib.animals.horse.Horse;

/**
 * Walks the horse to a target x and stops there, standing; the head keeps up or down as the
 * horse's headDown says.
 */
public class HorseWalkScript extends HorseScript {
	private float myTargetX = Float.NaN;

	public HorseWalkScript(Horse horse) {
		super(horse);
	}

	public void setTargetX(float value) {
		myTargetX = value;
	}

	/**
	 * The horse's x is its screen x, so this is the same as setTargetX().
	 */
	public void setTargetScreenX(float value) {
		myTargetX = value;
	}

	@Override
	protected void doTick(float dt) {
		// The head follows headDown on every tick, but only reaching the target x finishes the
		// script.
		moveHead(myHorse.headDown ? 4 : 3, dt);
		if (walkTo(myTargetX, dt)) finish();
	}
}
