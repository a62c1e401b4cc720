package yo.lib.ui.inspector.classic;

import java.util.Locale;

import rs.lib.font.TextField;
import rs.lib.pixi.DisplayObject;

import yo.lib.model.weather.model.Weather;

/**
 * The provider's words for the sky, e.g. "Light showers", broken into lines that fit the page.
 */
public class DescriptionLine extends TabletInspectorLine {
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
		Weather w = myHost.getMomentModel().weather;
		String description = w.sky.description.getValue();
		boolean visible = w.have && description != null && description.length() != 0;
		myTxt.setVisible(visible);
		if (!visible) return;

		float dpiScale = myHost.stage.getUiManager().dpiScale;
		myTxt.setMaxWidth(myHost.getWidth() - 2 * (ClassicInspector.GAP + ClassicInspector.HGAP) * dpiScale);
		myTxt.setText(description.substring(0, 1).toUpperCase(Locale.getDefault()) + description.substring(1));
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
