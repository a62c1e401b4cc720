/*
 * Clears the owning cafe script's drinking flag when its "drinkDown" animation completes, which
 * lets a pending exit or the next drink go ahead.
 */
package yo.lib.town.cafe;

import alroRel.events.AnimationEvent;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.util.RsUtil;

class AnimationCompleteListener implements EventListener {
	final ManCafeScript owner;
	AnimationCompleteListener(ManCafeScript script){
		this.owner = script;
	}

	@Override
	public void onEvent(Event e) {
		AnimationEvent animationEvent = (AnimationEvent)e;
		if (owner.myIsDrinking && RsUtil.equal(animationEvent.getAnimationName(), "drinkDown")) {
			owner.myIsDrinking = false;
		}
	}

}
