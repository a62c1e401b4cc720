/*
 * Runs a live wallpaper engine's location, landscape, render mode, sound and shake handling,
 * moving work between the main thread and the engine's GL thread through small Runnable and
 * listener classes that hold the controller. Start-up must go in order: onGlContextReady builds
 * the view controller, afterPreload subscribes to options and widgets and queues onStart, onStart
 * subscribes to home's info and queues StartOnMainThread, and that marks the controller started
 * and queues FinishStartOnGlThread to fade out the wait screen. At most one location selection and
 * one landscape load are tracked, and a newer request cancels the older one. Many queued steps
 * check myIsDisposed, since dispose can run while they wait.
 */
package yo.wallpaper;

import android.opengl.GLSurfaceView;

import rs.lib.D;
import rs.lib.RsSystemContext;
import rs.lib.event.DeltaEvent;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.task.Task;
import rs.lib.task.TaskEvent;
import rs.lib.thread.IThreadController;
import rs.lib.thread.RsThreadManager;
import rs.lib.time.Moment;
import rs.lib.util.RsUtil;
import rs.lib.util.Timer;

import yo.app.view.UiSchemeController;
import yo.host.Host;
import yo.host.WidgetMomentChangeEvent;
import yo.host.controller.AccelerometerController;
import yo.host.controller.SelectLocationTask;
import yo.host.controller.WidgetSelectionController;
import yo.host.model.options.Options;
import yo.host.model.options.OptionsGeneral;
import yo.host.view.WaitScreenController;
import yo.host.view.YoStageController;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationDelta;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationManager;
import yo.lib.model.location.moment.MomentModel;
import yo.lib.model.weather.model.Weather;
import yo.lib.stage.YoStage;
import yo.lib.stage.landscape.Landscape;
import yo.lib.stage.landscape.LandscapeLoadTask;
import yo.lib.ui.screen.wait.WaitScreen;
import yo.wallpaper.model.WallpaperModel;
import yo.wallpaper.model.options.OptionsWallpaper;
import yo.wallpaper.view.WallpaperView;
import yo.wallpaper.view.WallpaperViewController;

public class WallpaperController {
	/**
	 * How long the wallpaper must stay paused before the reset timer ticks and resetToHome sends
	 * it back to home, live.
	 */
	private static final long RESET_TO_ASSIGNED_TIMEOUT_MS = 5000;
	/**
	 * The location info whose onChange this controller listens to; followLocationInfo swaps it and
	 * moves the listener along, and dispose detaches it.
	 */
	LocationInfo myLocationInfo;
	/**
	 * The selection running now, or null; onLocationSelectFinish clears it only when the finished
	 * task is still this one.
	 */
	SelectLocationTask mySelectLocationTask;
	private WallpaperViewController myViewController;
	/**
	 * The landscape load running now, or null; the finish listener clears it only when the
	 * finished task is still this one, so a cancelled older load cannot wipe a newer one.
	 */
	LandscapeLoadTask myLandscapeLoadTask;
	private UiSchemeController myUiSchemeController;
	private WallpaperBackgroundUpdateController myBackgroundUpdateController;
	WaitScreen.FinishCallback onScreenFadeIn = new ScreenFadeInCallback(this);
	private EventListener onLocationManagerChange = new LocationManagerChangeListener(this);
	private EventListener onLocationInfoChange = new LocationInfoChangeListener(this);
	private EventListener onWaitScreenStart = new WaitScreenStartListener(this);
	private EventListener onWaitScreenFinish = new WaitScreenFinishListener(this);
	private EventListener onLocationChange = new LocationChangeListener(this);
	private EventListener onOptionsChange = new OptionsChangeListener(this);
	private EventListener onWidgetSelectionChange = new WidgetSelectionChangeListener(this);
	private Task.OnFinishListener onLandscapeSelectionLoadFinish = new LandscapeSelectionLoadFinishListener(this);
	private EventListener onResetToAssignedTick = new ResetToAssignedTickListener(this);
	EventListener onShake = new ShakeListener(this);
	/**
	 * Set only by StartOnMainThread; until then onPause and onResume return at once, and
	 * updateRenderMode keeps continuous rendering.
	 */
	boolean myIsStarted = false;
	/**
	 * Set first in dispose and read by queued runnables and listeners, which may still run after
	 * dispose has detached them.
	 */
	boolean myIsDisposed = false;
	private Timer myResetToAssignedTimer;
	/**
	 * Starts true, so updateAnimationMode does nothing until the options turn dynamic mode off.
	 */
	private boolean myIsDynamicMode = true;
	Wallpaper.Engine myEngine;
	private AccelerometerController myAccelerometerController;
	
	public WallpaperController(Wallpaper.Engine engine) {
		myEngine = engine;
		myAccelerometerController = new AccelerometerController();
		
		// Reset timer, started in onPause and stopped in onResume; its tick listener queues
		// resetToHome on the GL thread.
		myResetToAssignedTimer = new Timer(RESET_TO_ASSIGNED_TIMEOUT_MS, 1);
		myResetToAssignedTimer.onTick.add(onResetToAssignedTick);
	}
	
	/**
	 * Builds both controllers together, which is why dispose guards them with one null check on
	 * myViewController.
	 */
	public void onGlContextReady() {
		myViewController = new WallpaperViewController(this);
		myBackgroundUpdateController = new WallpaperBackgroundUpdateController(this);
	}
	
	/**
	 * Sets the disposed flag before anything else so that runnables already queued on either
	 * thread bail out, then detaches each listener and cancels both pending tasks. The view
	 * controller may be null when the GL context never became ready.
	 */
	public void dispose() {
		myIsDisposed = true;
		if (myUiSchemeController != null) {
			myUiSchemeController.dispose();
		}
		
		WidgetSelectionController widgetSelectionController = Host.geti().getWidgetSelectionController();
		if (widgetSelectionController != null) {
			widgetSelectionController.onSelectionChange.remove(onWidgetSelectionChange);
		}
		
		Options.geti().onChange.remove(onOptionsChange);
		
		if (myViewController != null) {
			myViewController.dispose();
			// Paired with the view controller because onGlContextReady creates both at once.
			myBackgroundUpdateController.dispose();
		}
		
		myAccelerometerController.onShake.remove(onShake);
		myAccelerometerController.setPlay(false);
		
		if (mySelectLocationTask != null) {
			mySelectLocationTask.cancel();
			mySelectLocationTask = null;
		}
		
		if (myLandscapeLoadTask != null) {
			myLandscapeLoadTask.cancel();
			myLandscapeLoadTask = null;
		}
		
		Host.geti().getModel().getLocationManager().onChange.remove(onLocationManagerChange);
		
		if (myLocationInfo != null) {
			myLocationInfo.onChange.remove(onLocationInfoChange);
			myLocationInfo = null;
		}
		
		myResetToAssignedTimer.onTick.remove(onResetToAssignedTick);
		myResetToAssignedTimer.stop();
		myResetToAssignedTimer = null;
		
		WallpaperModel model = myEngine.getModel();
		if (model != null) {
		    // The model is null-checked since dispose can come before a model exists; the location
		    // listener was added in onStart.
		    model.getLocation().onChange.remove(onLocationChange);
		}
	}
	
	/**
	 * Needs onGlContextReady to have run, since it uses myViewController. It reflects options once
	 * before subscribing to further changes, starts the UI scheme controller on the view's stage,
	 * then queues onStart on the current thread's controller instead of calling it inline.
	 */
	public void afterPreload() {
        myViewController.afterPreload();
		reflectOptions();
		Options.geti().onChange.add(onOptionsChange);
		
		WidgetSelectionController widgetSelectionController = Host.geti().getWidgetSelectionController();
		if (widgetSelectionController != null) {
			widgetSelectionController.onSelectionChange.add(onWidgetSelectionChange);
		}
		
		WallpaperView view = myEngine.getView();
		myUiSchemeController = new UiSchemeController(view.getStage(), view.screen.yostage.getStageModel());
		myUiSchemeController.start();
		
		IThreadController threadController = RsThreadManager.getCurrentThreadController();
		// Applies pending deferred work before queueing onStart, so onStart sees a settled stage.
		threadController.getDeferrer().apply();
        threadController.queueEvent(new StartOnGlThread(this));
	}
	
	/**
	 * Runs on the GL thread, queued by afterPreload. It wires the wait screen events before
	 * starting the wait screen so the first start event already reaches updateRenderMode.
	 */
	final void onStart() {
	    if (myIsDisposed) return;
        WaitScreenController waitScreenController = myViewController.getWaitScreenController();
        waitScreenController.onStart.add(onWaitScreenStart);
        waitScreenController.onFinish.add(onWaitScreenFinish);
        waitScreenController.start();

		LocationManager locationManager = Host.geti().getModel().getLocationManager();
		// Home is resolved to a concrete id, so the listener sits on the info of the place home
		// stands for now.
		String homeVid = locationManager.resolveId(Location.ID_HOME);
		LocationInfo info = LocationInfoCollection.geti().get(homeVid);
		info.onChange.add(onLocationInfoChange);
		myLocationInfo = info;
		
		locationManager.onChange.add(onLocationManagerChange);
		myEngine.getModel().getLocation().onChange.add(onLocationChange);
		// The rest of the start needs the main thread, where the widget selection controller is
		// updated.
		RsSystemContext.geti().mainThreadController.queueEvent(new StartOnMainThread(this));
	}
	
	/**
	 * A pause before the start is ignored here; FinishStartOnGlThread puts the stage to sleep
	 * itself when it finds the engine paused.
	 */
	public void onPause() {
        if (!myIsStarted) return;
		myAccelerometerController.onShake.remove(onShake);
		myAccelerometerController.setPlay(false);

		// reset then start makes each pause wait the full timeout again, not the time left over
		// from an earlier pause.
		myResetToAssignedTimer.reset();
		myResetToAssignedTimer.start();
		updateSound();
		myEngine.glThreadController.queueEvent(new PauseOnGlThread(this));
	}
	
	/**
	 * Stops the reset timer, so a resume within the timeout keeps the location and moment the user
	 * was viewing.
	 */
	public void onResume() {
        if (!myIsStarted) return;
		myAccelerometerController.onShake.add(onShake);
		// Shake detection only runs in dynamic mode.
		myAccelerometerController.setPlay(OptionsWallpaper.isDynamicMode());
		myResetToAssignedTimer.stop();
		updateSound();
		myEngine.glThreadController.queueEvent(new ResumeOnGlThread(this));
	}
	
    /**
     * Called from afterPreload and from the options listener, which may be on another thread. The
     * GL part runs inline when the caller is already on the GL thread, else it is queued.
     */
    final void reflectOptions() {
        myAccelerometerController.setParallaxEnabled(OptionsWallpaper.isParallaxEnabled());
        updateSound();
        Runnable r = new ReflectOptionsOnGlThread(this);
        if (myEngine.glThreadController.getThread() == Thread.currentThread()) {
            r.run();
        } else {
            myEngine.glThreadController.queueEvent(r);
        }
    }
	
	/**
	 * Paused engines are muted: the option's volume is used only while the engine is not paused.
	 */
	public void updateSound() {
		float volume = OptionsWallpaper.getSoundVolume();
		if (myEngine.isPause()) volume = 0;
		myEngine.getSoundManager().setVolume(volume);
	}	
    
	/**
	 * Brings location and landscape back in line with home and the options. When the model's
	 * location is not home, a full location selection is queued and the landscape check is left to
	 * it. Otherwise the followed info is moved to home's current resolved id, and the landscape is
	 * reloaded when the stage's landscape id differs from the assigned one, which is the landscape
	 * set in the options or, without one, the landscape the host resolves for home.
	 */
	public void atomicResolveCurrentLocationAndLandscape(boolean preview) {
        String locationId = Location.ID_HOME;
        if (locationId == null) {
            D.severe("resolveCurrentLocationAndLandscape(), locationId is null, skipped");
            return;
        }
        // True when the model's location id differs from home, in which case the wallpaper is
        // switched to home.
        boolean isLocationSelected = !myEngine.getModel().getLocation().getLocationId().equals(locationId);
        if (isLocationSelected) {
            atomicSelectLocation(locationId, preview);
            return;
        }
        // The location follows home by itself, so a new home's info is listened to from here.
        if (myLocationInfo != null && !myLocationInfo.getId().equals(Host.geti().getModel().getLocationManager().resolveId(locationId))) {
            followLocationInfo(locationId);
        }
        
        // Id of the landscape the stage shows now, compared below with the assigned one.
        String selectedName = myEngine.getView().screen.yostage.getLandscape().info.getId();
        
        String assignedName = OptionsWallpaper.getSelectedLandscape();
        if (assignedName == null) {
            assignedName = Host.geti().getModel().getResolvedLandscapeStringForLocationId(locationId);
            if (assignedName == null) {
                D.severeStackTrace("WallpaperController, landscapeString is null, locationInfo...\n + " + myLocationInfo);                
            }
        } 
        
        // RsUtil.equal is used, so a null assigned name still counts as a difference and reaches
        // atomicSelectLandscape, which logs and skips it.
        boolean isCurrentLandscapeOld = !RsUtil.equal(selectedName, assignedName);
        if (isCurrentLandscapeOld) {
            atomicSelectLandscape(assignedName, false);
            return;
        }
    }

	
	/**
	 * Acts only when the dynamic-mode option differs from the cached flag. Turning dynamic off
	 * puts the stage to sleep and lets the background update controller play; turning it on wakes
	 * the stage and stops that controller. The render mode is decided again in both cases.
	 */
	final void updateAnimationMode() {
		boolean dynamicMode = OptionsWallpaper.isDynamicMode();
		
		if (myIsDynamicMode != dynamicMode) {
			myIsDynamicMode = dynamicMode;
			
			YoStageController controller = myEngine.getView().screen.getYoStageController();
			if (dynamicMode) {
				D.p("updateAnimationMode() before releaseSleep()");
				controller.releaseSleep();
			} else {
				D.p("updateAnimationMode() before requestSleep()");
				controller.requestSleep();
			}
			
			myBackgroundUpdateController.setPlay(!dynamicMode);
			updateRenderMode();
		}
	}
	
	/**
	 * Chooses on-demand rendering when started and either paused or in static mode with no wait
	 * screen running; otherwise frames render continuously. Example: started, not paused, dynamic
	 * mode off and wait screen idle gives RENDERMODE_WHEN_DIRTY, while the same state with the
	 * wait screen running stays continuous so its animation keeps drawing.
	 */
	final void updateRenderMode() {
		WaitScreenController waitScreenController = myViewController.getWaitScreenController();
		boolean wait = myIsStarted && (myEngine.isPause() || !myIsDynamicMode && !waitScreenController.isRunning());
		// Applies pending deferred work before the mode switch so the frame asked for below
		// reflects it.
		RsThreadManager.getCurrentThreadController().getDeferrer().apply();
		myEngine.setRenderMode(wait ? GLSurfaceView.RENDERMODE_WHEN_DIRTY : GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		// Asks for one frame so a switch to on-demand mode still shows the current state.
		myEngine.requestRender();
	}	
    
	/**
	 * Starts a location selection shown through the wait screen, with the preview flag passed on
	 * to it. The followed info is switched first, then the new task is added to the wait screen,
	 * and only then is any older task cancelled and replaced, so a newer selection always wins.
	 */
	public void atomicSelectLocation(String locationId, boolean preview) {
		if (locationId == null) {
			D.severe("atomicSelectLocation(), locationId=null, skipped");
			return;
		}
		if (mySelectLocationTask != null) {
			D.severe("WallpaperController.atomicSelectLocation() SelectLocationTask is running, locationId=" + locationId);			
		}
		followLocationInfo(locationId);
		WallpaperView view = myEngine.getView();
		final SelectLocationTask task = new SelectLocationTask(view.screen.yostage, locationId);
		// Only home uses the landscape chosen in the options; other locations keep the landscape
		// the task picks.
		if (Location.ID_HOME.equals(locationId)) {
			task.setLandscapeId(OptionsWallpaper.getSelectedLandscape());
		}
		
		myViewController.getWaitScreenController().addTask(task, preview);
		if (mySelectLocationTask != null) {
		    mySelectLocationTask.cancel();
		}
		mySelectLocationTask = task;
		// The finish callback clears mySelectLocationTask when this task is still the current one.
		task.onFinishCallback = new onLocationSelectFinish(this);
	}
	
	/**
	 * Moves the info listener from the old info to the info of the resolved id, so at most one
	 * info is listened to at a time.
	 */
	private void followLocationInfo(String locationId) {
		if (myLocationInfo != null) {
            myLocationInfo.onChange.remove(onLocationInfoChange);
        }
        String resolvedId = Host.geti().getModel().getLocationManager().resolveId(locationId);
		myLocationInfo = LocationInfoCollection.geti().get(resolvedId);
		myLocationInfo.onChange.add(onLocationInfoChange);
	}
	
	/**
	 * A request for the landscape already loading returns without restarting the load; a different
	 * request cancels the running load. A new load starts only when the stage does not already
	 * show the requested landscape, and it joins the wait screen only when one is running, so a
	 * background change does not bring up a wait screen.
	 */
	public void atomicSelectLandscape(String landscapeString, boolean fadeIn) {
	    if (landscapeString == null) {
	        D.severeStackTrace("atomicSelectLandscape(), landscapeString=null, skipped");
	        return;
	    }
	    if (myLandscapeLoadTask != null) {
	        if (RsUtil.equal(myLandscapeLoadTask.landscapeString, landscapeString)) {
	            //selecting same landscape
	            return;
	        }
	        D.severeStackTrace("WallpaperController.atomicSelectLandscape() myLandscapeLoadTask is running, task.landscapeString=" + myLandscapeLoadTask.landscapeString + ", requested landscapeString=" + landscapeString);          
	    }
	    if (myLandscapeLoadTask != null) {
	        myLandscapeLoadTask.cancel();
	        myLandscapeLoadTask = null;
	    }
	    
	    YoStage stage = myEngine.getView().screen.yostage;
        boolean changed = !RsUtil.equal(stage.getLandscape().info.getId(), landscapeString); 
        if (changed) {
            myLandscapeLoadTask = Host.geti().createLandscapeLoadTask(stage, landscapeString);
            myLandscapeLoadTask.onFinishCallback = onLandscapeSelectionLoadFinish;
            myLandscapeLoadTask.start();
            // The load was already started above; adding it to a running wait screen only makes
            // that screen wait for it, with the fadeIn flag.
            if (myViewController.getWaitScreenController().isRunning()) {
                myViewController.getWaitScreenController().addTask(myLandscapeLoadTask, fadeIn);
            }
        }
	}
	
	/**
	 * Runs on the GL thread when the reset timer ticks. The moment goes live and is applied even
	 * when the location is already home; a location selection starts only when the model's
	 * location id is not home, and the widgets are told about home and the moment on the main
	 * thread.
	 */
	final void resetToHome() {
		WallpaperModel model = myEngine.getModel();
		String locationId = model.getLocation().getLocationId();
		final boolean localChange;
		localChange = !RsUtil.equal(Location.ID_HOME, locationId);
		Moment moment = model.getMomentModel().moment;
		moment.goLive();
		moment.apply();
		if (localChange) {
            atomicSelectLocation(Location.ID_HOME, false);
        }
		RsSystemContext.geti().mainThreadController.queueEvent(new TellWidgetsHomeOnMainThread(this, moment));
	}
	
    public WallpaperViewController getViewController() {
        return myViewController;
    }
    
    public Wallpaper.Engine getEngine() {
        return myEngine;
    }
	
	public AccelerometerController getAccelerometerController() {
		return myAccelerometerController;
	}

	/**
	 * The start step that afterPreload queues on the GL thread.
	 */
	static class StartOnGlThread implements Runnable {
		final WallpaperController controller;

		StartOnGlThread(WallpaperController controller) {
			this.controller = controller;
		}

		@Override
		public void run() {
			controller.onStart();
		}
	}

	/**
	 * The launch wait screen has faded out: the render mode may now drop to rendering on demand.
	 */
	static class ScreenFadeInCallback implements WaitScreen.FinishCallback {
		final WallpaperController controller;

		ScreenFadeInCallback(WallpaperController controller) {
			this.controller = controller;
		}

		@Override
		public void onFinish(boolean success) {
			if (controller.myIsDisposed) return;
			controller.updateRenderMode();
		}
	}

	/**
	 * Main-thread part of the start: passes the wallpaper's location and moment to the widget
	 * selection controller, marks the controller started, and hands the pause state read here on
	 * to the GL-thread part, so both parts act on the same reading.
	 */
	static class StartOnMainThread
		implements Runnable
	{
		final WallpaperController controller;

		StartOnMainThread(WallpaperController controller)
		{
			this.controller = controller;
		}

		public void run()
		{
			if (this.controller.myIsDisposed) {
				return;
			}
			String locationId = this.controller.myEngine.getModel().getLocation().getLocationId();
			Moment moment = this.controller.myEngine.getModel().getMomentModel().moment;
			WidgetSelectionController widgetSelectionController = Host.geti().getWidgetSelectionController();
			if (widgetSelectionController != null) {
				widgetSelectionController.setSelection(locationId, moment);
			}
			this.controller.myIsStarted = true;
			Boolean paused = this.controller.myEngine.isPause();
			// A resume that came before the start (onResume skipped it) starts the accelerometer now.
			if (!paused) {
				this.controller.getAccelerometerController().onShake.add(this.controller.onShake);
				this.controller.getAccelerometerController().setPlay(OptionsWallpaper.isDynamicMode());
			}

			this.controller.myEngine.glThreadController.queueEvent(new FinishStartOnGlThread(this, paused));
		}
	}

	/**
	 * The GL-thread part of the start: a pause that came before the start (onPause skipped it) puts
	 * the stage to sleep now, and the launch wait screen fades out, uncovering the landscape.
	 */
	static class FinishStartOnGlThread implements Runnable {
		final StartOnMainThread parent;
		final Boolean paused;

		FinishStartOnGlThread(StartOnMainThread o, Boolean paused) {
			parent = o;
			this.paused = paused;
		}

		@Override
		public void run() {
			WallpaperController controller = parent.controller;
			if (controller.myIsDisposed) return;
			if (paused) {
				controller.myEngine.getView().screen.getYoStageController().requestSleep();
			}
			controller.getViewController().getWaitScreenController().getView().fadeOut(controller.onScreenFadeIn);
		}
	}

	/**
	 * The GL-thread part of a pause: the stage sleeps and frames are drawn only on demand.
	 */
	static class PauseOnGlThread implements Runnable {
		final WallpaperController controller;

		PauseOnGlThread(WallpaperController controller) {
			this.controller = controller;
		}

		@Override
		public void run() {
			if (controller.myIsDisposed) return;
			controller.myEngine.getView().screen.getYoStageController().requestSleep();
			controller.updateRenderMode();
		}
	}

	/**
	 * The GL-thread part of a resume: the stage wakes up and the render mode follows the options
	 * again.
	 */
	static class ResumeOnGlThread implements Runnable {
		final WallpaperController controller;

		ResumeOnGlThread(WallpaperController controller) {
			this.controller = controller;
		}

		@Override
		public void run() {
			if (controller.myIsDisposed) return;
			controller.myEngine.getView().screen.getYoStageController().releaseSleep();
			controller.updateRenderMode();
		}
	}

	/**
	 * The location manager changed (on the main thread): location and landscape are resolved again
	 * on the GL thread.
	 */
	static class LocationManagerChangeListener implements EventListener {
		final WallpaperController controller;

		LocationManagerChangeListener(WallpaperController controller) {
			this.controller = controller;
		}

		@Override
		public void onEvent(Event event) {
			if (controller.myIsDisposed) return;
			controller.myEngine.glThreadController.queueEvent(new ResolveLocationOnGlThread(this));
		}
	}

	/**
	 * Runs atomicResolveCurrentLocationAndLandscape on the GL thread after a location manager
	 * change, without preview.
	 */
	static class ResolveLocationOnGlThread implements Runnable {
		final LocationManagerChangeListener parent;

		ResolveLocationOnGlThread(LocationManagerChangeListener o) {
			parent = o;
		}

		@Override
		public void run() {
			this.parent.controller.atomicResolveCurrentLocationAndLandscape(false);
		}
	}

	/**
	 * Home's location info changed, e.g. its landscape: the landscape is checked again on the GL
	 * thread.
	 */
	static class LocationInfoChangeListener implements EventListener {
		final WallpaperController controller;

		LocationInfoChangeListener(WallpaperController controller) {
			this.controller = controller;
		}

		@Override
		public void onEvent(Event event) {
			if (controller.myIsDisposed) return;
			controller.myEngine.glThreadController.queueEvent(new CheckLandscapeOnGlThread(this));
		}
	}

	/**
	 * Picks the assigned landscape from the options, then from the followed info, then a fixed
	 * default id, and selects it when it differs from the stage's current landscape. Unlike
	 * atomicResolveCurrentLocationAndLandscape, it never changes the location.
	 */
	static class CheckLandscapeOnGlThread implements Runnable {
		final LocationInfoChangeListener parent;

		CheckLandscapeOnGlThread(LocationInfoChangeListener wallpapercontroller$7) {
			parent = wallpapercontroller$7;
		}

		@Override
		public void run() {
			String selectedName = this.parent.controller.myEngine.getView().screen.yostage.getLandscape().info
					.getId();
			String assignedName = OptionsWallpaper.getSelectedLandscape();
			if (assignedName == null) assignedName = this.parent.controller.myLocationInfo.getLandscape();
			if (assignedName == null) assignedName = "com.yowindow.village";

			if (!RsUtil.equal(selectedName, assignedName)) {
				this.parent.controller.atomicSelectLandscape(assignedName, false);
				return;
			}

		}
	}

	/**
	 * A wait screen run started: the render mode is decided again.
	 */
	static class WaitScreenStartListener implements EventListener {
		final WallpaperController controller;

		WaitScreenStartListener(WallpaperController controller) {
			this.controller = controller;
		}

		@Override
		public void onEvent(Event event) {
			if (controller.myIsDisposed) return;
			controller.updateRenderMode();
		}
	}

	/**
	 * The wait screen run is over: the render mode is decided again.
	 */
	static class WaitScreenFinishListener implements EventListener {
		final WallpaperController controller;

		WaitScreenFinishListener(WallpaperController controller) {
			this.controller = controller;
		}

		@Override
		public void onEvent(Event event) {
			if (controller.myIsDisposed) return;
			controller.updateRenderMode();
		}
	}

	/**
	 * Listens to the model's location; only a delta with the home flag set leads to resolving
	 * location and landscape again, and other changes are ignored.
	 */
	static class LocationChangeListener implements EventListener {
		final WallpaperController controller;

		LocationChangeListener(WallpaperController controller) {
			this.controller = controller;
		}

		@Override
		public void onEvent(Event event) {
			if (controller.myIsDisposed) return;
			LocationDelta delta = (LocationDelta) ((DeltaEvent) event).delta;
			if (delta.home) controller.atomicResolveCurrentLocationAndLandscape(false);
		}
	}

	/**
	 * The options changed: the wallpaper's options are reflected again.
	 */
	static class OptionsChangeListener implements EventListener {
		final WallpaperController controller;

		OptionsChangeListener(WallpaperController controller) {
			this.controller = controller;
		}

		@Override
		public void onEvent(Event event) {
			if (controller.myIsDisposed) return;
			controller.reflectOptions();
		}
	}

	/**
	 * The widgets' selection changed: the wallpaper takes the selected location and moment on the GL
	 * thread.
	 */
	static class WidgetSelectionChangeListener implements EventListener {
		final WallpaperController controller;

		WidgetSelectionChangeListener(WallpaperController controller) {
			this.controller = controller;
		}

		@Override
		public void onEvent(Event event) {
			if (controller.myIsDisposed) return;
			controller.myEngine.glThreadController.queueEvent(new TakeWidgetSelectionOnGlThread(this, (WidgetMomentChangeEvent) event));
		}
	}

	/**
	 * Copies the widgets' moment into the wallpaper's moment model on every event, then selects
	 * the event's location unless it already matches the model's location id or its resolved id.
	 * Example: a wallpaper at home whose resolved id equals the event's id keeps its location and
	 * only takes the moment.
	 */
	static class TakeWidgetSelectionOnGlThread implements Runnable {
		final WidgetSelectionChangeListener parent;
		final WidgetMomentChangeEvent event;

		TakeWidgetSelectionOnGlThread(WidgetSelectionChangeListener o, WidgetMomentChangeEvent event) {
			parent = o;
			this.event = event;
		}

		@Override
		public void run() {
			WallpaperModel model = this.parent.controller.myEngine.getModel();
			MomentModel momentModel = model.getMomentModel();
			// All moment parts are invalidated before apply so the whole moment is recomputed from
			// the assigned value.
			momentModel.moment.assign(this.event.moment);
			momentModel.invalidateAll();
			momentModel.apply();

			Location location = model.getLocation();

			boolean localSelect = RsUtil.equal(location.getLocationId(), this.event.locationId);
			boolean resolvedSelect = RsUtil.equal(location.getResolvedId(), this.event.locationId);
			if (localSelect || resolvedSelect) {
				return;
			}
			if (this.parent.controller.mySelectLocationTask != null) {
				this.parent.controller.mySelectLocationTask.cancel();
			}
			this.parent.controller.atomicSelectLocation(this.event.locationId, false);
		}
	}

	/**
	 * GL-thread part of reflectOptions: invalidates the screen, resolves location and landscape
	 * again, and updates the animation mode, in that order.
	 */
	static class ReflectOptionsOnGlThread implements Runnable {
		final WallpaperController controller;

		ReflectOptionsOnGlThread(WallpaperController controller) {
			this.controller = controller;
		}

		@Override
		public void run() {
			if (controller.myIsDisposed) return;
			controller.myEngine.getView().screen.invalidate();
			controller.atomicResolveCurrentLocationAndLandscape(false);
			controller.updateAnimationMode();
		}
	}

	/**
	 * A landscape load of atomicSelectLandscape is over (on the main thread, where loads finish): the
	 * loaded landscape is shown on the GL thread. A cancelled or failed load keeps the landscape
	 * shown.
	 */
	static class LandscapeSelectionLoadFinishListener implements Task.OnFinishListener {
		final WallpaperController controller;

		LandscapeSelectionLoadFinishListener(WallpaperController controller) {
			this.controller = controller;
		}

		@Override
		public void onFinish(TaskEvent event) {
			final LandscapeLoadTask task = (LandscapeLoadTask) event.getTask();
			if (task == controller.myLandscapeLoadTask) {
				controller.myLandscapeLoadTask = null;
			}
			if (controller.myIsDisposed || task.isCancelled() || task.getError() != null) return;
			// The landscape is put on the stage on the GL thread, and the disposed flag is checked
			// again there since dispose may run between queueing and running.
			controller.myEngine.glThreadController.queueEvent(new Runnable() {
				@Override
				public void run() {
					if (controller.myIsDisposed) return;
					controller.myEngine.getView().screen.yostage.selectLandscape(task.landscape);
					controller.myEngine.glThreadController.getDeferrer().apply();
				}
			});
		}
	}

	/**
	 * The reset timer ticked (on the main thread) after a long enough pause: the wallpaper goes back
	 * to home, live, on the GL thread.
	 */
	static class ResetToAssignedTickListener implements EventListener, Runnable {
		final WallpaperController controller;

		ResetToAssignedTickListener(WallpaperController controller) {
			this.controller = controller;
		}

		@Override
		public void onEvent(Event event) {
			if (controller.myIsDisposed) return;
			controller.myEngine.glThreadController.queueEvent(this);
		}

		@Override
		public void run() {
			if (controller.myIsDisposed) return;
			controller.resetToHome();
		}
	}

	/**
	 * Tells the widgets on the main thread that the wallpaper went back to home, with the moment
	 * resetToHome made live.
	 */
	static class TellWidgetsHomeOnMainThread implements Runnable {
		final WallpaperController controller;
		final Moment moment;

		TellWidgetsHomeOnMainThread(WallpaperController controller, Moment moment) {
			this.controller = controller;
			this.moment = moment;
		}

		@Override
		public void run() {
			WidgetSelectionController wctl = Host.geti().getWidgetSelectionController();
			if (wctl != null) {
				wctl.setSelection(Location.ID_HOME, moment);
			}
		}
	}

	/**
	 * A shake of the device plays the landscape's special event "amelie" on the GL thread, when fun
	 * is on and the sky is clear enough.
	 */
	static class ShakeListener implements EventListener {
		final WallpaperController controller;

		ShakeListener(WallpaperController controller) {
			this.controller = controller;
		}

		@Override
		public void onEvent(Event event) {
			D.p("WallpaperController.onShake()");
			controller.myEngine.glThreadController.queueEvent(new Runnable() {
				@Override
				public void run() {
					if (controller.myIsDisposed || !OptionsGeneral.isFunEnabled()) return;
					Weather weather = controller.myEngine.getModel().getMomentModel().weather;
					Landscape landscape = controller.myEngine.getView().screen.yostage.getLandscape();
					String clouds = weather.sky.clouds.getValue();
					// Only these three cloud values allow the special event; any other value,
					// including null, does nothing.
					if (RsUtil.equal(clouds, "fair") || RsUtil.equal(clouds, "partlyCloudy") || RsUtil.equal(clouds, "mostlyCloudy")) {
						landscape.specialEvent("amelie");
					}
				}
			});
		}
	}

	/**
	 * Clears the current selection only when the finished task is still it, so a cancelled older
	 * task cannot clear a newer one; after a successful selection it applies pending deferred work
	 * on the GL thread controller.
	 */
	static class onLocationSelectFinish implements Task.OnFinishListener {
		final WallpaperController controller;

		onLocationSelectFinish(WallpaperController controller) {
			this.controller = controller;
		}

		@Override
		public void onFinish(TaskEvent event) {
			SelectLocationTask task = (SelectLocationTask) event.getTask();
			if (task == controller.mySelectLocationTask) {
				controller.mySelectLocationTask = null;
			}
			if (task.isCancelled() || task.getError() != null) return;

			controller.myEngine.glThreadController.getDeferrer().apply();
		}
	}
}
