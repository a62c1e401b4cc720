/*
 * Builds the UI colour scheme (text colour and alpha, background colours and alphas) from the
 * current cloud mode and sun elevation, and hands it to the stage's UiManager. start subscribes to
 * the stage model's onChange and runs updateScheme once; dispose unsubscribes. updateScheme fills
 * a scheme per cloud mode through updateSchemeForCloudsMode, each starting from one of three
 * preset maps, and during a cloud transition blends the current and next modes by phase. The same
 * myScheme instance goes to setScheme on every update, so it is mutated in place, while myScheme1,
 * myScheme2 and myTempHsl are scratch objects reused between calls.
 */
package yo.app.view;

import java.util.HashMap;

import rs.lib.color.ColorModelConverter;
import rs.lib.color.ColorUtil;
import rs.lib.color.HslColor;
import rs.lib.controls.UiManager;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.Stage;
import rs.lib.util.MathUtil;
import rs.lib.util.RsUtil;

import yo.lib.model.location.moment.MomentModel;
import yo.lib.model.weather.model.Weather;
import yo.lib.model.weather.model.WeatherSky;
import yo.lib.stage.model.YoStageModel;
import yo.lib.stage.sky.model.SkyModel;

public class UiSchemeController {
	/**
	 * Ratio end points for the night branch: nightRatio is 0 at SUNSET_ELEVATION and 1 at
	 * NIGHT_ELEVATION; NIGHT_ELEVATION also splits the day branch (at or above) from the night
	 * branch.
	 */
	private static float SUNSET_ELEVATION = 0;
	private static float NIGHT_ELEVATION = -7;
	private YoStageModel myStageModel;
	private HashMap<String, Object> myDayOvercastScheme;
	private HashMap<String, Object> myDayScheme;
	private HashMap<String, Object> myNightScheme;
	/**
	 * Output map given to UiManager; its identity never changes, only its entries.
	 */
	private HashMap<String, Object> myScheme;
	/**
	 * Scratch maps for the current and next cloud modes, used only while a cloud transition is in
	 * progress.
	 */
	private HashMap<String, Object> myScheme1;
	private HashMap<String, Object> myScheme2;
	private Stage myStage;
	/**
	 * Held in a field so dispose can remove the same instance that start added.
	 */
	private EventListener onStageModelChange = new EventListener() {
		@Override
		public void onEvent(Event event) {
			updateScheme();
		}
	};

	/**
	 * Contains all scheme keys. This array is used by copyScheme method
	 */
	private String[] SCHEME_KEYS = new String[] {"alpha", "color", "backgroundAlpha", "backgroundColor", "denseBackgroundAlpha", "minorColor", "darkBackgroundColor"};


	/**
	 * Only builds the presets; nothing reaches the UI until start. Colours are stored as boxed
	 * Integer and alphas as Float, and copyScheme and interpolateSchemes cast them back to those
	 * types, so a preset value of another type would throw ClassCastException.
	 */
	public UiSchemeController(Stage stage, YoStageModel stageModel) {
		myStage = stage;
		myStageModel = stageModel;
		myScheme = new HashMap<String, Object>();
		myScheme1 = new HashMap<String, Object>();
		myScheme2 = new HashMap<String, Object>();

		// day overcast scheme
		HashMap<String, Object> scheme = new HashMap<String, Object>();
		scheme.put("color", 0xffffff);
		scheme.put("alpha", 1f);
		scheme.put("minorColor", 0xffffff);
		scheme.put("backgroundAlpha", 0.6f);
		scheme.put("backgroundColor", 0xACB0B5);
		scheme.put("darkBackgroundColor", 0x8C9096);
		scheme.put("denseBackgroundAlpha", 0.9f);
		myDayOvercastScheme = scheme;

		// day scheme
		scheme = new HashMap<String, Object>();
		scheme.put("color", 0xffffff);
		scheme.put("alpha", 1f);
		scheme.put("minorColor", 0xffffff);
		scheme.put("backgroundAlpha", 0.65f);
		scheme.put("backgroundColor", 0x5E97C2);
		scheme.put("darkBackgroundColor", 0x6186A3);
		scheme.put("denseBackgroundAlpha", 0.9f);
		myDayScheme = scheme;

		// night scheme
		scheme = new HashMap<String, Object>();
		scheme.put("color", 0xEEEEEE);
		scheme.put("alpha", 0.6f);
		scheme.put("minorColor", 0xEEEEEE);
		scheme.put("backgroundAlpha", 0.55f);
		scheme.put("backgroundColor", 0x202020);
		scheme.put("darkBackgroundColor", 0);
		scheme.put("denseBackgroundAlpha", 0.9f);
		myNightScheme = scheme;

	}

	public void dispose() {

		myStageModel.onChange.remove(onStageModelChange);

	}

	/**
	 * Subscribes first, then applies the scheme immediately so the UI does not wait for the first
	 * model change.
	 */
	public void start() {

		myStageModel.onChange.add(onStageModelChange);

		updateScheme();

	}

	/**
	 * With phase 0 the current mode is written straight into myScheme. Otherwise both modes are
	 * built, and myScheme1 is copied into myScheme first because interpolateSchemes sets only five
	 * keys; alpha and denseBackgroundAlpha therefore come from the current mode.
	 */
	final void updateScheme() {
		WeatherSky sky = myStageModel.momentModel.weather.sky;

		String clouds = sky.clouds.getValue();
		String nextClouds = sky.cloudsNext.getValue();
		float phase = sky.getCloudsTransitionPhase();
		if (phase == 0) {
			updateSchemeForCloudsMode(myScheme, clouds);
		}
		else {
			updateSchemeForCloudsMode(myScheme1, clouds);
			updateSchemeForCloudsMode(myScheme2, nextClouds);
			copyScheme(myScheme1, myScheme);
			interpolateSchemes(myScheme1, myScheme2, myScheme, phase);
		}

		// The scheme is set before schemeUpdated so that anything reacting to the notification
		// reads the new values.
		UiManager uiManager = myStage.getUiManager();
		uiManager.setScheme(myScheme);
		uiManager.schemeUpdated();
	}

	/**
	 * Three cases: overcast, whatever the sun elevation; day, when elevation is at or above
	 * NIGHT_ELEVATION; otherwise night. Each copies a preset into the target and then overrides
	 * the background colours, and some cases also override the alphas.
	 */
	private void updateSchemeForCloudsMode(HashMap<String, Object> scheme, String clouds) {

		MomentModel moment = myStageModel.momentModel;
		Weather weather = myStageModel.getWeather();
		double sunElevation = moment.astro.sunMoonState.sunPosition.elevation;
		int color;
		int darkColor;

		HslColor hsl = myTempHsl;
		if (RsUtil.equal(clouds, "overcast")) {
			int lightColor = myStageModel.light.getOvercastSheetLightColor();
			ColorModelConverter.colorToHsl(lightColor, hsl);
			float lightness = hsl.getL();
			// Bright overcast light uses the day-overcast preset with a desaturated, capped
			// background. Example: the multiplied colour has L 0.80, so 0.75, capped to 0.65 for
			// the background, and 0.50 for the dark background.
			if (lightness > 0.75f) {
				int darkeningColor = ColorUtil.multiply(SkyModel.TOP_OVERCAST_COLOR, lightColor);
				ColorModelConverter.colorToHsl(darkeningColor, hsl);
				hsl.setS(.1f);
				float threshold = 0.65f;
				float lightnessSky = hsl.getL() - 0.05f;
				if (lightnessSky > threshold) lightnessSky = threshold;
				hsl.setL(lightnessSky);
				color = ColorModelConverter.hslToColor(hsl);
				lightnessSky = lightnessSky - .15f;
				if (lightnessSky < 0) lightnessSky = 0;
				hsl.setL(lightnessSky);
				darkColor = ColorModelConverter.hslToColor(hsl);

				copyScheme(myDayOvercastScheme, scheme);
				scheme.put("backgroundColor", color);
				scheme.put("darkBackgroundColor", darkColor);
			}
			else {
				// Dim overcast light uses the night preset. The dark colour is derived from the
				// uncapped lightness. Example: L 0.98 gives 1.03, so the background is set at 1.0
				// and the dark background at max(1.03 − 0.15, 0.1) = 0.88.
				int darkeningColor = ColorUtil.multiply(SkyModel.BOTTOM_OVERCAST_COLOR, lightColor);
				ColorModelConverter.colorToHsl(darkeningColor, hsl);
				float lightnessSky = hsl.getL() + 0.05f;
				hsl.setL(Math.min(lightnessSky, 1));
				color = ColorModelConverter.hslToColor(hsl);
				lightnessSky = Math.max(lightnessSky - 0.15f, 0.1f);
				hsl.setL(lightnessSky);
				darkColor = ColorModelConverter.hslToColor(hsl);
				copyScheme(myNightScheme, scheme);
				scheme.put("backgroundColor", color);
				scheme.put("darkBackgroundColor", darkColor);

				// alpha follows the original light lightness
				scheme.put("alpha", MathUtil.linearReflection(lightness, 0.75f, 0.3f, 1, (Float)myNightScheme.get("alpha")));
			}
		}
		else if (sunElevation >= NIGHT_ELEVATION) {
			// day
			copyScheme(myDayScheme, scheme);
			// The base hue comes from the sky model gradient sampled at ratio 127; the night
			// branch samples ratio 0.
			ColorModelConverter.colorToHsl(myStageModel.getSkyModel().findGradientColorForRatio(127), hsl);
			float backgroundAlpha = (Float)myDayScheme.get("backgroundAlpha");

			// Clear and partlyCloudy replace the preset 0.65 background alpha; other modes keep
			// it.
			if (RsUtil.equal(clouds, "clear")) backgroundAlpha = 0.45f;
			else if (RsUtil.equal(clouds, "partlyCloudy")) backgroundAlpha = 0.80f;

			// Between elevation 7 and NIGHT_ELEVATION, nightRatio rises from 0 to 1. Example:
			// elevation 0 gives (0 − 7) / (−14) = 0.5, so alpha = 1 − 0.4 × 0.5 = 0.8, and a clear
			// sky's background alpha becomes 0.45 × (1 − 0.4) = 0.27.
			if (sunElevation < 7) {
				float nightRatio = (float)((sunElevation - 7) / (NIGHT_ELEVATION - 7));
				scheme.put("alpha", 1 - (1 - (Float)myNightScheme.get("alpha")) * nightRatio);
				backgroundAlpha = backgroundAlpha * (1 - nightRatio * 0.8f);
			}
			scheme.put("backgroundAlpha", backgroundAlpha);

			float threshold2;

			// Low visibility lowers the lightness cap applied to both branches below.
			if (weather.visibility.resolveDistance() < 600) {
				threshold2 = 0.55f;
			}
			else
				threshold2 = 0.80f;

			// Example with threshold2 0.80 and L 0.90: the background is 0.85, capped to 0.80; the
			// dark background is 0.65, kept within 0 to threshold2.
			if (RsUtil.equal(clouds, "mostlyCloudy")) {
				float lightness = hsl.getL();
				lightness -= 0.05f;
				if (lightness > threshold2) lightness = threshold2;
				hsl.setL(lightness);
				color = ColorModelConverter.hslToColor(hsl);

				lightness -= 0.15f;
				if (lightness > threshold2) lightness = threshold2;
				if (lightness < 0) lightness = 0;
				hsl.setL(lightness);
				darkColor = ColorModelConverter.hslToColor(hsl);
				scheme.put("backgroundColor", color);
				scheme.put("darkBackgroundColor", darkColor);
			}
			else {
				if (RsUtil.equal(clouds, "partlyCloudy")) {
				}

				// default

				if (hsl.getS() > 0.4f) hsl.setS(0.4f);
				// Saturation is capped at 0.4 just above. Example with threshold2 0.55 and L 0.70:
				// the background is capped to 0.55 and the dark background is 0.15 lower, 0.40.
				float lightness = hsl.getL();

				lightness += 0;
				if (lightness > threshold2) lightness = threshold2;
				hsl.setL(lightness);
				color = ColorModelConverter.hslToColor(hsl);

				lightness -= 0.15f;
				hsl.setL(lightness);
				darkColor = ColorModelConverter.hslToColor(hsl);


				scheme.put("backgroundColor", color);
				scheme.put("darkBackgroundColor", darkColor);
			}
		}
		else {
			float nightRatio = 1;
			if (sunElevation > NIGHT_ELEVATION) {
				nightRatio = (float)((sunElevation - SUNSET_ELEVATION) / (NIGHT_ELEVATION - SUNSET_ELEVATION));
			}
			// night
			copyScheme(myNightScheme, scheme);
			// The background is 0.15 lighter than the gradient colour, and the dark background
			// returns to the gradient's own lightness. Example: L 0.10 gives 0.25 and 0.10.
			ColorModelConverter.colorToHsl(myStageModel.getSkyModel().findGradientColorForRatio(0), hsl);
			float lightness = hsl.getL();
			lightness += 0.15f;
			hsl.setL(lightness);
			color = ColorModelConverter.hslToColor(hsl);

			hsl.setL((float) (lightness - 0.15));
			darkColor = ColorModelConverter.hslToColor(hsl);

			if (sunElevation > NIGHT_ELEVATION) {
				color = ColorUtil.tintColor(0x4C525A, color, nightRatio);
				darkColor = ColorUtil.tintColor(0x3D4044, darkColor, nightRatio);
			}

			scheme.put("backgroundColor", color);
			scheme.put("darkBackgroundColor", darkColor);

		}

	}

	/**
	 * Shared scratch HSL value; every branch overwrites it, so its contents are meaningless
	 * between calls.
	 */
	HslColor myTempHsl = new HslColor();

	/**
	 * Writes only the blended keys. Background colours are tinted by phase, and backgroundAlpha is
	 * mapped over phase 0..1. Text colours switch rather than blend: phase 0.49 keeps scheme1's
	 * colour, and 0.5 takes scheme2's.
	 */
	private void interpolateSchemes(HashMap<String, Object> scheme1, HashMap<String, Object> scheme2, HashMap<String, Object> scheme, float phase) {
		scheme.put("backgroundColor", ColorUtil.tintColor((Integer)scheme1.get("backgroundColor"), (Integer)scheme2.get("backgroundColor"), phase));
		scheme.put("darkBackgroundColor", ColorUtil.tintColor((Integer)scheme1.get("darkBackgroundColor"), (Integer)scheme2.get("darkBackgroundColor"), phase));
		scheme.put("backgroundAlpha", MathUtil.linearReflection(phase, 0, 1, (Float)scheme1.get("backgroundAlpha"), (Float)scheme2.get("backgroundAlpha")));
		scheme.put("color", phase < 0.5 ? scheme1.get("color") : scheme2.get("color"));
		scheme.put("minorColor", phase < 0.5 ? scheme1.get("minorColor") : scheme2.get("minorColor"));
	}

	/**
	 * Copies only the keys in SCHEME_KEYS, so a new scheme key must be added there to propagate. A
	 * key missing from the source is stored as null in the target.
	 */
	private void copyScheme(HashMap<String, Object> source, HashMap<String, Object> target) {
		String[] keys = SCHEME_KEYS;
		int n = keys.length;
		for (int i = 0; i < n; i++) {
			String key = keys[i];
			target.put(key, source.get(key));
		}
	}

}
