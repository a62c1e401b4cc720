/*
 * Walks a creature sideways using its "Profile" armature. doStart turns it toward an optional
 * target x and starts the walk animation. doTick moves x each frame and eases speed toward
 * targetSpeed. Each loopComplete of the armature counts as one step. When the creature reaches or
 * passes the target, x snaps to the target and the script finishes; this check runs on every step
 * unless checkTargetOnTick is set.
 */
package yo.lib.town.creature;

import alroRel.Armature;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

public class ProfileWalkScript extends CreatureScript {
	private Armature myArmature;

	/**
	 * Fires once per animation loop, which is one step, and calls onStep only while the script is
	 * still running.
	 */
	private EventListener onLoopComplete = new EventListener() {
		public void onEvent(Event e) {
			myCreature.controlPoint();
			if (myIsRunning) {
				onStep();
				if (!myIsRunning) return;
			}
		}
	};

	/**
	 * check the target on every tick instead of on every step
	 */
	public boolean checkTargetOnTick = false;
	
	private float myTargetX = Float.NaN;
	

	public ProfileWalkScript(Creature creature) {
		super(creature);
	}

	@Override
	protected void doStart() {
		myCreature.getBody().setAnimationName("walk");
		myArmature = myCreature.getBody().selectArmature("Profile");
		
		// When the target equals the current x, direction 1 (left) is chosen.
		if (!Float.isNaN(myTargetX)) {
			// 2 - to the right, 1 - to the left
			myCreature.setDirection(myTargetX > myCreature.getX() ? 2 : 1);
		}
		
		myCreature.updateXSpeed();
		 myCreature.getBody().startAnimation();
		 myCreature.getBody().setPlay(isPlay());

		myArmature.addEventListener("loopComplete", onLoopComplete);
	}

	@Override
	protected void doFinish() {
		myArmature.removeEventListener("loopComplete", onLoopComplete);
		if (!isCancelled()) myCreature.getBody().setPlay(false);
	}

	final void onStep() {
		if (!checkTargetOnTick) checkTargetX();
	}

	/**
	 * The overshoot test depends on direction: moving right with target 100, an x that goes from
	 * 98 to 103 is set back to 100 and the script finishes.
	 */
	private void checkTargetX() {
		if (Float.isNaN(myTargetX)) return;
		// direction 1 - moving to the left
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

	@Override
	protected void doTick(float delta) {
		myCreature.setX(myCreature.getX() + myCreature.xSpeed * delta);
		float a;
		if (!Float.isNaN(myCreature.targetSpeed)) {
			a = (myCreature.getSpeed() < myCreature.targetSpeed ? myCreature.acceleration : -myCreature.acceleration) * delta;
			// Speed moves toward targetSpeed by acceleration*delta. With speed 1, target 2 and a
			// step of 0.5, speed becomes 1.5; the next step would land exactly on 2, the product
			// is 0, and speed snaps to the target while targetSpeed is cleared to NaN.
			if ((myCreature.targetSpeed - (myCreature.getSpeed()+a))*a > 0) myCreature.setSpeed(myCreature.getSpeed()+a);
			else {
				myCreature.setSpeed(myCreature.targetSpeed);
				myCreature.targetSpeed = Float.NaN;
			}
			myCreature.updateXSpeed();
		}
		if (checkTargetOnTick) checkTargetX();
	}

	@Override
	protected void doPlay(boolean value) {
		if (myCreature.isDisposed()) return;
		myCreature.getBody().setPlay(value);
	}


	public void setTargetX(float value) {
		myTargetX = value;
	}
}
