package rs.lib.time;

import java.text.DateFormatSymbols;
import java.util.Date;

/**
 * The device's clock format, 12- or 24-hour, for showing a wall time: "9:05 PM" or "21:05".
 */
public class TimeFormat {
	private boolean myIs24Hour;

	public TimeFormat(boolean is24Hour) {
		myIs24Hour = is24Hour;
	}

	/** "21:05" or "9:05", with ":07" seconds and the am/pm mark (12-hour only) if asked for. */
	@SuppressWarnings("deprecation")
	public String format(Date t, boolean seconds, boolean ampm) {
		int hours = t.getHours();
		String s;
		if (myIs24Hour) {
			s = TimeUtil.pad(hours);
		} else {
			// % 12 maps both 0 and 12 to 0, which is shown as 12: 0:30 is 12:30 AM and 12:30 is
			// 12:30 PM.
			hours = hours % 12;
			s = "" + (hours == 0 ? 12 : hours);
		}
		s += ":" + TimeUtil.pad(t.getMinutes());
		if (seconds) s += ":" + TimeUtil.pad(t.getSeconds());
		if (ampm && !myIs24Hour) s += " " + ampm(t);
		return s;
	}

	/** "AM" or "PM" (as the device's language writes them), or "" for the 24-hour format. */
	@SuppressWarnings("deprecation")
	public String ampm(Date t) {
		if (myIs24Hour) return "";
		// Index 0 is AM and 1 is PM, so hour 12 counts as PM.
		return new DateFormatSymbols().getAmPmStrings()[t.getHours() < 12 ? 0 : 1];
	}
}
