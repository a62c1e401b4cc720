package yo.lib.ui.inspector.classic;

import rs.lib.font.TextField;
import rs.lib.locale.RsLocale;
import rs.lib.pixi.DisplayObject;

/**
 * How long the sun is up on the moment's day at the location, e.g. "Day length  16 h 38 min".
 */
public class DayLengthLine extends TabletInspectorLine {
	private TextField myTxt;

	public void doAttach() {
		if (myTxt == null) {
			myTxt = new TextField(myHost.fontStyle);
			myTxt.align = 0;
		}
	}

	public void doDetach() {
	}

	public void update() {
		float[] riseSet = SunRiseSetLine.findSunRiseSet(myHost.getMomentModel());
		myTxt.setVisible(riseSet != null);
		if (riseSet == null) return;

		int minutes = Math.round(riseSet[2] * 60);
		myTxt.setText(RsLocale.get("Day length") + "  " + RsLocale.format("{0} h {1} min", minutes / 60, minutes % 60));
		updateColor();
	}

	public void onSchemeChange() {
		updateColor();
	}

	private void updateColor() {
		myTxt.setColor(myHost.getTextColor());
		myTxt.setAlpha(myHost.getTextAlpha());
	}

	public DisplayObject getView() {
		return myTxt;
	}
}
