/*
 * Handles the end of each walk started by ManCafeEntranceScript and moves that script on to its
 * next step.
 */
package yo.lib.town.cafe;

import alroRel.animation.Animation;

import rs.lib.D;
import rs.lib.event.Event;
import rs.lib.event.EventListener;

class WalkFinishListener implements EventListener {

	final ManCafeEntranceScript owner;

	WalkFinishListener(ManCafeEntranceScript script) {
		this.owner = script;
	}

	@Override
	public void onEvent(Event event) {
		// Detaching first means each walk script's finish signal reaches this listener only once;
		// a cancelled walk then does nothing more.
		owner.myWalkScript.onFinishSignal.remove(owner.onWalkFinish);
		if (!owner.myWalkScript.isCancelled()) {
			if (owner.myDirection == 3) {
				owner.myState = ManCafeEntranceScript.PAUSE;
				owner.myPauseTimer = 500;
				owner.myMan.getBody().selectArmature("Profile");
				Animation animation = owner.myMan.getBody().getCurrentArmature().getAnimation();
				owner.myMan.getBody().stopAnimation();
				animation.gotoAndStop((String) "walk");
				owner.myMan.setDirection(owner.myLocation.direction);
			} else {
				// After the man walks out, the chair is released and the big-threat flag cleared
				// before the entrance script finishes.
				if (!owner.myLocation.isBusy()) {
					D.severe("ManCafeEntranceScript.onWalkFinish(), the chair is NOT busy");
				}
				owner.myLocation.setBusy(false);
				owner.myMan.setBigThreat(false);
				owner.finish();
			}
		}

	}

}
