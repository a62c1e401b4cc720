/*
 * Base screen that owns the HUD layer drawn over a YoStage and coordinates the widgets on it. The
 * constructor only builds the dialog glass. afterPreload creates the stage, touch and debug
 * controllers, subscribes to landscape changes and resizes, then calls the subclass hook
 * doAfterPreload. The landscape listeners feed updateHudConflict, which turns the landscape's HUD
 * conflict level into a screen Y stored in a shared HudReadConflict. The hudSwipe methods are
 * meant to run as start, progress, finish and pass state between them through fields, while the
 * two dispose hooks undo what afterPreload set up.
 */
package yo.app.view.screen;

import rs.lib.D;
import rs.lib.DeviceProfile;
import rs.lib.animator.ObjectAnimator;
import rs.lib.controls.HudReadConflict;
import rs.lib.controls.RsControl;
import rs.lib.display.DisplayUtil;
import rs.lib.display.RsBox;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Quad;
import rs.lib.util.RsUtil;

import yo.app.App;
import yo.app.view.AppYoStageController;
import yo.app.view.DebugPanelController;
import yo.app.view.InspectorFolderController;
import yo.app.view.StageTouchController;
import yo.host.model.options.OptionsInspector;
import yo.host.view.YoStageController;
import yo.lib.stage.YoStage;
import yo.lib.stage.landscape.LandPart;
import yo.lib.stage.landscape.Landscape;
import yo.lib.stage.landscape.LandscapeLoadTask;
import yo.lib.ui.copyrightBar.CopyrightBar;
import yo.lib.ui.eventBox.EventBox;
import yo.lib.ui.inspector.InspectorFolder;

public abstract class AppScreen extends RsBox {
/**
 * Duration given to the top HUD animator each time it is created in setTopHudTargetY.
 */
public static final int FULL_HUD_ANIMATION_TIME = 250;
	protected CopyrightBar myCopyrightBar;
	protected InspectorFolderController myInspectorFolderController;

	protected RefreshSwitchController myRefreshSwitchController;
	protected LiveButtonController myLiveButtonController;
	protected DisplayObjectContainer myTimeBarContainer;
	protected TimeBarController myTimeBarController;
	protected TimeIndicatorController myTimeIndicatorController;
	
	private RsControl myHud;
	private RsControl myFullHud;
	private TopHud myTopHud;
	protected HeaderController myHeaderController;
	protected ForecastPanelController myForecastPanelController;
	protected AlarmPromptController myAlarmPromptController;
	protected DebugPanelController myDebugPanelController;
	protected EventBox myEventBox;
	public float verticalGap = 0;
	public float horizontalGap = 0;
	/**
	 * NaN compares unequal to every float, so the first setTopHudTargetY call always goes through.
	 */
	private float myFullHudTargetY = Float.NaN;
	protected Quad myDialogGlass;
	protected InfoPanelController myInfoPanelController;
	private ObjectAnimator myFullHudAnimator;
	public YoStage yostage;
	/**
	 * The landscape whose onResize currently holds onLandscapeResize, kept so the listener is
	 * removed from that same landscape on a swap or on dispose.
	 */
	Landscape myTrackedLandscape;
	private HudReadConflict myHudReadConflict;
	/**
	 * On a landscape swap, moves the resize listener from the old landscape to the new one, then
	 * recomputes the conflict line; it assumes the stage returns a non-null landscape.
	 */
	private EventListener onLandscapeChange = new EventListener() {
	
		@Override
		public void onEvent(Event e_) {
			Landscape landscape = yostage.getLandscape();
			if (myTrackedLandscape != landscape) {
				if (myTrackedLandscape != null) {
					myTrackedLandscape.onResize.remove(onLandscapeResize);
				}
				
				myTrackedLandscape = landscape;
				
				landscape.onResize.add(onLandscapeResize);
			}
			
			updateHudConflict();
		}
	};
	
	private StageTouchController myStageTouchController;
	/**
	 * Land scale and land height both feed the conflict Y, so any resize must recompute it.
	 */
	EventListener onLandscapeResize = new EventListener() {
		
		@Override
		public void onEvent(Event event) {
			updateHudConflict();
		}
	};
	private YoStageController myYoStageController;
	public App myApp;
	
	/**
	 * The glass is half transparent and interactive so it catches touches behind a dialog; it is
	 * not in the HUD until setDialogGlassVisible(true).
	 */
	public AppScreen(App app) {
		myApp = app;
		myDialogGlass = new Quad();
		myDialogGlass.setColor(0x00000000);
		myDialogGlass.setAlpha(0.5f);
		myDialogGlass.setInteractive(true);
	}

	/**
	 * Needs yostage and stage to be set before it runs, and must run once before the sleep, swipe
	 * or conflict methods are used.
	 */
	public void afterPreload() {
		myDebugPanelController = new DebugPanelController(myApp);
		myDebugPanelController.afterPreload();
		
		
		myYoStageController = new AppYoStageController(yostage, myApp.getContext());
		myYoStageController.setAccelerometerController(myApp.getAccelerometerController());

		LandscapeLoadTask landscapeLoadTask = myApp.landscapeLoadTask; 
		myYoStageController.afterPreload(landscapeLoadTask);
		
		myStageTouchController = new StageTouchController(myApp, this.stage);
		myStageTouchController.start();
		
		// Created before the listeners below are added, because they call updateHudConflict, which
		// writes into it.
		myHudReadConflict = new HudReadConflict();
		
		yostage.onLandscapeChange.add(onLandscapeChange);
		Landscape landscape = yostage.getLandscape();
		landscape.onResize.add(onLandscapeResize);
		myTrackedLandscape = landscape;
		// The subclass builds its widgets first, then the thread deferrer applies the queued work.
		doAfterPreload();
		getThreadController().getDeferrer().apply();
	}

	protected abstract void doAfterPreload();
	


	@Override
	protected void doBeforeChildrenDispose() {
		// A non-null stage controller means afterPreload ran, so the landscape listeners were
		// added and can be removed here.
		if (myYoStageController != null) {
			yostage.onLandscapeChange.remove(onLandscapeChange);
			if (myTrackedLandscape != null) {
				myTrackedLandscape.onResize.remove(onLandscapeResize);
				myTrackedLandscape = null;
			}
			myYoStageController.dispose();
			myYoStageController = null;
		}
		
		if (myDebugPanelController != null) {
			myDebugPanelController.dispose();
			myDebugPanelController = null;
		}
		
		if (myRefreshSwitchController != null) {
			myRefreshSwitchController.dispose();
			myRefreshSwitchController = null;
		}
		

	}

	@Override
	protected void doDispose() {
		if (myStageTouchController != null) {
			myStageTouchController.dispose();
			myStageTouchController = null;
		}
		
		yostage = null;
	}

	/**
	 * Before afterPreload or after dispose, it logs, prints a stack trace and does nothing else.
	 */
	public void requestSleep() {
		if (myYoStageController == null) {
			D.severe("AppScreenController.requestSleep(), myYoStageController is null");
			new Exception().printStackTrace();
			return;
		}
		myYoStageController.requestSleep();
	}

	/**
	 * While asleep the stage does not play.
	 */
	public boolean isSleep() {
		return myYoStageController != null && myYoStageController.isSleep();
	}

	public void releaseSleep() {
		if (myYoStageController == null) {
			D.severe("AppScreenController.releaseSleep(), myYoStageController is null\ne..."+RsUtil.formatStackTrace(new Exception()));
			new Exception().printStackTrace();
			return;
		}
		myYoStageController.releaseSleep();
	}
	
	/**
	 * Created on first call and added as a child of the HUD; later calls return the same instance.
	 */
	public TopHud getTopHud()
	{
		if(myTopHud == null)
		{
			myTopHud = new TopHud(this);
			myTopHud.name = "topHud";
			getHud().addChild(myTopHud);
		}
		return myTopHud;
	}
	
	public RsControl getHud() {
		if (myHud == null) {
			myHud = new RsControl();
			myHud.name = "hud";
		}
		return myHud;
	}
	
	/**
	 * Assumes the subclass has already set the header, inspector folder, forecast panel and time
	 * bar controllers; only the inspector view may be null.
	 */
	public void setUiEnabled(boolean value)
	{
		apply();
		getTopHud().setInteractive(value);
		myHeaderController.requestView().setInteractive(value);
		InspectorFolder view = myInspectorFolderController.getView();
		if(view != null)
		{
			view.setInteractive(value);	
		}
		myForecastPanelController.requestView().setInteractive(value);
		myTimeBarController.requestView().setInteractive(value);
		doSetUiEnabled(value);
	}

	protected void doSetUiEnabled(boolean value) {
		D.severe("ViewController.doSetUiEnabled() is not overridden");
	}

	/**
	 * The first call creates the animator and snaps the top HUD straight to ty before starting;
	 * calling again with the same ty does nothing.
	 */
	protected void setTopHudTargetY(float ty)
	{
		if(myFullHudTargetY != ty)
		{
			myFullHudTargetY = ty;
			if(myFullHudAnimator == null)
			{
				ObjectAnimator anim = ObjectAnimator.ofFloat(getTopHud(), "y");
				anim.setDuration(FULL_HUD_ANIMATION_TIME);
				myFullHudAnimator = anim;
				getTopHud().setY(ty);
			}
			myFullHudAnimator.setFloatValues(ty);
			// A running animation is cancelled so the new target replaces the old one instead of
			// queueing behind it.
			if(myFullHudAnimator.isRunning()) myFullHudAnimator.cancel();
			myFullHudAnimator.start();
		}
		
	}
	/**
	 * Only portrait keeps the value; in landscape the ratio is forced to 0.5, so passing 0.2 there
	 * still stores 0.5.
	 */
	public void setYoStageScrollXRatio(float value) {
		YoStage stage2 = yostage;
		if(stage.isPortraitOrientation()) {
			stage2.setScrollXRatio(value);
		}
		else {
			stage2.setScrollXRatio(0.5f);
		}
	}
	public float getYoStageScrollXRatio() {
		return stage.isPortraitOrientation() ? yostage.getScrollXRatio() : 0.5f;
	}
	
	public App getApp() {
		return myApp;
	}
	
	public ForecastPanelController getForecastPanelController() {
		return myForecastPanelController;
	}

	public TimeBarController getTimeBarController() {
		return myTimeBarController;
	}

	public StageTouchController getStageTouchController() {
		return myStageTouchController;
	}
	
	public AlarmPromptController getAlarmPromptController() {
		return myAlarmPromptController;
	}

	public DebugPanelController getPanelDebugController() {
		return myDebugPanelController;
	}
	
	public LiveButtonController getLiveButtonController() {
		return myLiveButtonController;
	}
	
	public TimeIndicatorController getTimeIndicatorController() {
		return myTimeIndicatorController;
	}

	public void setDialogGlassVisible(boolean value) {
		// The glass index is one above the top HUD, so with the top HUD at index 0 the glass goes
		// to index 1 and covers it.
		int ti = getHud().children.indexOf(getTopHud());
		DisplayUtil.nest(getHud(), myDialogGlass, value, ti + 1);
		invalidate();
	}
	
	public InspectorFolderController getInspectorFolderController() {
		return myInspectorFolderController;
	}


	/**
	 * Swipe state written by hudSwipeStart and read by hudSwipeProgress and hudSwipeFinish.
	 */
	private float myHudSwipeStartPhase = 0;
	private boolean myHudSwipeHaveInspector;
	private float myHudSwipeInspectorStartPhase = 0;


	/**
	 * The inspector joins the swipe unless this is a phone in landscape, and only while it is
	 * morphing or the options inspector is visible. Its start phase is 1 when open and 0 when
	 * closed, or the current morph phase mid-morph. The forecast panel and time bar stop taking
	 * input until hudSwipeFinish.
	 */
	public void hudSwipeStart(float phase, boolean isFullWidthEvent) {
		myHudSwipeStartPhase = phase;
		
		Boolean isPortrait = stage.isPortraitOrientation();
		myHudSwipeHaveInspector = (DeviceProfile.isPhone && !isPortrait) ? false : true;
		myHudSwipeHaveInspector = myHudSwipeHaveInspector && (myInspectorFolderController.isMorphing() || OptionsInspector.isVisible());
		if (myHudSwipeHaveInspector) {
			if (!isFullWidthEvent) {
				myInspectorFolderController.getTemperatureIndicator().setExpandable(false);
			}
			myHudSwipeInspectorStartPhase = myInspectorFolderController.getView().isOpen() ? 1f : 0f;
			if (myInspectorFolderController.isMorphing()) {
				myHudSwipeInspectorStartPhase = myInspectorFolderController.getMorphingPhase();
			}
			
			myInspectorFolderController.startManualMorphing(isFullWidthEvent);
		}


		myForecastPanelController.requestView().setInteractive(false);
		myTimeBarController.requestView().setInteractive(false);
	}

	
	public void hudSwipeProgress(float phase) {

		myTimeBarController.getView().getCursor().setAlphaPhase(phase);
		
		if (myHudSwipeHaveInspector) {
			// the inspector follows the swipe from where it was when the swipe started, clamped to [0, 1]
			float inspectorPhase = phase + myHudSwipeInspectorStartPhase - myHudSwipeStartPhase;   
			// Example: swipe start 0.2, inspector start 1, phase 0.5 gives 1.3, which is clamped
			// to 1.
			inspectorPhase = Math.max(0, inspectorPhase);
			inspectorPhase = Math.min(1, inspectorPhase);
			myInspectorFolderController.setMorphingPhase(inspectorPhase);
		}
	}


	/**
	 * A phase of exactly 0 or 1 ends the morph at once; otherwise it animates to the nearer end,
	 * so 0.6 expands and 0.5 collapses because the test is strict.
	 */
	public void hudSwipeFinish() {
		if (myHudSwipeHaveInspector) {
			myHudSwipeHaveInspector = false;
			float morphingPhase = myInspectorFolderController.getMorphingPhase();
			if (morphingPhase == 0 || morphingPhase == 1) {
				myInspectorFolderController.finishManualMorphing();
			}
			else {
				boolean expand = morphingPhase > 0.5;
				myInspectorFolderController.startMorphingAnimation(expand);
			}
		}
		
		myForecastPanelController.requestView().setInteractive(true);
		myTimeBarController.requestView().setInteractive(true);
	}
	
	
	/**
	 * The result stays -1 when the landscape reports level -1.
	 */
	final void updateHudConflict() {
		int globalY = -1;
		Landscape landscape = yostage.getLandscape();
		LandPart land = landscape.getLand();
		int hudConflictLevel = landscape.info.getHudConflictLevel();
		if (hudConflictLevel != -1) {
			float h = getHeight();
			
			float scale = landscape.getLandScale();
			// Example: height 1000, level 100, vector scale 2, land height 300 gives -100; with
			// land scale 0.5 that is -50, so globalY is 950.
			float landPartFromBottom = hudConflictLevel * landscape.getVectorScale() - land.getHeight();
			globalY = (int)(h + landPartFromBottom * scale);
		}
		myHudReadConflict.setGlobalY(globalY);
	}

	public HudReadConflict getHudReadConflict() {
		return myHudReadConflict;
	}

}
