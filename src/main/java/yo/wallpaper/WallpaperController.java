package yo.wallpaper;

import android.opengl.GLSurfaceView;

import rs.lib.D;
import rs.lib.RsSystemContext;
import rs.lib.event.EventListener;
import rs.lib.task.Task;
import rs.lib.thread.IThreadController;
import rs.lib.thread.RsThreadManager;
import rs.lib.time.Moment;
import rs.lib.util.RsUtil;
import rs.lib.util.Timer;

import yo.app.view.UiSchemeController;
import yo.host.Host;
import yo.host.controller.AccelerometerController;
import yo.host.controller.SelectLocationTask;
import yo.host.controller.WidgetSelectionController;
import yo.host.model.options.Options;
import yo.host.view.WaitScreenController;
import yo.host.view.YoStageController;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationManager;
import yo.lib.stage.YoStage;
import yo.lib.stage.landscape.LandscapeLoadTask;
import yo.lib.ui.screen.wait.WaitScreen;
import yo.wallpaper.model.WallpaperModel;
import yo.wallpaper.model.options.OptionsWallpaper;
import yo.wallpaper.view.WallpaperView;
import yo.wallpaper.view.WallpaperViewController;

/**
 * Drives one live wallpaper engine: keeps the shown location and landscape in step with options,
 * the location manager and widget selection. Listeners are added in afterPreload/onStart and
 * removed in dispose.
 */
public class WallpaperController {
	/**
	 * After the wallpaper stays paused this long, the reset timer ticks once and the wallpaper
	 * goes back to home.
	 */
	private static final long RESET_TO_ASSIGNED_TIMEOUT_MS = 5000;
	LocationInfo myLocationInfo;
	SelectLocationTask mySelectLocationTask;
	private WallpaperViewController myViewController;
	LandscapeLoadTask myLandscapeLoadTask;
	private UiSchemeController myUiSchemeController;
	private WallpaperBackgroundUpdateController myBackgroundUpdateController;
	WaitScreen.FinishCallback onScreenFadeIn = new WallpaperController$2(this);
	private EventListener onLocationManagerChange = new WallpaperController$6(this);
	private EventListener onLocationInfoChange = new WallpaperController$7(this);
	private EventListener onWaitScreenStart = new WallpaperController$8(this);
	private EventListener onWaitScreenFinish = new WallpaperController$9(this);
	private EventListener onLocationChange = new WallpaperController$10(this);
	private EventListener onOptionsChange = new WallpaperController$11(this);
	private EventListener onWidgetSelectionChange = new WallpaperController$12(this);
	private Task.OnFinishListener onLandscapeSelectionLoadFinish = new WallpaperController$14(this);
	private EventListener onResetToAssignedTick = new WallpaperController$15(this);
	EventListener onShake = new WallpaperController$17(this);
	/**
	 * Set only once the main-thread start step has run; until then onPause/onResume do nothing and
	 * updateRenderMode keeps continuous rendering.
	 */
	boolean myIsStarted = false;
	/**
	 * Checked by queued runnables and listeners, since they may run after dispose.
	 */
	boolean myIsDisposed = false;
	private Timer myResetToAssignedTimer;
	/**
	 * Starts true so the first updateAnimationMode acts only when options ask for static mode.
	 */
	private boolean myIsDynamicMode = true;
	Wallpaper.Engine myEngine;
	private AccelerometerController myAccelerometerController;
	
	public WallpaperController(Wallpaper.Engine engine) {
		myEngine = engine;
		myAccelerometerController = new AccelerometerController();
		
		// Repeat count 1: a single tick per start.
		myResetToAssignedTimer = new Timer(RESET_TO_ASSIGNED_TIMEOUT_MS, 1);
		myResetToAssignedTimer.onTick.add(onResetToAssignedTick);
	}
	
	public void onGlContextReady() {
		myViewController = new WallpaperViewController(this);
		myBackgroundUpdateController = new WallpaperBackgroundUpdateController(this);
	}
	
	/**
	 * Every step here must tolerate a partial start: the view controller exists only after
	 * onGlContextReady, and the location info exists only after onStart.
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
		
		// The background update controller is created together with the view controller, so one
		// null check covers both.
		if (myViewController != null) {
			myViewController.dispose();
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
		// Nulled, so any onPause/onResume after dispose would throw; myIsDisposed must be checked
		// first.
		myResetToAssignedTimer = null;
		
		WallpaperModel model = myEngine.getModel();
		if (model != null) {
		    model.getLocation().onChange.remove(onLocationChange);
		}
	}
	
	/**
	 * Must run after onGlContextReady, because myViewController is used without a null check.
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
		// Pending deferred changes are applied before the start step is queued, so onStart sees
		// the applied state.
		threadController.getDeferrer().apply();
        threadController.queueEvent(new WallpaperController$1(this));
	}
	
	final void onStart() {
	    // onStart is queued, so dispose can run before it.
	    if (myIsDisposed) return;
        WaitScreenController waitScreenController = myViewController.getWaitScreenController();
        waitScreenController.onStart.add(onWaitScreenStart);
        waitScreenController.onFinish.add(onWaitScreenFinish);
        waitScreenController.start();

		LocationManager locationManager = Host.geti().getModel().getLocationManager();
		String homeVid = locationManager.resolveId(Location.ID_HOME);
		// Home is resolved to its concrete id first, so the listener is attached to the real
		// location's info.
		LocationInfo info = LocationInfoCollection.geti().get(homeVid);
		info.onChange.add(onLocationInfoChange);
		myLocationInfo = info;
		
		locationManager.onChange.add(onLocationManagerChange);
		myEngine.getModel().getLocation().onChange.add(onLocationChange);
		// Widget selection and myIsStarted are set on the main thread; render work then goes back
		// to the GL thread.
		RsSystemContext.geti().mainThreadController.queueEvent(new WallpaperController$3(this));
	}
	
	public void onPause() {
        if (!myIsStarted) return;
		myAccelerometerController.onShake.remove(onShake);
		myAccelerometerController.setPlay(false);

		// reset before start, so every pause waits the full timeout again.
		myResetToAssignedTimer.reset();
		myResetToAssignedTimer.start();
		updateSound();
		myEngine.glThreadController.queueEvent(new WallpaperController$4(this));
	}
	
	public void onResume() {
        if (!myIsStarted) return;
		myAccelerometerController.onShake.add(onShake);
		myAccelerometerController.setPlay(OptionsWallpaper.isDynamicMode());
		myResetToAssignedTimer.stop();
		updateSound();
		myEngine.glThreadController.queueEvent(new WallpaperController$5(this));
	}
	
    final void reflectOptions() {
        myAccelerometerController.setParallaxEnabled(OptionsWallpaper.isParallaxEnabled());
        updateSound();
        Runnable r = new WallpaperController$13(this);
        // Runs at once on the GL thread, otherwise it is queued, because the stage may be touched
        // only there.
        if (myEngine.glThreadController.getThread() == Thread.currentThread()) {
            r.run();
        } else {
            myEngine.glThreadController.queueEvent(r);
        }
    }
	
	public void updateSound() {
		float volume = OptionsWallpaper.getSoundVolume();
		// A paused engine is always silent, whatever the volume option.
		if (myEngine.isPause()) volume = 0;
		myEngine.getSoundManager().setVolume(volume);
	}	
    
	/**
	 * Does at most one step per call: change the location first; the landscape is checked only
	 * once the location already matches.
	 */
	public void atomicResolveCurrentLocationAndLandscape(boolean preview) {
        String locationId = Location.ID_HOME;
        if (locationId == null) {
            D.severe("resolveCurrentLocationAndLandscape(), locationId is null, skipped");
            return;
        }
        // Despite the name, true means the current location differs from home, so a switch is
        // needed.
        boolean isLocationSelected = !myEngine.getModel().getLocation().getLocationId().equals(locationId);
        if (isLocationSelected) {
            atomicSelectLocation(locationId, preview);
            return;
        }
        // The location follows home by itself, so a new home's info is listened to from here.
        if (myLocationInfo != null && !myLocationInfo.getId().equals(Host.geti().getModel().getLocationManager().resolveId(locationId))) {
            followLocationInfo(locationId);
        }
        
        String selectedName = myEngine.getView().screen.yostage.getLandscape().info.getId();
        
        String assignedName = OptionsWallpaper.getSelectedLandscape();
        if (assignedName == null) {
            assignedName = Host.geti().getModel().getResolvedLandscapeStringForLocationId(locationId);
            if (assignedName == null) {
                // Only logs; the null name still goes to atomicSelectLandscape, which then skips.
                D.severeStackTrace("WallpaperController, landscapeString is null, locationInfo...\n + " + myLocationInfo);                
            }
        } 
        
        boolean isCurrentLandscapeOld = !RsUtil.equal(selectedName, assignedName);
        if (isCurrentLandscapeOld) {
            atomicSelectLandscape(assignedName, false);
            return;
        }
    }

	
	final void updateAnimationMode() {
		boolean dynamicMode = OptionsWallpaper.isDynamicMode();
		
		// Acts only on a change, so repeated option events do not request or release sleep twice.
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
	
	final void updateRenderMode() {
		WaitScreenController waitScreenController = myViewController.getWaitScreenController();
		// Render on demand only when started and either paused or static with no wait screen
		// showing; otherwise render continuously.
		boolean wait = myIsStarted && (myEngine.isPause() || !myIsDynamicMode && !waitScreenController.isRunning());
		RsThreadManager.getCurrentThreadController().getDeferrer().apply();
		myEngine.setRenderMode(wait ? GLSurfaceView.RENDERMODE_WHEN_DIRTY : GLSurfaceView.RENDERMODE_CONTINUOUSLY);
		myEngine.requestRender();
	}	
    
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
		// The unresolved id is passed on, so the task resolves home itself.
		final SelectLocationTask task = new SelectLocationTask(view.screen.yostage, locationId);
		if (Location.ID_HOME.equals(locationId)) {
			task.setLandscapeId(OptionsWallpaper.getSelectedLandscape());
		}
		
		// The new task is queued on the wait screen before the old one is cancelled.
		myViewController.getWaitScreenController().addTask(task, preview);
		if (mySelectLocationTask != null) {
		    mySelectLocationTask.cancel();
		}
		mySelectLocationTask = task;
		// The finish callback is attached after addTask; the task is assumed not to finish in
		// between.
		task.onFinishCallback = new WallpaperController$onLocationSelectFinish(this);
	}
	
	private void followLocationInfo(String locationId) {
		if (myLocationInfo != null) {
            myLocationInfo.onChange.remove(onLocationInfoChange);
        }
        String resolvedId = Host.geti().getModel().getLocationManager().resolveId(locationId);
		myLocationInfo = LocationInfoCollection.geti().get(resolvedId);
		myLocationInfo.onChange.add(onLocationInfoChange);
	}
	
	public void atomicSelectLandscape(String landscapeString, boolean fadeIn) {
	    if (landscapeString == null) {
	        D.severeStackTrace("atomicSelectLandscape(), landscapeString=null, skipped");
	        return;
	    }
	    if (myLandscapeLoadTask != null) {
	        // A load for the same landscape is already running, so it is left alone.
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
        // A load starts only when the stage shows a different landscape. A load cancelled above is
        // not restarted if the stage already shows the requested one.
        boolean changed = !RsUtil.equal(stage.getLandscape().info.getId(), landscapeString); 
        if (changed) {
            myLandscapeLoadTask = Host.geti().createLandscapeLoadTask(stage, landscapeString);
            myLandscapeLoadTask.onFinishCallback = onLandscapeSelectionLoadFinish;
            myLandscapeLoadTask.start();
            // Joins the wait screen only when it is already running; otherwise the load runs
            // without a wait screen.
            if (myViewController.getWaitScreenController().isRunning()) {
                myViewController.getWaitScreenController().addTask(myLandscapeLoadTask, fadeIn);
            }
        }
	}
	
	final void resetToHome() {
		WallpaperModel model = myEngine.getModel();
		String locationId = model.getLocation().getLocationId();
		final boolean localChange;
		localChange = !RsUtil.equal(Location.ID_HOME, locationId);
		Moment moment = model.getMomentModel().moment;
		// Home always shows live time, even when the location already is home.
		moment.goLive();
		moment.apply();
		if (localChange) {
            atomicSelectLocation(Location.ID_HOME, false);
        }
		// Widget selection is updated on the main thread.
		RsSystemContext.geti().mainThreadController.queueEvent(new WallpaperController$16(this, moment));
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
}
