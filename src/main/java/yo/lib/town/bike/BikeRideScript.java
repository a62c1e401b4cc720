/*
 * Moves a riding figure each tick by its x speed and turns the bike's pedal clip at the rate
 * Bike.setSpeed computed. A random timer can flip between pedalling and coasting, and the body
 * animation plays only while the script plays and pedalling is on. Once a target x is set, the
 * figure snaps to it and the script finishes as soon as it is passed.
 */
package yo.lib.town.bike;

import rs.lib.pixi.DisplayObject;
import rs.lib.util.RandomUtil;

import yo.lib.town.man.Man;
import yo.lib.town.man.ManBody;
import yo.lib.town.man.ManScript;

public class BikeRideScript  extends ManScript  {

	private DisplayObject myShatun;
	private float myTargetX = Float.NaN;
	private float myShatunRotationSpeed = 1;
	/**
	 * A value of -1 means no timer is scheduled; doStart sets one with 80% chance when the speed
	 * is positive.
	 */
	private float myCycleTimer = -1;
	private boolean myIsCycling = true;
	private Bike myBike;

	public BikeRideScript(Man man, Bike bike) {
		super(man);
		myBike = bike;
	}

	@Override
	protected void doStart() {
		myShatun = myBike.getMc().getChildByName("shatun");
		((ManBody)myMan.getBody()).startAnimation();
		updateBodyPlay();
		// sometimes toggle between pedalling and coasting over time
		if (Math.random() < 0.8 && myMan.getSpeed() > 0 * myMan.vectorScale * myMan.getScale()) 
			scheduleCycleTimer(); 
	}
	
	@Override
	protected void doFinish() {
		// A cancelled ride ends without reporting the exit to the figure.
		if (!myIsCancelled) myMan.exited();
	}

	@Override
	protected void doTick(float dt) {
		myCreature.setX(myCreature.getX() + myCreature.xSpeed * dt);
		if (myIsCycling) {
			myShatun.setRotation(myShatun.getRotation() + myBike.shatunRotationSpeed * dt);
		}
		if (myCycleTimer != -1) {
			myCycleTimer -= dt;
			// On expiry the ride flips pedalling, pauses or resumes the body, and draws a new
			// delay of RandomUtil.range2(2, 8) × 1000.
			if (myCycleTimer < 0) {
				ManBody body = (ManBody)myMan.getBody();
				myIsCycling = !myIsCycling;
				updateBodyPlay();
				scheduleCycleTimer();
			}
		}
		if (!Float.isNaN(myTargetX)) {
			// With direction 1 the ride finishes once x falls below the target; with any other
			// direction it finishes once x rises above it.
			if (myCreature.getDirection() == 1) {
				if (myCreature.getX() < myTargetX) {
					myCreature.setX(myTargetX);
					finish();
				}
			} 
			else {
				if (myCreature.getX() > myTargetX) {
					myCreature.setX(myTargetX);
					finish();
				}
			}
		}
	}
	
	private void scheduleCycleTimer() {
		if (myIsCycling) myCycleTimer =  RandomUtil.range2(2, 8) * 1000;
		else myCycleTimer =  RandomUtil.range2(2, 8)  * 1000; 
	}

	@Override
	protected void doPlay(boolean value) {
		if (!myCreature.isDisposed()) updateBodyPlay();
	}
	
	private void updateBodyPlay () {
		myCreature.getBody().setPlay(myIsPlay && myIsCycling);
	}
	
	public void setTargetX(float targetX) {
		myTargetX = targetX;
	}

}
