package yo.lib.landscape.village;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

/**
 * When the house falls asleep or wakes up, its window lights go off or on.
 */
class SleepChangeListener implements EventListener {
	final HousePart part;

	SleepChangeListener(HousePart part) {
		super();
		this.part = part;
	}

	public void onEvent(Event event) {
		// The event is not read; the house sets the lights from its own state.
		part.updateWindowLights();
	}
}
