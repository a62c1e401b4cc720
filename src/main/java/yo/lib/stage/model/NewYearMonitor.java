package yo.lib.stage.model;

import java.util.Date;

import rs.lib.event.Signal;
import rs.lib.time.Moment;

/**
 * Follows the local date of the moment through the new year holidays: garlands hang from
 * December 15 to January 14, and the snowman stands from December 20 to January 31.
 */
public class NewYearMonitor {
	public Signal onGarlandsVisibleChange = new Signal();
	public Signal onSnowmanVisibleChange = new Signal();

	private Moment myMoment;
	private boolean myShowGarlands;
	private boolean myShowSnowman;

	NewYearMonitor(Moment moment) {
		myMoment = moment;
		// The flags start false, so during the holidays this first update already dispatches.
		update();
	}

	/**
	 * Reads the moment's local date; called when the day changes.
	 */
	void update() {
		Date date = myMoment.requestLocalTime();
		// Date months are 0-based: 11 is December and 0 is January.
		int month = date.getMonth();
		int day = date.getDate();
		boolean garlands = month == 11 && day >= 15 || month == 0 && day <= 14;
		// The snowman stays for all of January.
		boolean snowman = month == 11 && day >= 20 || month == 0;
		if (garlands != myShowGarlands) {
			myShowGarlands = garlands;
			onGarlandsVisibleChange.dispatch(null);
		}
		if (snowman != myShowSnowman) {
			myShowSnowman = snowman;
			onSnowmanVisibleChange.dispatch(null);
		}
	}

	public boolean getShowGarlands() {
		return myShowGarlands;
	}

	public boolean getShowSnoman() {
		return myShowSnowman;
	}
}
