package yo.host.controller;

import rs.lib.event.Signal;
import rs.lib.time.Moment;

import yo.host.WidgetMomentChangeEvent;

/**
 * The location and moment that the widgets and the live wallpaper show together: a tap on a
 * widget's day or the wallpaper's own change sets it, and onSelectionChange tells the others with
 * a WidgetMomentChangeEvent. No location is selected at first.
 */
public class WidgetSelectionController {
	public Signal onSelectionChange = new Signal();

	private String myLocationId;
	/**
	 * Never null; setSelection() copies into it.
	 */
	private Moment myMoment = new Moment();

	public String getLocationId() {
		return myLocationId;
	}

	public Moment getMoment() {
		return myMoment;
	}

	/**
	 * The moment is copied; the event carries a copy of its own, for listeners that read it later
	 * on another thread.
	 */
	public void setSelection(String locationId, Moment moment) {
		myLocationId = locationId;
		// The moment is copied, not kept, so later changes to the caller's moment don't reach the
		// selection.
		myMoment.assign(moment);
		myMoment.apply();
		Moment eventMoment = new Moment();
		eventMoment.assign(moment);
		onSelectionChange.dispatch(new WidgetMomentChangeEvent(locationId, eventMoment));
	}
}
