/*
 * Drives one app instance through construction, preload, the first frame, lifecycle changes and
 * disposal, coordinating the main thread, the GL thread and the renderer's after-draw queue.
 * preload() builds a composite task from several parts: GL surface creation, location detection,
 * the launch landscape, the host preload and, once the surface exists, the UI, tutorial and core
 * texture loads. GlSurfaceCreatedListener creates the model, stage and wait screen when the
 * surface appears. When the composite finishes, afterPreload() runs after a draw, checks the core
 * resources and calls start(), which fades the wait screen out two draws later. dispose() sets
 * myIsDisposing first, so queued steps that check it return early.
 */
package yo.app;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.analytics.d_2;
import com.google.android.gms.common.b_2;

import rs.lib.D;
import rs.lib.DeviceProfile;
import rs.lib.RsSystemContext;
import rs.lib.controls.UiManager;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.pixi.BaseTextureLoadTask;
import rs.lib.pixi.PixiRenderer;
import rs.lib.pixi.Stage;
import rs.lib.pixi.TextureManager;
import rs.lib.sound.RsSoundManager;
import rs.lib.task.CompositeTask;
import rs.lib.task.ManualTask;
import rs.lib.task.RunnableTask;
import rs.lib.task.Task;
import rs.lib.task.TaskEvent;
import rs.lib.texture.TextureAtlas;
import rs.lib.texture.TextureAtlasLoadTask;
import rs.lib.thread.AbstractGLThreadController;
import rs.lib.thread.RsThreadManager;
import rs.lib.util.RsAndroidUtil;
import rs.lib.util.RsUtil;
import rs.lib.util.Timer;

import yo.app.activity.AppActivity;
import yo.app.model.AppModel;
import yo.app.videoCapture.DaySwipeScript;
import yo.app.view.AppController;
import yo.app.view.AppGLSurfaceView;
import yo.app.view.AppMomentController;
import yo.app.view.AppView;
import yo.app.view.ads.BannerController;
import yo.app.view.ads.InterstitialController;
import yo.host.Host;
import yo.host.HostPreloadTask;
import yo.host.UiPreloadTask;
import yo.host.controller.AccelerometerController;
import yo.host.controller.SelectLocationTask;
import yo.host.model.HostModel;
import yo.host.model.options.Options;
import yo.host.model.options.OptionsGeneral;
import yo.host.view.YoTheme;
import yo.lib.YoLibrary;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;
import yo.lib.model.location.LocationManager;
import yo.lib.model.location.ServerLocationInfoLoadTask;
import yo.lib.model.location.ServerLocationInfoRequest;
import yo.lib.model.location.geo.GeoLocationInfo;
import yo.lib.model.location.geo.GeoLocationMonitor;
import yo.lib.model.location.geo.GeoLocationRequestTask;
import yo.lib.model.location.weather.LocationWeather;
import yo.lib.stage.YoStage;
import yo.lib.stage.landscape.LandscapeLoadTask;
import yo.lib.ui.screen.wait.ProgressWaitPage;
import yo.lib.ui.screen.wait.WaitScreen;
import yo.tv.TvFragment;

/**
 * The helper classes in this package read and write the package-private fields below directly, so
 * those fields form their shared state with this class.
 */
@SuppressLint("RtlHardcoded")
public class App {
    /**
     * When true, the first updateWeather() call also starts a loop that reloads current weather
     * every 5000 ms on the GL thread.
     */
    public static boolean DEBUG_AUTO_RELOAD = false;
    /**
     * Period of the reset-to-home timer, 120000 ms; each tick selects the home location.
     */
    public static final long RESET_TO_HOME_TIMEOUT_MS = 2 * 60 * 1000; // 2 min.
    /**
     * After 60000 ms the reset-to-live timer ticks and the moment controller returns to live time.
     */
    private static final long RESET_TO_LIVE_TIMEOUT_MS = 60 * 1000; // 60 sec.

    /**
     * Assigned by GlSurfaceCreatedListener from the GL view, so it stays null until the surface
     * exists; code that runs earlier either checks it or is only reached after that point.
     */
    public AbstractGLThreadController glThreadController;
    /**
     * Load started for the launch location during preload; separate from myLandscapeLoadTask,
     * which holds a later user selection.
     */
    public LandscapeLoadTask landscapeLoadTask;
    /**
     * Set only when the tutorial atlas was queued for preload; dispose() frees its atlas.
     */
    public TextureAtlasLoadTask tutorialAtlasTask;
    /**
     * Dispatched on the main thread after the draw that first shows the progress page.
     */
    public Signal onAfterLaunchWaitScreenShown = new Signal();
    /**
     * Dispatched on the main thread from start(), after the accelerometer and shake listener are
     * set up.
     */
    public Signal onAfterStart = new Signal();
    /**
     * Pending landscape selection; atomicSelectLandscape compares requests against its
     * landscapeString, and its finish listener clears it.
     */
    LandscapeLoadTask myLandscapeLoadTask;
    protected Context myContext;
    /**
     * Starts true and changes only in onResume()/onPause(); stopContent pauses the GL view only
     * while this is still true.
     */
    protected boolean myIsPaused = true;
    EventListener onGLSurfaceCreated = new GlSurfaceCreatedListener(this);
    AppView myView;
    AppController myController;
    AppModel myModel;
    AppMomentController myMomentController;
    YoStage myYoStage;
    /**
     * Self-reposting debug reload; non-null means the loop has already been started.
     */
    Runnable myDebugAutoUpdateRunnable;
    public Signal onPauseSignal = new Signal();
    public Signal onResumeSignal = new Signal();
    public Signal onNativeUiOpen = new Signal();
    public Signal onNativeUiClose = new Signal();
    public Signal onAdTapped = new Signal();
    protected AppActivity myAppActivity;
    protected TvFragment myTvFragment;
    YoLibrary myYoLib;
    /**
     * Set first in dispose(); callbacks and queued runnables test it because they may still run
     * after teardown has begun.
     */
    boolean myIsDisposing = false;
    private long myStartMs;
    /**
     * True from preload() until afterPreload(); while true, onStart/onStop only record myIsStopped
     * and leave content alone.
     */
    private boolean myIsPreloading = false;
    /**
     * Starts true; afterPreload() calls stopContent() if the app is still stopped when preload
     * ends.
     */
    protected boolean myIsStopped = true;
    /**
     * Guards glOnLocationKnown, which can be reached from the surface listener and from a queued
     * GL event.
     */
    private boolean myIsGlOnLocationKnownCalled = false;
    /**
     * Stored before the GL side needs it, so glOnLocationKnown can pick it up whichever of
     * location and surface comes first.
     */
    String myLaunchLocationId;
    /**
     * The task that prepares all resources for the first frame.
     */
    private CompositeTask myPreloadTask;
    /**
     * Finish listener of the whole preload: it hops to the main thread, then schedules
     * afterPreload() after the next draw, and each hop checks disposal again.
     */
    private Task.OnFinishListener onPreloadFinish = new Task.OnFinishListener() {
        @Override
        public void onFinish(TaskEvent e) {
            if (myIsDisposing) return;
            // The stage and its HUD are built on the GL thread, after the UI atlas is applied there
            // (UiPreloadFinishRunnable, which the UI preload's own finish callback has added by then).
            RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
                @Override
                public void run() {
                    if (myIsDisposing) return;
                    getView().getRenderer().afterDrawCalls.add(new Runnable() {
                        @Override
                        public void run() {
                            afterPreload();
                        }
                    });
                }
            });
        }
    };
    /**
     * Loads the UI atlas.
     */
    private UiPreloadTask myUiPreloadTask;
    /**
     * Manual task started in preload() and marked done by GlSurfaceCreatedListener only after the
     * texture loads are added, so the preload still has an unfinished child when they join.
     */
    Task mySurfaceCreatedTask;
    /**
     * Waits for the result of the location permission request.
     */
    ManualTask myFirstLocationPermissionTask;
    /**
     * A null result or a NaN distance counts as no detection, and onFirstLocationKnown then
     * receives null.
     */
    EventListener onGeoLocationAutoDetectFinish = new EventListener() {

        @Override
        public void onEvent(Event event) {
            GeoLocationInfo info = (GeoLocationInfo)event.getData();
            LocationInfo locationInfo = info == null || Float.isNaN(info.getDistance()) ? null : info.getLocationInfo();
            onFirstLocationKnown(locationInfo);
        }
    };
    /**
     * Passes whatever location info the IP lookup stored, possibly null, on to
     * onFirstLocationKnown.
     */
    EventListener onIpLocationAutoDetectFinish = new EventListener() {

        @Override
        public void onEvent(Event event) {
            ServerLocationInfoLoadTask task = (ServerLocationInfoLoadTask)event.getTarget();
            LocationInfo locationInfo = task.locationInfo;
            onFirstLocationKnown(locationInfo);
        }
    };
    /**
     * Applies the atlas after the next draw through UiPreloadFinishRunnable rather than inside the
     * finish callback.
     */
    private Task.OnFinishListener onUiPreloadFinish = new Task.OnFinishListener() {

        @Override
        public void onFinish(TaskEvent event) {
            if (myIsDisposing) return;
            PixiRenderer renderer = getView().getRenderer();
            renderer.afterDrawCalls.add(new UiPreloadFinishRunnable(App.this));
        }
    };
    private EventListener onLocationChange = new LocationChangeListener(this);
    /**
     * Subscribed in start() and removed in dispose(); each option change is mirrored into the
     * accelerometer.
     */
    EventListener onOptionsChange = new EventListener() {

        @Override
        public void onEvent(Event event) {
            reflectOptions();
        }
    };
    WaitScreen.FinishCallback onScreenFadeIn = new ScreenFadeInCallback(this);
    private EventListener onLicenseChange = new LicenseChangeListener(this);

    /**
     * Newest location selection still running, or null; a new selection cancels the previous one.
     */
    SelectLocationTask mySelectLocationTask;

    public TextView getBannerRemoveTextView(){
	    return null;
    }
	
    private Task.OnFinishListener onLocationSelectFinish = new SelectLocationFinishListener(this);
    /**
     * Starts at 1. Role 2 forces the home location at preload, role 3 allows the IP lookup when
     * geolocation is unavailable, and the value is copied into the stage model when the surface is
     * created.
     */
    int myRole = 1;
    private Task.OnFinishListener onLandscapeSelectionLoadFinish = new LandscapeSelectionLoadFinishListener(this);
    private Timer myResetToLiveTimer;
    EventListener onShake = new ShakeListener(this);
    private EventListener onResetToLiveTick = new ResetToLiveTickListener(this);
    private EventListener onResetToHomeTick = new ResetToHomeTickListener(this);
    private Timer myResetToHomeTimer;
    private RsSoundManager mySoundManager;
    /**
     * Created lazily by switchDaySwipeCaptureEnabled and then reused; later toggles only pause and
     * resume it.
     */
    private DaySwipeScript myDaySwipeScript;
    public EventListener onSystemUiVisibilityChange = new SystemUiVisibilityListener(this);
    /**
     * True between beforeNativeUiOpen and afterNativeUiClosed, both of which run on the main
     * thread.
     */
    protected boolean myIsNativeUiOpen = false;
    AccelerometerController myAccelerometerController;

    /**
     * Builds the view, controller, accelerometer controller, both reset timers and the sound
     * manager; the model, stage and GL thread controller are created later, when the GL surface
     * appears.
     */
    public App(Context context){
        myContext = context;
        myStartMs = System.currentTimeMillis();

        myView = new AppView(this);
        myController = new AppController(this);
        myAccelerometerController = new AccelerometerController();
        // Each timer reports through its tick listener; the start methods reset the countdown to
        // the full period before starting it.
        myResetToLiveTimer = new Timer(RESET_TO_LIVE_TIMEOUT_MS, 1);
        myResetToLiveTimer.onTick.add(onResetToLiveTick);
        myResetToHomeTimer = new Timer(RESET_TO_HOME_TIMEOUT_MS, 1);
        myResetToHomeTimer.onTick.add(onResetToHomeTick);
        mySoundManager = new RsSoundManager(myContext, "sound");
    }

    /**
     * Tears down in dependency order. The disposal flag goes first, so in-flight callbacks bail
     * out. Then come tasks, listeners and timers, followed by the controller, sound, theme,
     * atlases, library, view and model. The GL thread controller is disposed last.
     */
    public void dispose(){
        myIsDisposing = true;

        // The GL thread controller is marked as disposing here, well before its own dispose at the
        // end.
        if(glThreadController != null){
            glThreadController.setDisposing(true);
        }
        // afterPreload also returns early on myIsDisposing, so a finish that is already queued
        // does nothing.
        if (myPreloadTask != null){
            myPreloadTask.cancel();
            myPreloadTask = null;
        }

		Options.geti().onChange.remove(onOptionsChange);

		myResetToLiveTimer.onTick.remove(onResetToLiveTick);
		myResetToLiveTimer.stop();
		myResetToLiveTimer = null;
		myResetToHomeTimer.onTick.remove(onResetToHomeTick);
		myResetToHomeTimer.stop();
		myResetToHomeTimer = null;

        if(mySelectLocationTask != null){
            mySelectLocationTask.cancel();
            mySelectLocationTask = null;
        }

        if(myLandscapeLoadTask != null){
            myLandscapeLoadTask.cancel();
            myLandscapeLoadTask = null;
        }

        myAccelerometerController.onShake.remove(onShake);
        myAccelerometerController.setPlay(false);
        myAccelerometerController = null;

		HostModel hostModel = Host.geti().getModel();
		hostModel.getLicenseManager().onChange.remove(onLicenseChange);

		if(myController != null){
			myController.dispose();
		}

        mySoundManager.dispose();
        mySoundManager = null;

        // The theme is installed by glOnUiPreloadFinish, so it is absent if the UI preload never
        // finished.
        if (myView.getStage() != null){
            UiManager uiManager = myView.getStage().getUiManager();
            if (uiManager.theme != null){
                uiManager.theme.dispose();
                uiManager.theme=null;
            }
        }

		if(tutorialAtlasTask != null){
			TextureAtlas atlas = tutorialAtlasTask.getAtlas();
			if(atlas != null){
				atlas.dispose();
			}
			tutorialAtlasTask = null;
		}
	
		if(myYoLib != null){
			myYoLib.dispose();
			myYoLib = null;
		}

		myView.waitScreen = null;
		myView.dispose();
		myView = null;
		
		if(myYoStage != null){
            myYoStage = null;
		}
		
		// The model and moment controller exist only once the GL surface was created, so they are
		// freed only then, after removing the location listener added in start().
		if(myModel != null){
			myModel.getLocation().onChange.remove(onLocationChange);
			myMomentController.dispose();
			myMomentController = null;
			myModel.dispose();
			myModel = null;
		}

		myController = null;
		// Disposed after every other part has been released.
		if(glThreadController != null){
            glThreadController.dispose();
            glThreadController = null;
		}
    }
    
    /**
     * Creates the GL surface view that preload() later listens to; in debug builds the renderer
     * gets the sound manager, and GL calls are checked for errors and logged.
     */
    public void onCreate (){
        AppGLSurfaceView appGLSurfaceView = new AppGLSurfaceView(this);
        myView.glView = appGLSurfaceView;
        if (D.debug){
            appGLSurfaceView.renderer.setDebugSoundManager(mySoundManager);
            appGLSurfaceView.setDebugFlags(GLSurfaceView.DEBUG_CHECK_GL_ERROR | GLSurfaceView.DEBUG_LOG_GL_CALLS);
        }
    }
    
    /**
     * Starts the launch sequence and must follow onCreate(), which creates the GL view. The
     * composite holds the surface task, the location path and the host preload if it is still
     * running, and later the texture loads.
     */
    public void preload(){
        myIsPreloading = true;
        AppGLSurfaceView glView = getView().glView;
        glView.onSurfaceCreated.add(onGLSurfaceCreated);
        mySurfaceCreatedTask = new ManualTask();
        mySurfaceCreatedTask.setName("Surface Created");
        mySurfaceCreatedTask.start();
        myPreloadTask = new CompositeTask();
        myPreloadTask.setName("AppActivity.preload task");
        if(mySurfaceCreatedTask != null){
            myPreloadTask.add(mySurfaceCreatedTask);
        }

        LocationManager locationManager = Host.geti().getModel().getLocationManager();
        // In role 2 an existing selection is replaced by home; with no selection the id stays null
        // and auto-detection runs as usual.
        if (locationManager.getSelectedId() != null && RsUtil.equal(myRole, 2)){
            locationManager.setSelectedId(Location.ID_HOME);
        }
        String locationId = locationManager.getSelectedId();

        // With a known location the landscape path starts at once. Otherwise a detector runs
        // first, and if none fits, onFirstLocationKnown(null) falls back to the default home
        // synchronously.
        if (locationId != null){
            onLocationKnown(locationId);
        }
        else {
            Task task = createLocationAutoDetectTask();
            if (task == null) {
                onFirstLocationKnown(null);
            }
            else {
                myPreloadTask.add(task, true);
            }
        }

        HostPreloadTask hostPreloadTask = Host.geti().getPreloadTask();
        // A host preload that has already finished is not added, so it cannot hold up the
        // composite.
        if(!hostPreloadTask.isFinished()){
            myPreloadTask.add(hostPreloadTask);
        }
        myPreloadTask.onFinishCallback = onPreloadFinish;
        myPreloadTask.start();
    }

    /**
     * Runs after a draw once the whole preload has finished. It disposes the composite, applies a
     * stop that arrived during preload, hands the stage to the view, verifies the overcast texture
     * and UI atlas, hooks license changes and starts content.
     */
    final void afterPreload(){
        if (myIsDisposing){
            return;
        }
        myIsPreloading = false;
        // Read before dispose() because the task is dropped right after; a cancelled preload ends
        // here without starting content.
        boolean isCancelled = myPreloadTask.isCancelled(); 
        myPreloadTask.onFinishCallback = null;
        myPreloadTask.dispose();
        myPreloadTask = null;
        if(isCancelled){
            return;
        }

        // onStop during preload only set the flag, so the stop is applied now.
        if(myIsStopped){
            stopContent();
        }

        myView.afterPreload(myYoStage);

        BaseTextureLoadTask overcastTextureTask = myYoStage.getCoreTextures().overcastTextureTask;
        // Both resources are required for the first frame, and a missing one raises an exception
        // instead of drawing without it.
        if(overcastTextureTask.getTexture() == null) throw new RuntimeException("Overcast texture missing, error=" + overcastTextureTask.getError());
        if(YoLibrary.getThreadInstance().uiAtlas == null) throw new RuntimeException("YoLibrary.uiAtlas is null");

        HostModel hostModel = Host.geti().getModel();
        // License state is applied once before subscribing, so the listener only handles later
        // changes.
        reflectLicense();
        hostModel.getLicenseManager().onChange.add(onLicenseChange);

        myController.afterPreload();
        start();
    }

    /**
     * Adds the UI atlas, the tutorial atlas when needed and the core stage textures to the running
     * preload. It is called on the main thread by GlSurfaceCreatedListener before that listener
     * marks the surface task done, and it requires both the renderer and myYoStage.
     */
    final void addTexturesToPreloadTask(){
        PixiRenderer renderer = getView().getRenderer();
        if(renderer == null) {
            throw new RuntimeException("PixiRenderer is null");
        }
        myUiPreloadTask = new UiPreloadTask(renderer);
        // Only an unfinished UI preload is hooked and added; its finish leads to
        // glOnUiPreloadFinish after the next draw.
        if(!myUiPreloadTask.isFinished()){
            myUiPreloadTask.onFinishCallback = onUiPreloadFinish;
            myPreloadTask.add(myUiPreloadTask);
        }

        // Skipped on TV, and skipped once the tutorial, the inspector tutorial and both HUD swipes
        // are all done; any one still pending loads the atlas.
        if(!DeviceProfile.isTv  && (!OptionsGeneral.isTutorialComplete() || !OptionsGeneral.isTutorialInspectorComplete() || !OptionsGeneral.wasHudSwipedUp() || !OptionsGeneral.wasHudSwipedDown())){
            TextureAtlasLoadTask textureAtlasLoadTask = new TextureAtlasLoadTask(renderer, "tutorial");
            textureAtlasLoadTask.filtering = 1;
            tutorialAtlasTask = textureAtlasLoadTask;
            myPreloadTask.add(textureAtlasLoadTask);
        }

        myPreloadTask.add(myYoStage.getCoreTextures().requestLoadTask());
    }

    /**
     * Chooses how to detect the first location: geolocation when all of its conditions hold,
     * otherwise the IP lookup only in role 3, otherwise null. For example, role 1 with location
     * services off returns null, and preload() then falls back to the default home without
     * waiting.
     */
    private Task createLocationAutoDetectTask() {
        Task result = null;
        HostModel model = Host.geti().getModel();
        LocationManager locationManager = model.getLocationManager();
        GeoLocationMonitor locationMonitor = locationManager.getGeoLocationMonitor();
        int gmsStatus = b_2.a().a(getContext());
        boolean locationServicesEnabled = RsAndroidUtil.isLocationServicesEnabled(getContext());
        // Geolocation needs a status of 0, enabled location services, a geo monitor and the
        // AppActivity that asks for the permission; the TV front has none and takes the IP lookup.
        if ((gmsStatus == 0) &&  locationServicesEnabled && locationMonitor != null && myAppActivity != null){
            result = createGeoLocationAutoDetectTask();
        }
        else if(myRole == 3){
            result = createIpLocationAutoDetectTask();
        }
        return  result;
    }

    /**
     * @return task that auto-detects home location from the device geo location
     */
    private Task createGeoLocationAutoDetectTask() {
        // On API 23 and above a manual permission task comes first and is marked done whatever the
        // user answers, so the geolocation request still runs after it, limited to 15000 ms.
        CompositeTask result = new CompositeTask();
        result.setName("GeoLocation auto-detect composite");

        HostModel model = Host.geti().getModel();
        LocationManager locationManager = model.getLocationManager();
        GeoLocationMonitor locationMonitor;

        // acquire permission for location
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            myFirstLocationPermissionTask = new ManualTask();
            result.add(myFirstLocationPermissionTask);
        }

        locationMonitor = locationManager.getGeoLocationMonitor();
        if(locationMonitor == null){
            throw new RuntimeException("locationMonitor is null");
        }

        GeoLocationRequestTask geoRequestTask = new GeoLocationRequestTask(locationMonitor);
        geoRequestTask.onFinishSignal.add(onGeoLocationAutoDetectFinish);
        geoRequestTask.timeoutMs = 15000L;
        result.add(geoRequestTask, false, "successive");

        // The permission task starts only after both children are in the composite; the request
        // goes through myAppActivity, which createLocationAutoDetectTask has checked is non-null.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            myFirstLocationPermissionTask.start();
            myAppActivity.atomicRequestLocationPermission(new PermissionCallback() {
                @Override
                public void onResult(boolean isGranted) {
                    myFirstLocationPermissionTask.done();
                }
            });
        }

        return  result;
    }

    /**
     * @return task that auto-detects home location from ip address.
     */
    private Task createIpLocationAutoDetectTask() {
        // The request id "auto" is sent as given; the result comes back through
        // onIpLocationAutoDetectFinish.
        ServerLocationInfoRequest ipRequest = new ServerLocationInfoRequest("auto");
        ServerLocationInfoLoadTask ipRequestTask = new ServerLocationInfoLoadTask(ipRequest);
        ipRequestTask.onFinishSignal.add(onIpLocationAutoDetectFinish);
        return ipRequestTask;
    }

    /**
     * Records the detected location, or null, as the first auto-detected one, then always
     * continues with the home id. It runs during preload, either synchronously from preload() or
     * from a detector's finish signal, so myPreloadTask must still exist.
     */
    final void onFirstLocationKnown(LocationInfo locationInfo) {
        HostModel model = Host.geti().getModel();
        LocationManager locationManager = model.getLocationManager();
        locationManager.addFirstAutoDetectedLocation(locationInfo);
        locationManager.apply();
        // The default home, when nothing was detected, is not known yet.
        String homeId = locationManager.resolveId(Location.ID_HOME);
        // If home resolves to an id without cached info, that info load joins the preload.
        if (LocationInfoCollection.geti().get(homeId) == null) {
            myPreloadTask.add(new ServerLocationInfoLoadTask(new ServerLocationInfoRequest(homeId)));
        }
        Options options = Options.geti();
        // Options are invalidated only after the location manager changes have been applied.
        options.invalidate();
        onLocationKnown(Location.ID_HOME);
    }

    /**
     * Adds a watcher task that holds the preload until the launch landscape finishes loading. The
     * GL work is queued now if the GL thread exists; otherwise GlSurfaceCreatedListener calls
     * glOnLocationKnown itself once it sees myLaunchLocationId, so either order reaches it.
     */
    private void onLocationKnown(String locationId) {
        myLaunchLocationId = locationId;
        myLoadLandscapeWatcherTask = new ManualTask();
        myLoadLandscapeWatcherTask.setName("Load Landscape");
        myPreloadTask.add(myLoadLandscapeWatcherTask);
        myLoadLandscapeWatcherTask.start();
        if(glThreadController != null) {
            glThreadController.queueEvent(new Runnable() {
                @Override
                public void run() {
                    glOnLocationKnown();
                }
            });
        }
    }

    /**
     * Marked done by the launch landscape's finish callback, whether the load succeeded or not.
     */
    ManualTask myLoadLandscapeWatcherTask;
    /*package*/ final void glOnLocationKnown() {
        if(myIsGlOnLocationKnownCalled){
            D.severeStackTrace("glOnLocationKnown() is already called");
            return;
        }
        myIsGlOnLocationKnownCalled = true;

        myModel.getLocation().setLocationId(myLaunchLocationId);
        preloadLandscape();
    }
    
    /**
     * GL thread
     */
    final void glOnUiPreloadFinish() {
        // Runs from the renderer's after-draw queue. It installs the UI atlas as the library's
        // thread atlas and as the font atlas, releases the preload task, builds the theme and
        // copies its font styles to the stage and wait screen.
        if (myIsDisposing) return;

	    WaitScreen waitScreen = getView().waitScreen;

        // A cancelled UI preload returns here, leaving the atlas and theme unset.
        if (myUiPreloadTask.isCancelled()){
            return;
        }
  		TextureAtlas atlas = myUiPreloadTask.getAtlas();

        YoLibrary.getThreadInstance().uiAtlas = atlas;

        TextureManager textureManager = getView().getRenderer().getTextureManager();

		Stage.getThreadInstance().getFontAtlas().setup(textureManager, myUiPreloadTask.getAtlas());
        if(D.debug) {
        }
        // Both uses of the atlas are set up before the task is released; myUiPreloadTask is null
        // from here on.
        myUiPreloadTask.release();
        myUiPreloadTask=null;

        UiManager uiManager = myView.getStage().getUiManager();
        YoTheme theme = new YoTheme(uiManager);
        uiManager.theme = theme;
        myYoStage.mediumFontStyle = theme.getMediumFontStyle();
        myYoStage.smallFontStyle = theme.getSmallFontStyle();
        waitScreen.mediumFontStyle = theme.getMediumFontStyle();
        waitScreen.smallFontStyle = theme.getSmallFontStyle();
        waitScreen.temperatureFontStyle = theme.getTemperatureFontStyle();

        // set progress page
        waitScreen.setPage(waitScreen.requestProgressPage());

	    // Replaces the background colour set when the surface was created.
	    getView().getStage().setBackgroundColor(0);

        // notify that WaitScreen is shown
        getView().getRenderer().afterDrawCalls.add(new Runnable() {
            @Override
            public void run() {
                RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        if (!myIsDisposing){
                            onAfterLaunchWaitScreenShown.dispatch(null);
                        }
                    }
                });
            }
        });
    }

    /**
     * Starts the launch landscape load through the host. Its finish, even a cancelled one, marks
     * the watcher done so the preload can complete. The progress page shows the location only if
     * the page already exists.
     */
    private void preloadLandscape() {
        LandscapeLoadTask landscapeLoadTask;
        String locationId = myLaunchLocationId;

        landscapeLoadTask = Host.geti().createLandscapeLoadTaskForLocation(myYoStage, locationId);

        landscapeLoadTask.onFinishCallback = new Task.OnFinishListener() {

            @Override
            public void onFinish(TaskEvent event) {
                myLoadLandscapeWatcherTask.done();
            }
    
        };
        this.landscapeLoadTask = landscapeLoadTask;
        landscapeLoadTask.start();

        ProgressWaitPage page = getView().waitScreen.getProgressPage();
        if (page != null){
            page.setLocationId(locationId);
        }
    }

    /**
     * Called right before the app content is shown for the first time.
     */
    private void start(){
        // Flushes the current thread's deferred work before the first content frame.
        RsThreadManager.getCurrentThreadController().getDeferrer().apply();

        // Logs the milliseconds since construction; for example 3200 means the content started 3.2
        // s after the App was created.
        D.p("AppController.start(), ms=" + (System.currentTimeMillis() - myStartMs));

        // Location changes are observed only from now on; earlier ones belong to the launch.
        getModel().getLocation().onChange.add(onLocationChange);

        // Accelerometer, shake and option listeners are wired on the main thread, and the wait
        // screen fades out only after two further draws.
        RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
            @Override
            public void run() {
                    if (!myIsDisposing){
                        myAccelerometerController.setPlay(true);
                        myAccelerometerController.onShake.add(onShake);
                        myAccelerometerController.setParallaxEnabled(OptionsGeneral.isParallaxEnabled());

                        onAfterStart.dispatch(null);

                        reflectOptions();
                        Options.geti().onChange.add(onOptionsChange);

                        getView().getRenderer().afterDrawCalls.add(new Runnable() {
                            @Override
                            public void run() {
                                getView().getRenderer().afterDrawCalls.add(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!myIsDisposing){
                                            WaitScreen waitScreen = getView().waitScreen;
                                            if (!myIsDisposing){
                                                waitScreen.fadeOut(onScreenFadeIn);
                                            }
                                        }
                                    }
                                });
                            }
                        });

                    }
            }
        });
    }

    /**
     * Only the parallax option is mirrored here.
     */
    final void reflectOptions() {
        myAccelerometerController.setParallaxEnabled(OptionsGeneral.isParallaxEnabled());
    }

    public boolean isPaused() {
        return myIsPaused;
    }
    
    /**
     * Repeated calls are logged but still processed. During preload or disposal only the flag
     * changes, and afterPreload applies a pending stop later.
     */
    public void onStart(){
        D.p("App.onStart()");
        if (!myIsStopped){
            D.severe("App.onStart(), already started");
        }
        myIsStopped = false;
        if (!myIsPreloading && !myIsDisposing) {
            startContent();
        }
    }

    /**
     * Mirrors onStart: content is stopped now unless preload or disposal is in progress.
     */
    public void onStop(){
        D.p("App.onStop()");
        if (myIsStopped){
            D.severe("App.onStop(), already stopped");
        }
        myIsStopped = true;
        if (!myIsPreloading && !myIsDisposing) {
            stopContent();
        }
    }

    /**
     * Pause state only flips the flag and signals listeners; content start and stop follow
     * onStart/onStop.
     */
    public void onResume(){
        D.p("App.resume()");
        if (!myIsPaused){
            D.severe("App.resume(), already resumed");
        }
        myIsPaused = false;
        onResumeSignal.dispatch(null);
   }

    public void onPause(){
        D.p("App.pause()");
        if (myIsPaused){
            D.severe("App.pause(), already paused");
        }
        myIsPaused = true;
        onPauseSignal.dispatch(null);
    }

    /**
     * Resumes content. It stops both reset timers and unpauses the renderer and GL view, then on
     * the GL thread releases the controller's sleep and resumes weather auto-update. It needs
     * glThreadController, so it only runs once the surface exists.
     */
    private void startContent() {
        myAccelerometerController.setPlay(true);
        stopResetToLiveTimer();
        stopResetToHomeTimer();

        getView().screen.stage.renderer.onAppPauseChange(false);
        getView().glView.onResume();
        glThreadController.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (!myIsDisposing){
                    myController.releaseSleep();
                    myModel.setWeatherAutoUpdate(true);
                }
            }
        });
    }
    
    /**
     * Stops the accelerometer at once, then on the GL thread puts the controller to sleep and
     * stops weather auto-update, and finally on the main thread pauses the GL view and renderer.
     * That last step runs only if the app is paused at that moment, so onStop without onPause
     * keeps the GL view running.
     */
    private void stopContent() {
        myAccelerometerController.setPlay(false);
        glThreadController.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (!myIsDisposing){

                    myController.requestSleep();
                    myModel.setWeatherAutoUpdate(false);

                    RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
                        @Override
                        public void run() {
                            if (!myIsDisposing && myIsPaused){
                                getView().glView.onPause();
                                getView().screen.stage.renderer.onAppPauseChange(true);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Chains the inspector tutorial after the main one unless it was already completed.
     */
    public void handleTutorialFinish() {
        if(!OptionsGeneral.isTutorialInspectorComplete()){
            myController.requestTutorialInspectorController().start();
        }
    }

    final void afterFadeIn(){
    }

    /**
     * Passes the license's limited day count to the weather controller.
     */
    private void reflectLicense(){

        AppModel appModel = getModel();
        HostModel model = Host.geti().getModel();
        appModel.getMomentModel().weatherController.setLimitedDaysCount(model.getLicenseManager().getLimitedDaysCount());
    }

    /**
     * Reapplies the day limit, refreshes the banner and interstitial controllers when they exist,
     * and redraws the screen on the GL thread.
     */
    final void onLicenseChange(){
        reflectLicense();
        BannerController bannerController = myController.getBannerController();
        if (bannerController != null) {
            bannerController.mainUpdate();
        }
        InterstitialController interstitialController = myController.getInterstitialController();
        if (interstitialController != null) {
            interstitialController.mainUpdate();
        }
        glThreadController.queueEvent(new Runnable() {

            @Override
            public void run() {
                if (myIsDisposing){
                    return;
                }
                getView().screen.invalidate();
            }

        });
    }

    /**
     * Selects the location chosen in the location manager, or its landscape if the location is already current.
     * @param quick
     */
    public void atomicResolveSelectedLocationAndLandscape(boolean quick){
        // The selected id is compared with the pending selection's resolved id if one is running,
        // otherwise with the model's current id. Example: with a selection of X running and X
        // selected, no new location is selected; X's resolved landscape is chosen instead.
        HostModel model = Host.geti().getModel();
        LocationManager locationManager = model.getLocationManager();
        String selectedId = locationManager.getSelectedId();
        // A null selection is logged and ignored.
        if (selectedId == null){
            D.severe("resolveCurrentLocationAndLandscape(), locationManager.selectedId=null, skipped");
            return;
        }

        String currentResolvedLocationId = getModel().getLocation().getLocationId();
        boolean locationChanged = !RsUtil.equal(
                selectedId,
                mySelectLocationTask != null ? locationManager.resolveId(mySelectLocationTask.getAbstractId()) : currentResolvedLocationId);
        if (locationChanged){
            atomicSelectLocation(selectedId, quick);
        }
        else {
            String targetLandscape = model.getResolvedLandscapeStringForLocationId(selectedId);
            atomicSelectLandscape(targetLandscape, quick);
        }
    }

    /**
     * @param locationId
     */
    public void atomicSelectLocation(String locationId, boolean quick){
        // Records a tracker event, then starts a SelectLocationTask through the wait screen
        // controller, passing quick along. The new task is registered before any older selection
        // is cancelled, and its finish listener saves the choice.
        Host.geti().getTracker().a(
                new d_2().a("app").b("atomicSelectLocation").a());
        if (locationId == null){
            D.severe("atomicSelectLocation(), locationId=null, skipped");
            return;
        }

        AppView appView = getView();
        // When the interstitial controller exists, it gets a show request with each selection.
        if (myController.getInterstitialController() != null)
        {
            myController.getInterstitialController().requestShow();
        }

        SelectLocationTask task = new SelectLocationTask(appView.screen.yostage, locationId);
        myController.getWaitScreenController().addTask(task, quick);
        if(mySelectLocationTask != null){
            mySelectLocationTask.cancel();
        }
        mySelectLocationTask = task;
        task.onFinishCallback = onLocationSelectFinish;

        LocationInfoCollection locationInfoCollection = LocationInfoCollection.geti();
        HostModel model = Host.geti().getModel();
        String resolvedLocationId = model.getLocationManager().resolveId(locationId);

        // The progress page names the location only when its info is already cached; the lookup
        // uses the resolved id, but the page receives the id as given.
        if (locationInfoCollection.get(resolvedLocationId) != null) {
		    WaitScreen waitScreen = appView.waitScreen;

	        ProgressWaitPage page = waitScreen.requestProgressPage();
            page.setLocationId(locationId);
        }
    }

    /**
     * Selects the landscape for the current location.
     * @param landscapeString
     * @param quick
     */
    public void atomicSelectLandscapeToCurrentLocation(final String landscapeString, final boolean quick){
        // A null landscape is ignored. The work runs as a wait-screen task: it stores the
        // landscape in the current location's info, invalidates options and loads it, or does
        // nothing when the info already has that landscape.
        if (landscapeString == null) return;

        RunnableTask task = new RunnableTask(new Runnable() {

            @Override
            public void run() {
                String locationId = myModel.getLocation().getResolvedId();
                LocationInfo info = LocationInfoCollection.geti().get(locationId);
                // Example: if the info holds "a", a request for "a" changes nothing, while "b" is
                // stored and loaded.
                boolean changed = !RsUtil.equal(info.getLandscape(), landscapeString);
                if(changed){
                    info.setLandscape(landscapeString);
                    info.apply();
                    Options.geti().invalidate();
                    atomicSelectLandscape(landscapeString, quick);
                }
            }

        });
        myController.getWaitScreenController().addTask(task,quick);
    }
    
    /**
     * Loads a landscape through the wait screen unless it is already shown or already loading.
     * Example: while "A" is loading, a request for "A" returns early, and a request for "B"
     * cancels the "A" load and starts "B".
     */
    public void atomicSelectLandscape(String landscapeString, boolean quick){
        Host.geti().getTracker().a(
                new d_2().a("app").b("atomicSelectLandscape").a());
        if (landscapeString == null){
            D.severeStackTrace("AppController.atomicSelectLandscape(), landscapeString=null, skipped");
            return;
        }
        
        boolean sameAsCurrent;
        AppView appView = getView();
        YoStage yostage = appView.screen.yostage;
        // A pending load takes precedence over the shown landscape for this comparison.
        String currentLandscapeString = yostage.getLandscape().info.getId();
        if (myLandscapeLoadTask != null) {
            currentLandscapeString = myLandscapeLoadTask.landscapeString;
        }
        sameAsCurrent = RsUtil.equal(currentLandscapeString, landscapeString);
        if (sameAsCurrent) return;

        if (myLandscapeLoadTask != null) {
            myLandscapeLoadTask.cancel();
            myLandscapeLoadTask = null;
        }
        LandscapeLoadTask task = Host.geti().createLandscapeLoadTask(yostage, landscapeString);
        myLandscapeLoadTask = task;

        if (myController.getInterstitialController() != null)
        {
            myController.getInterstitialController().requestShow();
        }
		
        // The finish listener clears myLandscapeLoadTask and puts the loaded landscape on the
        // stage.
        task.onFinishCallback = onLandscapeSelectionLoadFinish;
        myController.getWaitScreenController().addTask(task, quick);
    }


    /**
     * Forces a reload of current weather and forecast on the GL thread, and throws if the location
     * has no id yet. With DEBUG_AUTO_RELOAD it also starts, once, a loop that reloads current
     * weather every 5000 ms.
     */
    public void updateWeather() {
        glThreadController.queueEvent(new Runnable() {
            
            @Override
            public void run() {
                Location location = getModel().getLocation();
                if (location.getLocationId() == null) {
                    throw new RuntimeException("Location is not initialized yet, App.isDisposing=" + myIsDisposing);
                }
                final LocationWeather weather = location.weather;
                weather.current.reload(true);
                weather.forecast.reload(true);
                if (DEBUG_AUTO_RELOAD && myDebugAutoUpdateRunnable == null){
                    myDebugAutoUpdateRunnable = new Runnable() {

                        @Override
                        public void run() {
                            weather.current.reload(true);
                            glThreadController.postDelayed(this, 5000);
                        }

                    };
                    myDebugAutoUpdateRunnable.run();
                }
            }
            
        });
    }

    /**
     * Each call restarts the countdown from the full 60 s; startContent stops it again.
     */
    public void startResetToLiveTimer() {
        myResetToLiveTimer.reset();
        myResetToLiveTimer.start();
    }

    public void stopResetToLiveTimer() {
        myResetToLiveTimer.stop();
    }

    /**
     * Same for the home timer: 120 s from each call.
     */
    public void startResetToHomeTimer() {
        myResetToHomeTimer.reset();
        myResetToHomeTimer.start();
    }

    public void stopResetToHomeTimer() {
        myResetToHomeTimer.stop();
    }

    /**
     * Toggles day-swipe capture. The first enable creates and starts the script, and later toggles
     * only change its play state.
     */
    public void switchDaySwipeCaptureEnabled() {
        boolean wasEnabled = myDaySwipeScript != null && myDaySwipeScript.isPlay();
        boolean isEnabled = !wasEnabled;
        if (isEnabled){
            if (myDaySwipeScript == null){
                myDaySwipeScript = new DaySwipeScript(this);
                myDaySwipeScript.start();
            }
            myDaySwipeScript.setPlay(true);
        }
        else {
            if (myDaySwipeScript != null){
                myDaySwipeScript.setPlay(false);
            }
        }
    }

    /**
     * Opens the store page URL from HostModel; FLAG_ACTIVITY_NEW_TASK is needed because the
     * context need not be an activity. If no app handles that URL, a second intent with a web
     * address is started, and its failure is not caught.
     */
    public void openYoWindowUnlimitedStorePage() {
        String url = HostModel.getUnlimitedStorePageUrl();
        Intent intent= new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setData(Uri.parse(url));
        try {
            myContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            intent= new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=yo.app"));
            myContext.startActivity(intent);
        }
    }

    /**
     * The banner's "Remove ads" text: the unlimited app's store page opens once the tap is
     * handled.
     */
    public void queueAdsRemovalRequested() {
        // Defers the launch to the main thread and skips it if disposal has started by then.
        RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
            @Override
            public void run() {
                if (!myIsDisposing) openYoWindowUnlimitedStorePage();
            }
        });
    }

    /**
     * The log that the app's views write to; its messages go to D.p().
     */
    public static class Logger {
        public void d(String message) {
            D.p(message);
        }
    }

    private Logger myLogger = new Logger();

    public Logger getLogger() {
        return myLogger;
    }

    public boolean isNativeUiOpen() {
        return myIsNativeUiOpen;
    }

    // call from UI thread
    public void beforeNativeUiOpen() {
        // Throws off the main thread. Open and close must pair: opening puts the GL controller to
        // sleep and afterNativeUiClosed releases it.
        if(Thread.currentThread() != RsSystemContext.geti().mainThreadController.getThread()){
            throw new RuntimeException("not main thread");
        }
        myIsNativeUiOpen = true;
        onNativeUiOpen.dispatch(null);
        glThreadController.queueEvent(new Runnable() {
            @Override
            public void run() {
                getController().requestSleep();
            }
        });
    }

    // call from UI thread
    public void afterNativeUiClosed() {
        if(Thread.currentThread() != RsSystemContext.geti().mainThreadController.getThread()){
            throw new RuntimeException("not main thread");
        }
        // A close without a matching open is logged, but it still dispatches the signal and
        // releases the sleep.
        if (!myIsNativeUiOpen) D.severeStackTrace("already closed");
        myIsNativeUiOpen = false;
        onNativeUiClose.dispatch(null);
        glThreadController.queueEvent(new Runnable() {
            @Override
            public void run() {
                getController().releaseSleep();
            }
        });
    }


    public ViewGroup getBannerContainer() {
        return null;
    }

	public AppController getController() {
		return myController;
	}

	public AppActivity getAppActivity(){
        return myAppActivity;
    }

    public TvFragment getTvFragment(){
        return myTvFragment;
    }

	public AppMomentController getMomentController() {
		return myMomentController;
	}

	public AccelerometerController getAccelerometerController(){
		return myAccelerometerController;
	}

    public RsSoundManager getSoundManager() {
        return mySoundManager;
    }

	public AppModel getModel() {
		return myModel;
	}

	public AppView getView() {
		return myView;
	}
	
	public Context getContext(){
        return myContext;
    }

    public boolean isPreloading(){
        return myIsPreloading;
    }

    /**
     * Call before preload(): the role decides home forcing and IP detection and sets the stage
     * model's role, all of which are read during launch.
     */
    public void setRole(int value) {
        myRole = value;
    }

    public int getRole(){
        return myRole;
    }
}
