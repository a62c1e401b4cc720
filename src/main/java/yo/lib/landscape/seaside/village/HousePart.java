/*
 * Draws one village house whose lit windows depend on the stage light, a per-house sleep/wake
 * schedule and, for the "tower" type, the day. On attach a LocalTimeMonitor is built over the
 * stage moment with the HouseInfo's sleep and wake times, and each event it fires reruns the
 * window update. Stage changes for all, light or astronomy also re-tint the body. The window
 * update reads the monitor created in doAttach, so it relies on attach having run first.
 */
package yo.lib.landscape.seaside.village;

import java.util.ArrayList;

import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObject;
import rs.lib.time.LocalTimeMonitor;
import rs.lib.time.LocalTimeMonitorEvent;
import rs.lib.util.RsUtil;

import yo.lib.stage.landscape.LandscapePart;
import yo.lib.stage.landscape.parts.garland.GarlandPart;
import yo.lib.stage.model.YoStageModelDelta;

public class HousePart extends LandscapePart {
	private LocalTimeMonitor mySleepMonitor;
	private EventListener onSleepChange;
	private HouseInfo myInfo;
	private GarlandPart myGarland;

	public HousePart(String name, HouseInfo info) {
		super(name);
		
		onSleepChange = new EventListener() {
			
			@Override
			public void onEvent(Event event) {
				
				updateWindowsLight();
			}
		};
		myInfo = info;
		// The garland child is created only when the HouseInfo asks for one, and it is added once,
		// here in the constructor.
		if (myInfo.garland) {
			myGarland = new GarlandPart("garland_mc");
			add(myGarland);
		}
	}
	
	@Override
	protected void doAttach() {
		mySleepMonitor = new LocalTimeMonitor(stageModel.moment);
		mySleepMonitor.onEvent.add(onSleepChange);
		ArrayList<LocalTimeMonitorEvent> events = new ArrayList<LocalTimeMonitorEvent>();
		events.add(new LocalTimeMonitorEvent(myInfo.sleep, "sleep"));
		events.add(new LocalTimeMonitorEvent(myInfo.wake, "wake"));
		mySleepMonitor.setEvents(events);
		// updateLight runs after setEvents because the window check reads the monitor's current
		// state.
		updateLight();
	}

	@Override
	protected void doDetach() {
		mySleepMonitor.onEvent.remove(onSleepChange);
		mySleepMonitor.dispose();
	}

	@Override
	protected void doStageModelChange(YoStageModelDelta delta) {
		// && binds tighter than ||, so the astro flag counts only when momentModelDelta is
		// non-null.
		if (delta.all || delta.light || delta.momentModelDelta != null &&  delta.momentModelDelta.astro) updateLight();
	 }

	@Override
	protected void doPlay(boolean isPlay) {
	}
	
	private void updateLight() {
		DisplayObject bodyMc = getContentDob().getChildByName("body_mc");
		setDistanceColorTransform(bodyMc, Village.DISTANCE);
		
		updateWindowsLight();		
	}
	
	final void updateWindowsLight() {
		DisplayObject windowsMc = getContentDob().getChildByName("light_mc");
		if (windowsMc == null)
			return;
		boolean isDarkForHuman = stageModel.light.isDarkForHuman();
		boolean isAwake = RsUtil.equal(mySleepMonitor.getState(),  "wake");
		// Windows are lit only when it is dark for humans and the monitor state is "wake".
		boolean isVisible = (isDarkForHuman && isAwake);
		if ("tower".equals(myInfo.type)) {
			int day = stageModel.moment.requestLocalTime().getDay();
			// Towers are lit only on day values 6 or 0, on top of the dark-and-awake rule.
			boolean isWeekend = day == 6 || day == 0;
			isVisible = isVisible && isWeekend;
		}
		windowsMc.setVisible(isVisible);
		// The light tint is set only while the windows are visible.
		if (isVisible)
			setDistanceColorTransform(windowsMc, Village.DISTANCE, "light");
	}
	
}
