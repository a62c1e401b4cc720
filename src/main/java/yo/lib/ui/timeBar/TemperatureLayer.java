package yo.lib.ui.timeBar;

import java.util.ArrayList;

import rs.lib.controls.RsControl;
import rs.lib.controls.UiManager;
import rs.lib.font.FontStyle;
import rs.lib.font.TextField;

/**
 * The time bar's row of temperatures: the forecast temperature over each hour mark.
 */
public class TemperatureLayer extends RsControl {
	public FontStyle fontStyle;

	private TimeBar myHost;
	/**
	 * All null at first, so a layout before setTemperatures shows no labels.
	 */
	private String[] myTexts = new String[TimeBar.MARK_HOURS.length];
	private ArrayList<TextField> myLabels = new ArrayList<TextField>();

	TemperatureLayer(TimeBar host) {
		myHost = host;
	}

	/**
	 * One text a mark hour, null for none.
	 */
	void setTemperatures(String[] texts) {
		// Indexed by mark, so the array must be as long as MARK_HOURS.
		myTexts = texts;
		invalidate();
	}

	@Override
	protected void doLayout() {
		// The labels are made on the first layout, by which time fontStyle has been set.
		if (myLabels.size() == 0) {
			for (int i = 0; i < TimeBar.MARK_HOURS.length; i++) {
				TextField label = new TextField(fontStyle);
				addChild(label);
				myLabels.add(label);
			}
		}
		float height = getHeight();
		UiManager uiManager = stage != null ? stage.getUiManager() : null;
		for (int i = 0; i < myLabels.size(); i++) {
			TextField label = myLabels.get(i);
			String text = myTexts[i];
			label.setVisible(text != null);
			if (text == null) continue;
			label.setText(text);
			// Each label is centred on its mark's x, floored to a whole pixel.
			label.setX((float) Math.floor(myHost.hourToX(TimeBar.MARK_HOURS[i]) - label.getWidth() / 2));
			label.setY((float) Math.floor((height - label.getHeight()) / 2));
			// Off a stage the labels keep their last colour.
			if (uiManager != null) {
				label.setColor(uiManager.getSchemeInt("color"));
				label.setAlpha(uiManager.getSchemeFloat("alpha"));
			}
		}
	}
}
