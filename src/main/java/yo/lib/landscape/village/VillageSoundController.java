package yo.lib.landscape.village;

import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.sound.RsGaplessLoop;
import rs.lib.sound.RsSoundManager;
import rs.lib.util.RsUtil;

import yo.lib.model.location.climate.SeasonMap;
import yo.lib.model.weather.model.Precipitation;
import yo.lib.stage.model.YoStageModel;
import yo.lib.stage.model.YoStageModelDelta;
import yo.lib.stage.util.DynamicWindModel;

/**
 * The sounds of the village: the wind, louder as it blows harder, and birds singing by day
 * outside winter while nothing falls from the sky.
 */
public class VillageSoundController {
	/**
	 * Wind speed in m/s that sounds at full volume.
	 */
	private static final float WIND_FULL_SPEED = 15;
	/**
	 * Volume rises linearly to this at WIND_FULL_SPEED and stays there above it.
	 */
	private static final float WIND_MAX_VOLUME = 0.6f;
	private static final float BIRDS_VOLUME = 0.4f;

	private EventListener onWindChange = new EventListener() {
		public void onEvent(Event e) {
			updateWind();
		}
	};

	private EventListener onStageModelChange = new EventListener() {
		public void onEvent(Event e) {
			// Birds depend only on light, weather and day; other changes are skipped.
			YoStageModelDelta delta = (YoStageModelDelta) ((DeltaEvent) e).delta;
			if (delta.all || delta.light || delta.weather || delta.day) updateBirds();
		}
	};

	private YoStageModel myModel;
	private DynamicWindModel myWindModel;
	private RsGaplessLoop myWindLoop;
	private RsGaplessLoop myBirdsLoop;
	/**
	 * Kept so that a play state set before start() still reaches the loops.
	 */
	private boolean myIsPlay = false;

	public VillageSoundController(YoStageModel model, DynamicWindModel windModel) {
		myModel = model;
		myWindModel = windModel;
	}

	public void start() {
		RsSoundManager manager = myModel.soundManager;
		// Wind starts at volume 0; updateWind() below sets the real volume.
		myWindLoop = manager.loadGaplessLoop("yolib/wind_loop", "wind", 0, null);
		myBirdsLoop = manager.loadGaplessLoop("yolib/birds_loop", "birds", BIRDS_VOLUME, null);
		myWindLoop.setPlay(myIsPlay);
		myBirdsLoop.setPlay(myIsPlay);
		myWindModel.onChange.add(onWindChange);
		myModel.onChange.add(onStageModelChange);
		// Both loops are set from the current state, since no change event may come soon.
		updateWind();
		updateBirds();
	}

	public void dispose() {
		// Listeners are removed first, because the updates would reach the nulled loops.
		myWindModel.onChange.remove(onWindChange);
		myModel.onChange.remove(onStageModelChange);
		myWindLoop.dispose();
		myWindLoop = null;
		myBirdsLoop.dispose();
		myBirdsLoop = null;
	}

	public void setPlay(boolean value) {
		if (myIsPlay == value) return;
		myIsPlay = value;
		// The landscape sets the play state before it starts the controller.
		if (myWindLoop != null) {
			myWindLoop.setPlay(value);
			myBirdsLoop.setPlay(value);
		}
	}

	final void updateWind() {
		// Only the size of the speed counts, not its sign.
		float speed = Math.abs(myWindModel.getSpeed());
		// Unknown wind is silent.
		if (Float.isNaN(speed)) speed = 0;
		// E.g. 7.5 m/s gives 0.6 * 0.5 = 0.3; 15 m/s and above give 0.6.
		float volume = WIND_MAX_VOLUME * Math.min(1, speed / WIND_FULL_SPEED);
		myWindLoop.setVolume(volume, volume);
		// Calm wind stops the loop rather than playing it at volume 0.
		myWindLoop.run(volume > 0);
	}

	final void updateBirds() {
		Precipitation precipitation = myModel.getWeather().sky.precipitation;
		boolean sing = !myModel.light.isDarkForHuman()
				&& !RsUtil.equal(myModel.getDay().getSeasonId(), SeasonMap.SEASON_WINTER)
				&& precipitation.mode == null;
		myBirdsLoop.run(sing);
	}
}
