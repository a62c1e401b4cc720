package yo.lib.stage.sky.model;

import rs.lib.color.ColorUtil;
import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.util.MathUtil;
import rs.lib.util.RsUtil;

import yo.lib.model.weather.model.WeatherSky;
import yo.lib.stage.model.YoStageModel;
import yo.lib.stage.model.YoStageModelDelta;
import yo.lib.stage.model.light.SunlightColorInterpolator;

/**
 * The sky of the stage: its gradient from the top (ratio 0) to the horizon (ratio 255) by the
 * sun's elevation and the clouds, and the mist over it. Follows the stage model; onChange
 * dispatches a DeltaEvent with a SkyModelDelta.
 */
public class SkyModel {
	public static final int TOP_OVERCAST_COLOR = 0xa4aab2;
	public static final int BOTTOM_OVERCAST_COLOR = 0xc8ccd2;

	private static final int DAY_TOP_COLOR = 0x3574c2;
	private static final int DAY_BOTTOM_COLOR = 0xa9d2f0;
	private static final int NIGHT_TOP_COLOR = 0x060a16;
	private static final int NIGHT_BOTTOM_COLOR = 0x1a2440;

	public Signal onChange = new Signal();

	private YoStageModel myStageModel;
	private MistCover myMistCover = new MistCover(this);
	private SunlightColorInterpolator mySunlightColorInterpolator = new SunlightColorInterpolator();
	private float myTopY = 0;
	private float myHeight = 0;

	private EventListener onStageModelChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			SkyModelDelta delta = new SkyModelDelta();
			delta.stageDelta = (YoStageModelDelta) ((DeltaEvent) e).delta;
			// Every stage change is passed on, with the stage's delta inside the sky delta.
			onChange.dispatch(new DeltaEvent("change", delta));
		}
	};

	public SkyModel(YoStageModel stageModel) {
		myStageModel = stageModel;
		stageModel.onChange.add(onStageModelChange);
	}

	public void dispose() {
		myStageModel.onChange.remove(onStageModelChange);
	}

	public float getTopY() {
		return myTopY;
	}

	/**
	 * Where the sky's gradient starts, below the HUD.
	 */
	public void setTopY(float value) {
		if (myTopY == value) return;
		myTopY = value;
		// stageDelta stays null here, since only the sky's own layout changed.
		onChange.dispatch(new DeltaEvent("change", new SkyModelDelta()));
	}

	public float getHeight() {
		return myHeight;
	}

	/**
	 * The height of the sky on the stage, down to the horizon; set by the Sky.
	 */
	public void setHeight(float value) {
		// No event is sent: the Sky sets this during its own layout and updates itself right
		// after.
		myHeight = value;
	}

	public MistCover getMistCover() {
		return myMistCover;
	}

	/**
	 * Overcast, or something falls: no sun, moon, stars or planes to see.
	 */
	public boolean isCoveredWithClouds() {
		WeatherSky sky = myStageModel.getWeather().sky;
		// Any precipitation counts as covered, not only overcast.
		return sky.isOvercast() || sky.precipitation.mode != null;
	}

	/**
	 * The colour (0xRRGGBB) of the sky's gradient at the ratio, 0 (top) to 255 (horizon).
	 */
	public int findGradientColorForRatio(int ratio) {
		double elevation = myStageModel.momentModel.astro.sunMoonState.sunPosition.elevation;
		// An unknown elevation gives the full day colours.
		if (Double.isNaN(elevation)) elevation = 90;
		float dayRatio = MathUtil.linearReflection((float) elevation, -12, 6, 0, 1);
		int top = ColorUtil.tintColor(NIGHT_TOP_COLOR, DAY_TOP_COLOR, dayRatio);
		int bottom = ColorUtil.tintColor(NIGHT_BOTTOM_COLOR, DAY_BOTTOM_COLOR, dayRatio);
		// the sun low near the horizon colours the bottom of the sky
		float twilight = 1 - (float) Math.min(1, Math.abs(elevation + 2) / 10);
		// Twilight is 1 at elevation -2 and 0 at -12 or 8 and beyond; at -2 the bottom moves 0.7
		// of the way to the sunlight colour.
		bottom = ColorUtil.tintColor(bottom, mySunlightColorInterpolator.get(elevation), twilight * 0.7f);
		// Ratio 0 gives the top colour and 255 the bottom colour.
		int color = ColorUtil.tintColor(top, bottom, ratio / 255f);

		float cover = findCloudCover();
		if (cover > 0) {
			int overcast = ColorUtil.tintColor(TOP_OVERCAST_COLOR, BOTTOM_OVERCAST_COLOR, ratio / 255f);
			// Multiplying by the light on the clouds darkens the grey as the light fades.
			overcast = ColorUtil.multiply(overcast, myStageModel.light.getOvercastSheetLightColor());
			// A cover of 1 hides the clear gradient completely; partly cloudy blends in 0.2 of the
			// grey.
			color = ColorUtil.tintColor(color, overcast, cover);
		}
		return color;
	}

	/**
	 * The colour of the air at the horizon, that far things fade into.
	 */
	public int getAirColor() {
		return findGradientColorForRatio(255);
	}

	/**
	 * The mist's alpha at the horizon: the air that hides a thing 20 km away.
	 */
	float findHorizonMistAlpha() {
		return myStageModel.findAirCover(20000);
	}

	/**
	 * How much of the sky the clouds hide, 0 to 1.
	 */
	private float findCloudCover() {
		WeatherSky sky = myStageModel.getWeather().sky;
		String clouds = sky.clouds.getValue();
		// Overcast or precipitation takes precedence over the cloud value.
		if (isCoveredWithClouds()) return 1;
		if (RsUtil.equal(clouds, "mostlyCloudy")) return 0.5f;
		if (RsUtil.equal(clouds, "partlyCloudy")) return 0.2f;
		return 0;
	}
}
