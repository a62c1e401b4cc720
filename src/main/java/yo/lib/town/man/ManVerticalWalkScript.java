package yo.lib.town.man;

import alroRel.Armature;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

/**
 * Walks a man away from the viewer (direction 3, seen from the back) or toward the viewer
 * (direction 4, seen from the front) to a target depth, drifting to the target x on the way. The
 * direction is to be set before the start. The target is checked at each step of the walk, or on
 * every tick with checkTargetOnTick.
 */
public class ManVerticalWalkScript extends ManScript {
	public boolean checkTargetOnTick = false;

	private float myTargetX = Float.NaN;
	private float myTargetZ = Float.NaN;
	private float myStartX;
	private float myStartZ;
	private Armature myArmature;

	private EventListener onLoopComplete = new EventListener() {
		@Override
		public void onEvent(Event e) {
			myMan.controlPoint();
			// Without per-tick checks, the target is checked once per walk cycle.
			if (myIsRunning && !checkTargetOnTick) checkTarget();
		}
	};

	public ManVerticalWalkScript(Man man) {
		super(man);
	}

	public void setTargetX(float value) {
		myTargetX = value;
	}

	public void setTargetZ(float value) {
		myTargetZ = value;
	}

	@Override
	protected void doStart() {
		myStartX = myMan.getX();
		myStartZ = myMan.getZ();
		myMan.getBody().setAnimationName("walk");
		// The direction must be set before the start: 3 picks the back view, any other value the
		// front.
		myArmature = myMan.getBody().selectArmature(myMan.getDirection() == 3 ? "Back" : "Front");
		myMan.updateZSpeed();
		myMan.getBody().startAnimation();
		// Follows the script's own play state, so a paused script starts frozen.
		myMan.getBody().setPlay(isPlay());
		myArmature.addEventListener("loopComplete", onLoopComplete);
	}

	@Override
	protected void doFinish() {
		myArmature.removeEventListener("loopComplete", onLoopComplete);
		// A cancelled walk leaves the animation as it is.
		if (!isCancelled()) myMan.getBody().setPlay(false);
	}

	@Override
	protected void doTick(float delta) {
		float z = myMan.getZ() + myMan.zSpeed * delta;
		myMan.setZ(z);
		// Needs both targets and a change of depth; otherwise the x drift would divide by zero.
		if (!Float.isNaN(myTargetX) && !Float.isNaN(myTargetZ) && myTargetZ != myStartZ) {
			// x follows the depth, so the man reaches the target x and depth together.
			float k = Math.min(1, (z - myStartZ) / (myTargetZ - myStartZ));
			myMan.setX(myStartX + (myTargetX - myStartX) * k);
		}
		if (checkTargetOnTick) checkTarget();
	}

	@Override
	protected void doPlay(boolean value) {
		if (myMan.isDisposed()) return;
		myMan.getBody().setPlay(value);
	}

	/**
	 * Snaps the man to the target once he passes it; with no target depth the walk goes on.
	 */
	private void checkTarget() {
		if (Float.isNaN(myTargetZ)) return;
		float z = myMan.getZ();
		// Passing counts, not only hitting, since one tick can step over the target depth.
		boolean passed = myMan.getDirection() == 3 ? z >= myTargetZ : z <= myTargetZ;
		if (!passed) return;
		myMan.setZ(myTargetZ);
		if (!Float.isNaN(myTargetX)) myMan.setX(myTargetX);
		finish();
	}
}
