/*
 * Shows chimney smoke that switches on and off by local time of day. A list of "on"/"off" time
 * events, random by default, feeds a LocalTimeMonitor bound to the stage moment. The monitor's
 * state and the part's play state decide through validateLife whether the Smoke effect runs.
 * doStart creates the monitor and the smoke, so it must run before attach, dispose or any update.
 * Weather changes push wind speed, temperature and colour to the smoke, while light-only changes
 * only recolour it.
 */
package yo.lib.stage.landscape.parts;

import java.util.ArrayList;
import java.util.List;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.Texture;
import rs.lib.time.LocalTimeMonitor;
import rs.lib.time.LocalTimeMonitorEvent;
import rs.lib.util.RandomUtil;
import rs.lib.util.RsUtil;

import yo.lib.effects.smoke.Smoke;
import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.model.YoStageModelDelta;

public class HouseSmokePart extends LandscapePart {

	/**
	 * Temperature passed to the smoke when the weather reports NaN.
	 */
	private static final float DEFAULT_TEMPERATURE = 10;
	private List<LocalTimeMonitorEvent> myEvents;

	public static boolean DEBUG = false;
	private Smoke mySmoke;
	private LocalTimeMonitor myFireMonitor;
	private static final float START_AGE_MS = 300000;

	private EventListener onFireChange = new EventListener() {
		public void onEvent(Event e) {
			validateLife();
		}
	};
	private boolean mySmoothSwitch = true;

	/**
	 * Smoke position, multiplied by getVectorScale when the smoke is created in doStart.
	 */
	private float myX = 0;
	private float myY = 0;
	private float myDistance = 1000;

	public HouseSmokePart(float distance) {
		this(distance, "smoke");
	}
	
	public HouseSmokePart(float distance, String partName) {
		super(partName);
		myDistance = distance;
	}

	@Override
	protected void doStart() {
		// Events given through setEvents before start are kept; otherwise a random schedule is
		// made.
		if (myEvents == null) {
			randomiseEvents();
		}

		myFireMonitor = new LocalTimeMonitor();
		myFireMonitor.setEvents(myEvents);
		// The monitor follows the stage moment, and its "on"/"off" state is read in checkLife.
		myFireMonitor.setMoment(getLandscape().getStageModel().momentModel.moment);

		Texture[] textures = myLandscape.getYoStage().getCoreTextures().landscapeShareAtlasTask.getAtlas().createTextures("puff2");
		Smoke smoke = new Smoke();
		smoke.setPuffTextures(textures);
		smoke.rotationEnabled = false;
		smoke.setDensityFactor(1);
		float s = getVectorScale();
		smoke.setX(s * myX);
		smoke.setY(s * myY);
		mySmoke = smoke;
	}

	protected void doDispose() {
		myFireMonitor.dispose();
		mySmoke.dispose();
		mySmoke = null;
	}

	protected void doAttach() {
		getContentDob().addChild(mySmoke);
		myFireMonitor.onEvent.add(onFireChange);
		update();
	}

	protected void doDetach() {
		getContentDob().removeChild(mySmoke);
		myFireMonitor.onEvent.remove(onFireChange);
	}
	
	
	protected void doPlay(boolean value) {
		validateLife();
	}
	
	
	
	protected void doStageModelChange(YoStageModelDelta delta) {
		stageModel.getWindSpeed2d();
		
		if (delta.all || delta.weather) {
			update();
		} else if (delta.light) {
				updateLight();
		}
	}
	
	
	private void update() {
		float speed = stageModel.getWindSpeed2d();
		if (Float.isNaN(speed)) {
			speed = 0;
		}
		
		float value = stageModel.getWeather().temperature.value;
		if (Float.isNaN(value)) {
			value = DEFAULT_TEMPERATURE;
		}
		mySmoke.setTemperature(value);
		
		updateLight();

		
		// Wind speed is set only when it differs from the smoke's current value.
		if (mySmoke.getWindSpeed() != speed) {
			mySmoke.setWindSpeed(speed);
		}
		
		validateLife();
	}

	private void updateLight() {
		float[] ctv = mySmoke.requestColorTransform();
		stageModel.findColorTransform(ctv, myDistance);
		mySmoke.applyColorTransform();
	}

	final void validateLife() {
		boolean on = checkLife();
		// Nothing happens when the smoke already has the wanted state, so clearing or saturating
		// puffs only happens on a switch.
		if (mySmoke.isPlay() == on) return;
		if (!on) {
			// Switching off removes existing puffs so the smoke disappears at once instead of
			// fading.
			mySmoke.clearPuffs();
		}
		if (on) {
			// fill puffs for instant smoke effect
			mySmoke.saturate();
		}
		mySmoke.setPlay(on);
	}

	private boolean checkLife() {
		// DEBUG forces the smoke on regardless of play state and schedule.
		return (isPlay() && RsUtil.equal(myFireMonitor.getState(), "on")) || DEBUG;
	}

	private void randomiseEvents() {
		myEvents = new ArrayList<LocalTimeMonitorEvent>();
		
		// Three on/off pairs fall in hour-of-day windows drawn with range2: morning (on from 7 to
		// 9, off by 10), early afternoon (13 to 15, off by 16) and evening (17 to 21, off by 23).
		// Each off bound starts half an hour after its on time.
		float time0 = RandomUtil.range2(7, 9);
		float time1 = RandomUtil.range2(time0 + 0.5f, 10);
		
		myEvents.add(new LocalTimeMonitorEvent(time0, "on"));
		myEvents.add(new LocalTimeMonitorEvent(time1, "off"));

		float time2 = RandomUtil.range2(13, 15);
		float time3 = RandomUtil.range2(time2 + 0.5f, 16);
		
		myEvents.add(new LocalTimeMonitorEvent(time2, "on"));
		myEvents.add(new LocalTimeMonitorEvent(time3, "off"));

		float time4 = RandomUtil.range2(17, 21);
		float time5 = RandomUtil.range2(time4 + 0.5f, 23);

		myEvents.add(new LocalTimeMonitorEvent(time4, "on"));
		myEvents.add(new LocalTimeMonitorEvent(time5, "off"));
		
	}
	
	public void setLocation(float x, float y) {
		myX = x;
		myY = y;
		// While attached, the new values are written to the smoke as given; otherwise they are
		// only stored and scaled by getVectorScale if doStart runs afterwards.
		if (myIsAttached) {
			// update position
			mySmoke.setX(x);
			mySmoke.setY(y);
		}
	}

	/**
	 * doStart reads myEvents when it builds the monitor, so a list set after start does not reach
	 * the running monitor.
	 */
	public void setEvents(List<LocalTimeMonitorEvent> events) {
		myEvents = events;
	}

	public Smoke getSmoke() {
		return mySmoke;
	}


}
