/*
 * Draws a house whose window lights come on only when it is dark for people and the house is not
 * in its sleep window, and which randomly flips individual windows every one to three minutes
 * while playing. doStart builds the sleep monitor, date monitor, light-switch timer and smoke, and
 * doAttach must follow it, because it loads the sleep schedule, hooks the listeners and first lays
 * out the lights. Each timer tick runs through SwitchLightTickListener, which reshuffles the
 * windows and picks a new delay. The timer runs only while the part is playing and the lights
 * group is visible.
 */
package yo.lib.landscape.village;

import java.util.ArrayList;

import rs.lib.display.DisplayUtil;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.time.DateChangeMonitor;
import rs.lib.time.LocalTimeMonitor;
import rs.lib.time.LocalTimeMonitorEvent;
import rs.lib.time.Moment;
import rs.lib.util.RsUtil;
import rs.lib.util.Timer;

import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.model.YoStageModelDelta;

public class HousePart extends LandscapePart {
	public static float DISTANCE = 700;
	/**
	 * Window numbers of the lights_mc children named window<N>_mc; each number is shown or hidden
	 * on its own, whatever group it sits in.
	 */
	private static final int[][] ROOMS = {
				{ 1 },
				{ 2 },
				{ 6 },
				{ 3, 4, 5 }
		};
	private static final String STATE_SLEEP = "sleep";
	private LocalTimeMonitor mySleepMonitor;
	private DateChangeMonitor myDateChangeMonitor;

	private EventListener tickSwitchLight = new SwitchLightTickListener(HousePart.this);
	private EventListener onDateChange = new DateChangeListener(HousePart.this);
	private EventListener onSleepChange = new SleepChangeListener(HousePart.this);

	private Timer mySwitchLightTimer;
	private HouseSmoke mySmoke;

	public HousePart(String name) {
		super(name);
		
	}
	@Override
	protected void doStart() {
		Moment moment = stageModel.momentModel.moment;
		mySleepMonitor = new LocalTimeMonitor(moment);
		myDateChangeMonitor = new DateChangeMonitor(moment);
		// The delay given here is replaced by randomiseSwitchLightTimer on every attach and tick.
		mySwitchLightTimer = new Timer(1000, 1);
		mySwitchLightTimer.onTick.add(tickSwitchLight);
		mySmoke = new HouseSmoke();
		add(mySmoke);
	}
	@Override
	protected void doDispose() {
		// All three objects are created together in doStart, so this one check covers disposing a
		// part that never started.
		if (mySleepMonitor != null) {
			mySleepMonitor.dispose();
			myDateChangeMonitor.dispose();
			mySwitchLightTimer.onTick.remove(tickSwitchLight);
			mySwitchLightTimer = null;
		}
	}
	

	protected void doAttach() {
		updateSleepMonitor();
		mySleepMonitor.onEvent.add(onSleepChange);
		myDateChangeMonitor.onChange.add(onDateChange);
		update();
		// The lights group must already match the sleep and darkness state, set by update, before
		// randomiseSwitchLightTimer decides whether to start the timer.
		randomiseWindowLights();
		randomiseSwitchLightTimer();
	}
	

	protected void doDetach() {
		mySleepMonitor.onEvent.remove(onSleepChange);
		mySwitchLightTimer.stop();
		myDateChangeMonitor.onChange.remove(onDateChange);
	}
	
	@Override
	protected void doPlay(boolean play) {
		updateSwitchLightTimer();
	}


	protected void doStageModelChange(YoStageModelDelta d) {
		if (d.all) {
			randomiseWindowLights();
			update();
		}
		else if (d.light) {
			updateLight();
		}
	}
	

	private void update() {
		updateLight();
	}
	

	private void updateLight() {
		String color = VillageUtil.getSnowWhenWinter(stageModel);
		setDistanceColorTransform(DisplayUtil.findImage(getContentDob(), "body_mc"), DISTANCE, color);
		updateWindowLights();
	}
	

	final void updateWindowLights() {
		// A sleep monitor state of "" (the stop event) or anything but "sleep" counts as awake.
		boolean show = stageModel.light.isDarkForHuman() && !RsUtil.equal(mySleepMonitor.getState(), STATE_SLEEP);
		DisplayObjectContainer lights = (DisplayObjectContainer)((DisplayObjectContainer)getDob()).getChildByName("lights_mc");
		if (show != lights.isVisible()) {
			lights.setVisible(show);
		}
		
		// Hiding the lights also stops the timer, so windows are not reshuffled while nothing is
		// lit.
		if (!show) {
			mySwitchLightTimer.stop();
		}
		else {
			updateSwitchLightTimer();
			int len = lights.children.size();
			for (int i = 0; i < len; i++) {
				setDistanceColorTransform(lights.getChildAt(i), DISTANCE, "light");
			}
		}
	}
	

	final void randomiseWindowLights() {
		DisplayObjectContainer lights = (DisplayObjectContainer)((DisplayObjectContainer)getDob()).getChildByName("lights_mc");
		int len = ROOMS.length;
		for (int i = 0; i < len; i++) {
			int[] rooms = ROOMS[i];
			int wlen = rooms.length;
			for (int wi = 0; wi < wlen; wi++) {
				int num = rooms[wi];
				boolean show = Math.random() < 0.5;
				lights.getChildByName("window" + num + "_mc").setVisible(show);
			}
		}
	}
	

	final void randomiseSwitchLightTimer() {
		// whole seconds between one and three minutes
		mySwitchLightTimer.setDelay((long) (60 + 2 * 60 * Math.random()) * 1000);
		mySwitchLightTimer.reset();
		updateSwitchLightTimer();
	}

	private void updateSwitchLightTimer() {
		DisplayObjectContainer house = (DisplayObjectContainer)getDob();
		boolean start = isPlay();
		DisplayObjectContainer lights = (DisplayObjectContainer)house.getChildByName("lights_mc");
		// When there is no lights group the timer follows play state alone.
		if (lights != null) {
			start = start && lights.isVisible();
		}
		if (start) {
			mySwitchLightTimer.start();
		}
		else {
			mySwitchLightTimer.stop();
		}
	}
	

	final void updateSleepMonitor() {
		// Weekdays sleep from 23:30 to 07:00; weekends from 02:00 to 10:00, chosen from the day at
		// the time of the call.
		float start = 23.5f;
		float stop = 7;
		if (stageModel.momentModel.day.isWeekend()) {
			start = 2.0f;
			stop = 10.0f;
		}
		ArrayList<LocalTimeMonitorEvent> events = new ArrayList<LocalTimeMonitorEvent>();
		events.add(new LocalTimeMonitorEvent(start, STATE_SLEEP));
		// The empty state marks waking, which updateWindowLights treats as not asleep.
		events.add(new LocalTimeMonitorEvent(stop, ""));
		mySleepMonitor.setEvents(events);
	}


	
}
