/*
 * Timer tick handler for HousePart that reshuffles the lit windows and then schedules the next
 * reshuffle with a fresh random delay.
 */
package yo.lib.landscape.village;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

class SwitchLightTickListener implements EventListener {
	final HousePart part;

	SwitchLightTickListener(HousePart part) {
		super();
		this.part = part;
	}

	public void onEvent(Event event) {
		part.randomiseWindowLights();
		part.randomiseSwitchLightTimer();
	}
}
