package yo.lib.ui.inspector.classic;

import rs.lib.locale.RsLocale;

/**
 * How long the sun is up on the moment's day at the location, e.g. "Day length  16 h 38 min".
 */
public class DayLengthLine extends TabletInspectorLine {
	public void doAttach() {
		createText(myHost.fontStyle);
	}

	public void update() {
		// Null hides the line; riseSet[2] is the day's length in hours, e.g. 16.633 h rounds to
		// 998 min, shown as 16 h 38 min.
		float[] riseSet = SunRiseSetLine.findSunRiseSet(myHost.getMomentModel());
		myText.setVisible(riseSet != null);
		if (riseSet == null) return;

		int minutes = Math.round(riseSet[2] * 60);
		myText.setText(RsLocale.get("Day length") + "  " + RsLocale.format("{0} h {1} min", minutes / 60, minutes % 60));
		updateTextColor();
	}
}
