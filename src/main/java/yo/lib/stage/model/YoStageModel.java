package yo.lib.stage.model;

import rs.lib.color.ColorUtil;
import rs.lib.color.CtvUtil;
import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.sound.RsSoundManager;
import rs.lib.time.Moment;
import rs.lib.time.Ticker;
import rs.lib.util.RsUtil;

import yo.lib.model.location.moment.MomentDay;
import yo.lib.model.location.moment.MomentModel;
import yo.lib.model.weather.model.Weather;
import yo.lib.model.weather.model.Wind;
import yo.lib.stage.sky.model.SkyModel;

/**
 * What the stage shows: the moment model (place, time, weather) and what follows from it, the
 * light, the sky, the air and the wind. Each change of the moment model is turned into a
 * YoStageModelDelta that onChange dispatches in a DeltaEvent, after the light and the sky have
 * been brought up to date. Parts colour themselves with findColorTransform().
 */
public class YoStageModel {
	/**
	 * Visibility in meters when the weather gives none.
	 */
	private static final float DEFAULT_VISIBILITY = 10000;
	/**
	 * The least visibility the air is drawn with, in meters.
	 */
	private static final float MIN_VISIBILITY = 200;

	public String name;
	/**
	 * The folder of the landscape clips (sprite trees), relative to the assets.
	 */
	public String clipDir;
	/**
	 * The role of the app that shows the stage (App.setRole(): 1 activity, 2 daydream, 3 TV).
	 */
	public int appRole = 1;
	public MomentModel momentModel;
	public Moment moment;
	public LightModel light;
	public NewYearMonitor newYearMonitor;
	/**
	 * The frame clock of the stage's animations, started while the stage plays.
	 */
	public Ticker ticker = new Ticker(33);
	/**
	 * Null where the stage has no sound.
	 */
	public RsSoundManager soundManager;
	/**
	 * Dispatches a DeltaEvent with a YoStageModelDelta.
	 */
	public Signal onChange = new Signal();

	private SkyModel mySkyModel;

	private EventListener onMomentModelChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			MomentModel.Delta md = (MomentModel.Delta) e;
			YoStageModelDelta delta = new YoStageModelDelta();
			delta.momentModelDelta = md;
			// Each moment model flag turns on the stage flags that follow from it.
			if (md.all) delta.all = true;
			if (md.all || md.world || md.weather) {
				delta.weather = true;
				delta.air = true;
			}
			if (md.all || md.world || md.day) delta.day = true;
			if (md.all || md.world || md.astro || md.weather) {
				// The light flag is set only when the elevation or a light colour actually
				// changed.
				if (light.update()) delta.light = true;
			}
			// Updated before the dispatch, so listeners see the new year flags of the new day.
			if (delta.day) newYearMonitor.update();
			onChange.dispatch(new DeltaEvent("change", delta));
		}
	};

	public YoStageModel(MomentModel momentModel, RsSoundManager soundManager) {
		this.momentModel = momentModel;
		this.soundManager = soundManager;
		moment = momentModel.moment;
		light = new LightModel(this);
		// The light is computed before the sky model is built from this model.
		light.update();
		newYearMonitor = new NewYearMonitor(moment);
		mySkyModel = new SkyModel(this);
		// Subscribed last, after everything the listener uses exists.
		momentModel.onChange.add(onMomentModelChange);
	}

	public void dispose() {
		momentModel.onChange.remove(onMomentModelChange);
		ticker.stop();
		mySkyModel.dispose();
	}

	public MomentDay getDay() {
		return momentModel.day;
	}

	public Weather getWeather() {
		return momentModel.weather;
	}

	public SkyModel getSkyModel() {
		return mySkyModel;
	}

	/**
	 * The wind across the picture in m/s, positive to the right (the viewer looks north); NaN
	 * when the wind is unknown.
	 */
	public float getWindSpeed2d() {
		Wind wind = getWeather().wind;
		if (wind.error != null || Float.isNaN(wind.speed.value)) return Float.NaN;
		// With no usable direction, the whole speed is taken as blowing to the right.
		if (wind.direction.variable || Float.isNaN(wind.direction.value)) return wind.speed.value;
		// the wind blows from its direction: from the west (270) it blows to the right
		return (float) (-wind.speed.value * Math.sin(Math.toRadians(wind.direction.value)));
	}

	/**
	 * How much of a thing at the distance (in meters) the air hides, 0 to 1.
	 */
	public float findAirCover(float distance) {
		float visibility = getWeather().visibility.resolveDistance();
		if (Float.isNaN(visibility)) visibility = DEFAULT_VISIBILITY;
		// Floors the visibility at 200 m so very thick air does not hide near things entirely.
		visibility = Math.max(visibility, MIN_VISIBILITY);
		// Distance 0 gives 0. A distance equal to the visibility gives 1 - e^-1, about 0.63.
		return (float) (1 - Math.exp(-distance / visibility));
	}

	public void findColorTransform(float[] v, float distance) {
		findColorTransform(v, distance, "ground", 0xffffff);
	}

	public void findColorTransform(float[] v, float distance, String colorGroup) {
		findColorTransform(v, distance, colorGroup, 0xffffff);
	}

	/**
	 * The colour transform of a thing of the colour (0xRRGGBB) at the distance: lit by the light
	 * of its colour group and faded into the air. Groups: "ground" (lit by the ambient light),
	 * "light" (shines by itself), "snow" and "air_snow" (snow on the ground and in the air,
	 * brighter than the ground at night).
	 */
	public void findColorTransform(float[] v, float distance, String colorGroup, int color) {
		int lightColor = light.getAmbientLightColor();
		// A thing in the "light" group shines at full white, whatever the ambient light.
		if (RsUtil.equal(colorGroup, "light")) lightColor = 0xffffff;
		else if (RsUtil.equal(colorGroup, "snow")) lightColor = ColorUtil.tintColor(lightColor, 0xffffff, 0.2f);
		else if (RsUtil.equal(colorGroup, "air_snow")) lightColor = ColorUtil.tintColor(lightColor, 0xffffff, 0.35f);
		// The thing's own colour filters the light that falls on it.
		CtvUtil.colorLightTransform(v, ColorUtil.multiply(lightColor, color));
		float cover = findAirCover(distance);
		// With no air cover, the lit transform is final.
		if (cover == 0) return;
		int airColor = mySkyModel.getAirColor();
		// The air colour split into 0..255 channels, in red, green, blue order.
		int[] channels = new int[] {(airColor >> 16) & 0xff, (airColor >> 8) & 0xff, airColor & 0xff};
		for (int i = 0; i < 3; i++) {
			// The multipliers shrink and the offsets move toward the air. With a cover of 0.5, an
			// air channel of 0x80 adds about 0.25.
			v[i] = v[i] * (1 - cover);
			v[i + 4] = v[i + 4] * (1 - cover) + channels[i] / 255f * cover;
		}
	}
}
