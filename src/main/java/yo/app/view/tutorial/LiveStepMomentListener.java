/*
 * Completes the owning live step when a moment change leaves the moment model on live time; other
 * changes are ignored.
 */
package yo.app.view.tutorial;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

class LiveStepMomentListener implements EventListener {
	final LiveStep owner;

	LiveStepMomentListener(LiveStep liveStep) {
		owner = liveStep;
	}

	@Override
	public void onEvent(Event event) {
		boolean isLive = owner.myHost.getApp().getModel().getMomentModel().moment.isLive();
		if(isLive){
			owner.complete();
		}
	}
}
