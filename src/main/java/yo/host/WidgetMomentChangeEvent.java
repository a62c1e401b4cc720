package yo.host;

import rs.lib.event.Event;
import rs.lib.time.Moment;

/**
 * The widgets' selection changed: the location id (possibly Location.ID_HOME) and the moment
 * selected.
 */
public class WidgetMomentChangeEvent extends Event {
	public String locationId;
	public Moment moment;

	public WidgetMomentChangeEvent(String locationId, Moment moment) {
		super("change");
		// The moment is kept as given; WidgetSelectionController passes each event a copy of its
		// own.
		this.locationId = locationId;
		this.moment = moment;
	}
}
