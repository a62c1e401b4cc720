package yo.lib.landscape.village;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

/**
 * On a new day, sets the sleep hours for it (weekends sleep later); a changed sleep state then
 * reaches the windows through the sleep monitor.
 */
class DateChangeListener implements EventListener {
	final HousePart part;

	DateChangeListener(HousePart part) {
		super();
		this.part = part;
	}

	public void onEvent(Event event) {
		// The event is not read; any date change refreshes the sleep monitor.
		part.updateSleepMonitor();
	}
}
