package yo.lib.ui.timeBar;

import java.util.ArrayList;
import java.util.Date;

import rs.lib.RsSystemContext;
import rs.lib.controls.RsControl;
import rs.lib.controls.UiManager;
import rs.lib.display.SizeableImage;
import rs.lib.font.FontStyle;
import rs.lib.font.TextField;
import rs.lib.time.TimeFormat;

/**
 * The time bar's row of hours: a stripe along the day with the mark hours written on it, in the
 * device's clock format.
 */
public class TimeLayer extends RsControl {
	public FontStyle fontStyle;

	private TimeBar myHost;
	private SizeableImage myStripe;
	private ArrayList<TextField> myLabels = new ArrayList<TextField>();

	TimeLayer(TimeBar host) {
		myHost = host;
	}

	/**
	 * Set by the theme.
	 */
	public void setStripe(SizeableImage stripe) {
		if (myStripe != null) removeChild(myStripe);
		myStripe = stripe;
		// Index 0 keeps the stripe under the hour labels.
		addChildAt(stripe, 0);
		invalidate();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void doLayout() {
		float height = getHeight();
		float left = myHost.hourToX(0);
		float right = myHost.hourToX(24);
		if (myStripe != null) {
			// the round ends stand out of the day by half the stripe's height
			myStripe.setX((float) Math.floor(left - height / 2));
			// For example, a day from x 10 to 250 at height 20 gives the stripe x 0 and width 260.
			myStripe.setSize((float) Math.floor(right - left + height), height);
		}

		// The labels are made on the first layout, one per mark hour, so fontStyle has to be set
		// before then.
		if (myLabels.size() == 0) {
			for (int i = 0; i < TimeBar.MARK_HOURS.length; i++) {
				TextField label = new TextField(fontStyle);
				addChild(label);
				myLabels.add(label);
			}
		}
		TimeFormat format = RsSystemContext.geti().getTimeFormat();
		// Only the hour of this date is written, so the day itself never shows.
		Date time = new Date(113, 0, 1);
		// Until the layer is on a stage, the labels keep their colour and alpha.
		UiManager uiManager = stage != null ? stage.getUiManager() : null;
		for (int i = 0; i < myLabels.size(); i++) {
			TextField label = myLabels.get(i);
			int hour = TimeBar.MARK_HOURS[i];
			time.setHours(hour);
			label.setText(format.format(time, false, false));
			// The label is centred on its hour's x and floored to whole pixels.
			label.setX((float) Math.floor(myHost.hourToX(hour) - label.getWidth() / 2));
			label.setY((float) Math.floor((height - label.getHeight()) / 2));
			if (uiManager != null) {
				label.setColor(uiManager.getSchemeInt("color"));
				label.setAlpha(uiManager.getSchemeFloat("alpha"));
			}
		}
	}
}
