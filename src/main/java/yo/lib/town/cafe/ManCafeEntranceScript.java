/*
 * Moves a man between the street and a cafe chair in one of two directions. Direction 3 claims the
 * chair, walks the man to it, pauses, seats him and then hands over to ManCafeScript. Direction 4
 * starts him at the chair, pauses, then walks him out to the street's z1 line. WalkFinishListener
 * ends each walk and drives the next step, while doTick runs the pause countdown.
 */
package yo.lib.town.cafe;

import rs.lib.D;
import rs.lib.event.EventListener;
import rs.lib.script.Script;

import yo.lib.town.man.Man;
import yo.lib.town.man.ManScript;
import yo.lib.town.man.ManVerticalWalkScript;
import yo.lib.town.street.Street;

public class ManCafeEntranceScript extends ManScript {
	public static final int
		IDLE = 0, WALK = 1, PAUSE = 2;

	Script myWalkScript;
	EventListener onWalkFinish = new WalkFinishListener(this);
	int myState = IDLE;
	/**
	 * Pause countdown in deltaTime units; -1 means no pause is running.
	 */
	long myPauseTimer = -1;
	CafeChairLocation myLocation;
	int myDirection;

	public ManCafeEntranceScript(Man man, CafeChairLocation location, int direction) {
		super(man);
		myLocation = location;
		myDirection = direction;
	}

	@Override
	protected void doStart () {
		// Any direction other than 3 or 4 is only logged, and the script is left with no walk or
		// timer.
		if (myDirection == 3) {
			if (myLocation.isBusy()) {
				D.severe("ManCafeEntranceScript.doStart(), the chair is busy");
			}

			myLocation.setBusy(true);
			myMan.setBigThreat(true);
			myMan.streetLocation = myLocation;
			myMan.setDirection(myDirection);

			ManVerticalWalkScript walkScript = new ManVerticalWalkScript(myMan);
			walkScript.checkTargetOnTick = true;
			walkScript.setTargetX(myLocation.x);
			walkScript.setTargetZ(myLocation.z);

			myState = WALK;
			myWalkScript = walkScript;
			myWalkScript.onFinishSignal.add(onWalkFinish);
			runSubScript(walkScript);
		}
		else if (myDirection == 4) {
			myMan.setX(myLocation.x);
			myMan.setY(0);
			myMan.setZ(myLocation.z);
			myMan.getBody().selectArmature("Profile");
			myMan.getBody().getCurrentArmature().getAnimation().gotoAndStop("walk");
			myState = PAUSE;
			myPauseTimer = 500;
		}
		else {
			D.severe("Unexpected man direction");
		}
	}

	@Override
	protected void doFinish () {
		// A cancelled entrance, or any walk out, ends here without starting the seated behaviour.
		if (!myIsCancelled && myDirection == 3) {
			ManCafeScript script = new ManCafeScript(myMan, myLocation);
			myMan.runScript(script);
		}
	}

	protected void doTick (float deltaTime) {
		if (myPauseTimer != -1) {
			myPauseTimer -= deltaTime;
			// Fires only once the countdown goes below zero: for example, 500 minus ticks of 300
			// and 250 reaches -50 on the second tick.
			if (myPauseTimer < 0) {
				myPauseTimer = -1;
				onPause();
			}
		}
	}

	private void onPause() {
		if (myDirection == 3) {
			// man sits into the chair
			myMan.setScreenX(myLocation.seatX);
			myMan.setScreenY(myLocation.seatY);
			finish();
		} else {
			// man goes out
			myMan.setDirection(4);
			myState = WALK;
			ManVerticalWalkScript script = new ManVerticalWalkScript(myMan);
			myWalkScript = script;
			script.checkTargetOnTick = true;
			script.setTargetX(myLocation.x);
			script.setTargetZ(((Street) myLocation.road).z1);
			script.onFinishSignal.add(onWalkFinish);
			runSubScript(script);
		}
	}

}
