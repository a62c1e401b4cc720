/*
 * Binds a YoStage to the app options, accelerometer parallax and landscape host events. A subclass
 * supplies doReflectOptions, and create() builds the stage it is given. afterPreload wires
 * everything once a landscape load task has run, and dispose removes those listeners. A sleep
 * counter pauses and resumes stage play.
 */
package yo.host.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import rs.lib.D;
import rs.lib.DeviceProfile;
import rs.lib.Range;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.PixiRenderer;
import rs.lib.pixi.Point;
import rs.lib.sound.RsSoundManager;
import rs.lib.util.RsUtil;

import yo.host.controller.AccelerometerController;
import yo.host.model.options.Options;
import yo.host.model.options.OptionsGeneral;
import yo.host.ui.alarm.AlarmListActivity;
import yo.lib.model.location.moment.MomentModel;
import yo.lib.stage.YoStage;
import yo.lib.stage.landscape.Landscape;
import yo.lib.stage.landscape.LandscapeHostEvent;
import yo.lib.stage.landscape.LandscapeLoadTask;

public abstract class YoStageController {
	protected YoStage myYoStage;
	protected final Context myContext;
	Landscape myLandscape;

	/**
	 * Options change on the thread that saved them, e.g. in the settings screen.
	 */
	private EventListener onOptionsChange = new EventListener() {
		
		@Override
		public void onEvent(Event event) {
			// Runs the update on the stage's thread because glReflectOptions is meant for the GL
			// thread. The null check covers a dispose that happens between queuing and running.
			myYoStage.getThreadController().queueEvent(new Runnable() {
				@Override
				public void run() {
					if (myYoStage == null) return;
					glReflectOptions();
				}
			});
		}
	};

	private EventListener onParallaxRotationChange = new EventListener() {
		
		@Override
		public void onEvent(Event event) {
			reflectRotation();
		}
	};

	private AccelerometerController myAccelerometerController;

	public YoStageController(YoStage yoStage, Context context){
		myYoStage = yoStage;
		myContext = context;
	}
	/**
	 * Detaches listeners from the options, the accelerometer and the landscape.
	 */
	public void dispose () {
		Options.geti().onChange.remove(onOptionsChange);
		if(myAccelerometerController != null){
			myAccelerometerController.onParallaxRotationChange.remove(onParallaxRotationChange);
			myAccelerometerController = null;
		}
		if(myLandscape != null){
			myLandscape.onHostEvent.remove(onLandscapeHostEvent);
			myLandscape = null;
		}
		if(myYoStage != null){
			myYoStage.onLandscapeChange.remove(onLandscapeChange);
		}
		myYoStage = null;
	}
	
	/**
	 * The size range spans from the shorter side of the smallest screen to the longer side of the
	 * largest. For example, 720x1280 and 1080x1920 give 720..1920.
	 */
	public static YoStage create(String theme, MomentModel momentModel, PixiRenderer pixiRenderer, RsSoundManager soundManager){
		Range availableGlSize = new Range(
				Math.min(DeviceProfile.getSmallestScreenSize().x, DeviceProfile.getSmallestScreenSize().y),
				Math.max(DeviceProfile.getLargestScreenSize().x, DeviceProfile.getLargestScreenSize().y));
		YoStage yoStage = new YoStage(momentModel, pixiRenderer, availableGlSize, soundManager);
		yoStage.name = "YoStage";
		yoStage.getModel().name = "YoStage App";
		yoStage.getModel().clipDir = "clip";
		return yoStage;
	}
	
	public void afterPreload(LandscapeLoadTask lt) {
		// The stage is initialised before options are applied to it.
		myYoStage.init();
		glReflectOptions();
		Landscape landscape = lt.landscape;
		if (landscape != null) {
			landscape.onHostEvent.add(onLandscapeHostEvent);
		}
		Exception error = lt.getError();
		// The landscape is selected even when it is null. A load error is set only after the
		// selection.
		myYoStage.selectLandscape(landscape);
		myYoStage.onLandscapeChange.add(this.onLandscapeChange);
		if (error != null) {
			myYoStage.setLandscapeError(error);
		}
		
		// Parallax is wired only if setAccelerometerController was called before this method;
		// otherwise rotation is never updated.
		if(myAccelerometerController != null) {
			reflectRotation();
			myAccelerometerController.onParallaxRotationChange.add(onParallaxRotationChange);
		}
		
		Options.geti().onChange.add(onOptionsChange);

	}
	
	/**
	 * @GL thread
	 */
	final void glReflectOptions() {
		myYoStage.getClassicSky().cloudsBox.cumulusClouds.getAmelieController().setEnabled(OptionsGeneral.isFunEnabled());
		doReflectOptions();
	}
	
	protected abstract void doReflectOptions();

	/**
	 * Requires a non-null accelerometer controller. With parallax disabled the rotation is forced
	 * to 0,0 whatever the sensor reports.
	 */
	protected final void reflectRotation(){
		Point r = myAccelerometerController.getParallaxRotation();
		if (!myYoStage.isParallaxEnabled()) {
			myYoStage.setParallaxRotation(0,0);
		} else {
			myYoStage.setParallaxRotation(r.x, r.y);
		}
	}
		
	/**
	 * Counts nested sleep requests, and play resumes only when it falls to 0 or below. For
	 * example, two requests give 2, one release leaves 1 and still asleep, and the second release
	 * gives 0 and resumes play.
	 */
	private int mySleepCounter = 0;
	
	public void requestSleep() {
		// A negative count skips pausing. For example, at -1 a request only raises the count to 0,
		// and isSleep stays false.
		if(mySleepCounter >= 0){
			if (myYoStage != null) {
				myYoStage.setPlay(false);
			} else  {
				D.severe("YoStageController.requestSleep(), YoStage missing");
			}
		}
		mySleepCounter++;
		D.p("requestSleep(), mySleepCounter=" + mySleepCounter);
	}

	public boolean isSleep() {
		return mySleepCounter > 0;
	}

	public void releaseSleep() {
		// A call from another thread is only logged; the count still changes.
		if(myYoStage != null && Thread.currentThread() != myYoStage.thread ) {
			D.severeStackTrace("releaseSleep(), not GL thread");
		}
		mySleepCounter--;
		D.p("releaseSleep(), mySleepCounter=" + mySleepCounter);
		if(mySleepCounter <= 0){
			if (myYoStage != null) {
				myYoStage.setPlay(true);
			} else  {
				D.severe("YoStageController.releaseSleep(), YoStage missing");		
			}
		}
	}
	
	/**
	 * Moves the host-event listener from the previous landscape to the current one, so events from
	 * a replaced landscape stop arriving.
	 */
	private EventListener onLandscapeChange = new EventListener() {
		
		@Override
		public void onEvent(Event event) {
			if(myLandscape != null) {
				myLandscape.onHostEvent.remove(onLandscapeHostEvent);
			}
			myLandscape = myYoStage.getLandscape();
			if(myLandscape != null) {
				myLandscape.onHostEvent.add(onLandscapeHostEvent);
			}
		}
	};
	
	EventListener  onLandscapeHostEvent = new EventListener() {
		
		@Override
		public void onEvent(Event event) {
			LandscapeHostEvent e = (LandscapeHostEvent)event;
			D.p("onLandscapeHostEvent(), e.type=" + e.getType());
			Context context = myContext;
			if(context == null) return;
			// Only the "openAlarmClock" type is acted on; other types are just logged.
			if(RsUtil.equal(e.getType(), "openAlarmClock")) {
				if(D.debug) throw new RuntimeException("Artificial exception");
				
				Intent intent = new Intent(context, AlarmListActivity.class);
		        // clear top
		        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        // setFlags replaces the earlier value, so a non-Activity context gets only
		        // FLAG_ACTIVITY_NEW_TASK, which startActivity needs outside an Activity.
		        if(!(context instanceof Activity)){
		        	intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		        }
		        context.startActivity(intent);
			}
		}
	};
	/**
	 * Must be called before afterPreload for parallax listening to be attached.
	 */
	public void setAccelerometerController(AccelerometerController controller) {
		myAccelerometerController = controller;
	}
}
