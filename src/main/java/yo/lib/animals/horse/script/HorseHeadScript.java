package yo.lib.animals.horse.script;

import yo.lib.animals.horse.Horse;

/**
 * Raises the head (direction 3) or lowers it to the grass (direction 4), then finishes.
 */
public class HorseHeadScript extends HorseScript {
	public int direction = 3;

	public HorseHeadScript(Horse horse) {
		super(horse);
	}

	@Override
	protected void doStart() {
		// Set as the motion starts, so a walk that follows keeps the head where this script leaves
		// it.
		myHorse.headDown = direction == 4;
	}

	@Override
	protected void doTick(float dt) {
		if (moveHead(direction, dt)) finish();
	}
}
