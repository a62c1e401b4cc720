/*
 * Shows wind as one horizontal row: a text with speed and gusts, a direction arrow and a
 * compass-direction text. For calm wind, a variable direction or a reported error it shows a
 * single text instead. Visibility and wording depend on whether weather is present and whether the
 * wind carries an error.
 */
package yo.lib.ui.inspector.classic;

import java.util.Locale;

import rs.lib.controls.RsFlowContainer;
import rs.lib.controls.layout.HorizontalLayout;
import rs.lib.font.TextField;
import rs.lib.locale.RsLocale;
import rs.lib.pixi.DisplayObject;
import rs.lib.pixi.Sprite;
import rs.lib.pixi.Stage;
import rs.lib.unit.UnitManager;
import rs.lib.unit.Units;

import yo.lib.YoLibrary;
import yo.lib.model.weather.WeatherUtil;
import yo.lib.model.weather.model.Weather;
import yo.lib.model.weather.model.Wind;
import yo.lib.ui.ArrowControl;
import yo.lib.ui.weather.WeatherUi;

public class WindLine extends TabletInspectorLine {
	
	private TextField myTxt;
	private RsFlowContainer myContainer;
	private ArrowControl myArrow;
	private TextField myStateTxt;

	/**
	 * Builds the row once on first attach; later attaches reuse it.
	 */
	public void doAttach() {
		if (myContainer == null) {
			float dpiScale = Stage.getThreadInstance().getUiManager().dpiScale;
			HorizontalLayout layout = new HorizontalLayout();
			layout.setGap(15 * dpiScale);
			layout.setVerticalAlign(2);
			myContainer = new RsFlowContainer(layout);
		
			myTxt = new TextField(myHost.fontStyle);
			myTxt.align = 0;
			myContainer.addChild(myTxt);
		
			Sprite image = YoLibrary.getThreadInstance().uiAtlas.createImage("arrow1");
			image.filtering = 1;
			myArrow = new ArrowControl(image);
			// Starting arrow angle of π/6 radians (30 degrees), kept until data sets a real
			// direction.
			myArrow.setDirection((float)(Math.PI / 6));
		
			myContainer.addChild(myArrow);

			myStateTxt = new TextField(myHost.fontStyle);
			myStateTxt.align = 0;
			myContainer.addChild(myStateTxt);
		}
	}

	public void doDetach() {
		
	}

	public void onSchemeChange() {
		updateColor();
	}

	public void update() {
		WeatherUi wap = YoLibrary.getThreadInstance().weatherUi;
		String windText = RsLocale.get("Wind");
		
		Weather w = myHost.getMomentModel().weather;
		Wind wind = w.wind;
		float windSpeed = wind.speed.getValue();
		
		
		// An error either hides the whole row, when the weather UI says to skip it, or replaces
		// the text with formatted error text. Only an error-free wind counts as haveWind.
		boolean visible = w.have;
		boolean haveWind = false;
		boolean showArrow = false;
		String error = null;
		String windStatus = "";
		if (visible) {
			error = wind.error;
			if (error != null) {
				if (wap.skip(error)) visible = false;
				else windStatus = wap.formatErrorText(windText, error);
			}
			else haveWind = true;
		}
		
		myContainer.setVisible(visible);
		if (visible) {
			myStateTxt.setVisible(false);
			if (error == null) {
				String direction = null;
				if (wind.speed.calm) {
					windStatus = windText + ":  " + RsLocale.get("Calm");
				}
				else {
					String unit = UnitManager.geti().getUnitSystem().getUnit("wind_speed");
					String val = UnitManager.geti().formatAspect("wind_speed", Math.abs(windSpeed), false);
					
					float gusts = wind.gustsSpeed.getValue();
					// Gusts are appended only when present and different from the speed by more
					// than 0.01; formatted speed 5 and gusts 9 give "5-9".
					if (!Float.isNaN(gusts) && Math.abs(Math.abs(windSpeed) - Math.abs(gusts)) > 0.01) {
						val += "-" + UnitManager.geti().formatAspect("wind_speed", Math.abs(gusts), false);
					}
					
					windStatus = windText + "  " + val + " " + Units.getPostfix(unit);
					myStateTxt.setVisible(false);
					
					// A variable direction gets no arrow and is appended to the text in lowercase.
					if (wind.direction.variable) {
						direction = RsLocale.get("Variable");
						direction = direction.toLowerCase(Locale.getDefault());
						windStatus += " " + direction;
					}
					else {
						myStateTxt.setVisible(true);
						// Degrees become radians for the arrow, so 90 turns into about 1.571.
						float degreeAngle = (float)wind.direction.getValue();
						
						if (haveWind) {
							float rad = (float)(degreeAngle * Math.PI / 180);
							myArrow.setDirection(rad);
						}
						// With a known direction, the Wind label is dropped and the compass text
						// appears separately beside the arrow.
						windStatus = val + " " + Units.getPostfix(unit);
						myStateTxt.setText(WeatherUtil.formatWindDirection(degreeAngle, true, false));
						showArrow = haveWind;
					}
				}
			}
			
			
			myTxt.setText(windStatus);
			myContainer.invalidate();
			myArrow.setVisible(showArrow);
			
			updateColor();
		}
	}

	private void updateColor() {
		int color = myHost.getTextColor();
		float alpha = myHost.getTextAlpha();
		
		// The arrow image stays white and only its alpha follows the host scheme, while both texts
		// take the host color and alpha.
		myArrow.getImage().setColor(0xffffff);		
		myArrow.getImage().setAlpha(alpha);
		
		myTxt.setColor(color);
		myTxt.setAlpha(alpha);
		
		myStateTxt.setColor(color);
		myStateTxt.setAlpha(alpha);
		
	}

	public DisplayObject getView() {
		return myContainer;
	}

}
