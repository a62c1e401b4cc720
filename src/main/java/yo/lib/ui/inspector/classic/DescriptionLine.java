package yo.lib.ui.inspector.classic;

import java.util.Locale;

import yo.lib.model.weather.model.Weather;

/**
 * The provider's words for the sky, e.g. "Light showers", broken into lines that fit the page.
 */
public class DescriptionLine extends TabletInspectorLine {
	public void doAttach() {
		createText(myHost.fontStyle);
	}

	public void update() {
		Weather w = myHost.getMomentModel().weather;
		String description = w.sky.description.getValue();
		// An empty description is hidden, which also keeps substring(0, 1) from failing.
		boolean visible = w.have && description != null && description.length() != 0;
		myText.setVisible(visible);
		if (!visible) return;

		float dpiScale = myHost.stage.getUiManager().dpiScale;
		// As wide as the page less the gaps on both sides, scaled by dpi.
		myText.setMaxWidth(myHost.getWidth() - 2 * (ClassicInspector.GAP + ClassicInspector.HGAP) * dpiScale);
		// Only the first letter is capitalised, by the default locale's rules.
		myText.setText(description.substring(0, 1).toUpperCase(Locale.getDefault()) + description.substring(1));
		updateTextColor();
	}
}
