/*
 * Drives the town hall clock's hour and minute handles from the stage moment. A one-second timer
 * runs only in live mode, which needs both a live moment and playback; each tick, and each moment
 * change while live, redraws the handles when the minute count changes. A non-live moment change
 * snaps the handles straight to the requested time. Playback state is also forwarded to the clock
 * sound controller.
 */
package yo.lib.landscape.town.townHall;

import java.util.ArrayList;
import java.util.Date;

import rs.lib.D;
import rs.lib.display.TapListener;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.RsMotionEvent;
import rs.lib.time.Moment;
import rs.lib.time.Ticker;
import rs.lib.util.Timer;

import yo.lib.sound.town.TownClockSoundController;
import yo.lib.stage.landscape.Landscape;
import yo.lib.stage.landscape.LandscapeHostEvent;
import yo.lib.stage.model.YoStageModel;

public class Clock {
	/**
	 * In live mode the mode is checked again before the time is drawn; otherwise the handles jump
	 * first and the timer is switched off afterwards.
	 */
	private EventListener onMomentChange = new EventListener () {
		public void onEvent (Event event) {
			if (myMoment.isLive()) {
				validateLiveMode();
				if (myIsLiveMode) reflectLiveTime(getMoment().requestLocalTime());
			} else {
				Date t = getMoment().requestLocalTime();
				int n = myHandles.size();
				for (int i = 0; i < n; i++) myHandles.get(i).instantMotion(t);
				validateLiveMode();
			}			
		}
	};
	private EventListener onLiveSecond = new EventListener () {
		public void onEvent (Event event) {
			Date t = getMoment().requestLocalTime();
			reflectLiveTime(t);
		}
	};
	private TapListener.Handler onTap = new TapListener.Handler () {
		public void handle(RsMotionEvent e) {
			// Role 4 gets no alarm clock on tap
			if (myLandscape.getStageModel().appRole != 4) {
				myLandscape.dispatchHostEvent(new LandscapeHostEvent ("openAlarmClock"));
			}
		}
	};
	
	Landscape myLandscape;
	private Ticker myTicker;
	private Moment myMoment;
	private DisplayObjectContainer myContainer;
	private ArrayList<ClockHandle> myHandles = new ArrayList<ClockHandle>();
	private Timer myLiveTimer;
	
	private boolean myIsPlay;
	private boolean myIsLiveMode;
	private long myLastLiveMinuteCount;
	private TapListener myTapListener;
	private TownClockSoundController mySoundController;
	
	public Clock (Landscape landscape, DisplayObjectContainer container) {
		myIsPlay = false;
		myIsLiveMode = false;
		myTapListener = new TapListener();
		myLandscape = landscape;
		YoStageModel model = landscape.getStageModel();
		myTicker = model.ticker;
		myMoment = model.moment;
		myContainer = container;
		myLiveTimer = new Timer (1000);
		myMoment.onChange.add(onMomentChange);
		mySoundController = new TownClockSoundController(model.soundManager, model);
		myHandles.add(new ClockHandle(this, ClockHandle.TYPE_HOUR, myContainer.getChildByName("hour_handle")));
		myHandles.add(new ClockHandle(this, ClockHandle.TYPE_MINUTE, myContainer.getChildByName("minute_handle")));
		if (D.debug) {
		}
		myContainer.setInteractive(true);
		myTapListener.add(myContainer, onTap);
		// myIsPlay is still false here, so live mode stays off until setPlay(true).
		validateLiveMode();
	}
	public void dispose() {
		myTapListener.remove();
		myMoment.onChange.remove(onMomentChange);
		int n = myHandles.size();
		for (int i = 0; i < n; i++) myHandles.get(i).dispose();
		myHandles = null;
		// onLiveSecond is attached only in live mode, so it is removed only then. After dispose
		// the handle list is null, so update must not be called.
		if (myIsLiveMode) {
			myLiveTimer.onTick.remove(onLiveSecond);
			myLiveTimer.stop();
		}
		myLiveTimer = null;
		mySoundController.dispose();
		mySoundController = null;
	}
	public void update() {
		if (myIsLiveMode) reflectLiveTime(getMoment().requestLocalTime());
	}
	final void validateLiveMode() {
		boolean liveMode = myMoment.isLive() && myIsPlay;
		if (myIsLiveMode != liveMode) {
			myIsLiveMode = liveMode;
			// The timer and its listener are switched together, and entering live mode draws the
			// current time at once instead of waiting a second.
			myLiveTimer.setPlay(liveMode);
			if (myIsLiveMode) {
				myLiveTimer.onTick.add(onLiveSecond);
				reflectLiveTime(getMoment().requestLocalTime());
			} else {
				myLiveTimer.onTick.remove(onLiveSecond);
			}
		}
	}
	final void reflectLiveTime(Date t) {
		// Handles are only updated when the minute changes
		long minuteCount = (long)(t.getTime() / 60000.0);
		// Example: 125000 ms and 179999 ms both give minute count 2, so only the first of them
		// moves the handles; the count starts at 0, so the first live call redraws unless t falls
		// in the epoch's first minute.
		if (myLastLiveMinuteCount != minuteCount) {
			myLastLiveMinuteCount = minuteCount;
			int n = myHandles.size();
			for (int i = 0; i < n; i++) myHandles.get(i).liveSecond(t);
		}
	}
	public void setPlay (boolean value) {
		if (myIsPlay != value) {
			mySoundController.setPlay(value);
			myIsPlay = value;
			validateLiveMode();
		}
	}
	public Moment getMoment() { return myMoment; }
	public Ticker getTicker() { return myTicker; }
	public TownClockSoundController getSoundController() {return mySoundController; }
}
