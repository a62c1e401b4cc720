/*
 * Forwards each cafe open-state change to the owning script so it can start or cancel its leaving
 * countdown.
 */
package yo.lib.town.cafe;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

class CafeOpenChangeListener implements EventListener {
	final ManCafeScript owner;
	CafeOpenChangeListener(ManCafeScript script){
		this.owner = script;
	}

	@Override
	public void onEvent(Event event) {
		owner.updateLeaving();
	}

}
