package yo.lib.town.creature;

import yo.lib.town.street.Street;

/**
 * drives profile walk on a street surface
 *
 */

public class StreetWalkScript extends ProfileWalkScript {
	/**
	 * automatically runs creature exit on finish
	 */
	public boolean autoExit = true;
	/**
	 * Its x1 and x2 give the positions used for anchors 1 and 2.
	 */
	private Street myStreet;
	private int myTargetAnchor = 0;

	public StreetWalkScript(Creature creature, Street street) {
		super(creature);
		myStreet = street;
	}

	@Override
	protected void doStart() {
		// anchor 1 - beyond the street start, 2 - beyond the street end, 0 - none
		if (myTargetAnchor == 1) setTargetX(myStreet.x1 - myCreature.getWidth() / 2);
		else if (myTargetAnchor == 2) setTargetX(myStreet.x2 + myCreature.getWidth() / 2);
		// The target must be set before super.doStart, which turns the creature toward it.
		super.doStart();
	}

	@Override
	protected void doFinish() {
		super.doFinish();
		// Exits only on a normal finish at an anchor; a cancelled walk or anchor 0 keeps the
		// creature.
		if (!myIsCancelled && myTargetAnchor != 0 && autoExit) myCreature.exited();
	}

	/**
	 * set which side should creature go to
	 * 
	 * @param value anchor type
	 */
	public void setTargetAnchor(int value) {
		myTargetAnchor = value;
	}

}
