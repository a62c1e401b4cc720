/*
 * Owns the app-level UI controllers that sit around the app's view and drives their lifecycle. The
 * constructor may create the interstitial controller. afterPreload must run before layout,
 * getStage or the tutorial disposal can do anything, because it sets myStage, starts the UI
 * scheme, banner and interstitial controllers, and subscribes to stage resizes. dispose stops
 * everything again, and tutorial controllers are created lazily on first request.
 */
package yo.app.view;

import rs.lib.D;
import rs.lib.DeviceProfile;
import rs.lib.RsSystemContext;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.Stage;

import yo.app.App;
import yo.app.activity.AppActivity;
import yo.app.view.ads.BannerController;
import yo.app.view.ads.InterstitialController;
import yo.app.view.screen.AppScreen;
import yo.app.view.tutorial.TutorialController;
import yo.app.view.tutorial.TutorialHudSwipeController;
import yo.app.view.tutorial.TutorialInspectorTouchController;
import yo.host.model.HostModel;
import yo.host.view.WaitScreenController;

public class AppController {
	/**
	 * Set once dispose() has been called; the queued onLocationTap work checks it.
	 */
	App myApp;
	/**
	 * Set once dispose() has been called
	 */
	boolean myIsDisposing;
	private BannerController myBannerController;
	private InterstitialController myInterstitialController;
	private UiSchemeController myUiSchemeController;
	private TutorialController myTutorialController;
	private TutorialInspectorTouchController myTutorialInspectorController;
	private TutorialHudSwipeController myTutorialHudSwipeController;
	private Stage myStage;
	private WaitScreenController myWaitScreenController;

	/**
	 * Re-lays out the screen on each stage resize; it is added in afterPreload and removed in
	 * dispose.
	 */
	private EventListener onStageResize = new EventListener() {
		@Override
		public void onEvent(Event event) {
			layout();
		}
	};
	
	public AppController (App app) {
		myApp = app;

		// The interstitial controller is only created for the free build and only when the context
		// is an AppActivity, so the getter can return null.
		if (HostModel.isFree() && myApp.getContext() instanceof AppActivity) {
			myInterstitialController = new InterstitialController(app);
		}
	}
	
	public void dispose() {
		myIsDisposing = true;
		
		if (myUiSchemeController != null) {
			myUiSchemeController.dispose();
		}
		
		if (myBannerController != null) {
			myBannerController.dispose();
			myBannerController = null;
		}
		
		if (myInterstitialController != null) {
			myInterstitialController.dispose();
			myInterstitialController = null;
		}
		
		// The tutorial and wait-screen controllers are only disposed inside this block, that is,
		// only when afterPreload has already set myStage.
		if (myStage != null) {
			myStage.onResize.remove(onStageResize);
			
			if (myTutorialInspectorController != null) {
				myTutorialInspectorController.dispose();
				myTutorialInspectorController = null;
			}
			
			if (myTutorialHudSwipeController != null) {
				myTutorialHudSwipeController.dispose();
				myTutorialHudSwipeController = null;
			}
			
			if (myTutorialController != null) {
				myTutorialController.dispose();
				myTutorialController = null;
			}
			
			if (myWaitScreenController != null) {
				myWaitScreenController.dispose();
				myWaitScreenController = null;
			}
		}
		
	}
	
	public void afterPreload() {
		// Requires the view to exist with its screen already set, since the stage and screen are
		// read straight from it.
		AppView appView = myApp.getView();
		myStage = appView.getStage();
	
		AppScreen appScreen = appView.screen;
		myUiSchemeController = new UiSchemeController(myStage, appScreen.yostage.getStageModel());
		myUiSchemeController.start();
		
		// The banner is skipped for role 3 or when there is no banner container, so
		// getBannerController can return null.
		if (myApp.getRole() != 3 && myApp.getBannerContainer() != null) {
			myBannerController = new BannerController(myApp);
			myBannerController.afterPreload();
		}
		if (myInterstitialController != null) {
			myInterstitialController.start();
		}
		

		appScreen.afterPreload();

		// The screen gets the current stage size once here, before the resize listener is added
		// for later changes.
		layout();

		myStage.onResize.add(onStageResize);
		
		// On TV, except for role 2, focus starts on the forecast panel's view.
		if (DeviceProfile.isTv && myApp.getRole() != 2) {
			appScreen.getForecastPanelController().requestView().setFocused(true);
		}
	}
	
	/**
	 * Copies the stage's width and height onto the screen.
	 */
	final void layout() {
		AppView youtopiaView = myApp.getView();
		Stage stage = youtopiaView.getStage();
		AppScreen appScreen = youtopiaView.screen;
		appScreen.setSize(stage.getWidth(), stage.getHeight());
	}

	
	public void requestSleep() {
		// Must run on the GL thread, otherwise it throws a RuntimeException. A missing view is
		// only logged, and a missing screen is skipped.
		if (Thread.currentThread() != myApp.glThreadController.getThread()) {
			throw new RuntimeException("not GL thread");
		}
		if (myApp.getView() == null) {
			D.severe("AppViewController.requestSleep(), getView() is null");
		}
		else {
			AppView youtopiaView = myApp.getView();
			AppScreen appScreen = youtopiaView.screen;
			if (appScreen != null) {
				appScreen.requestSleep();
			}
		}
	}
	
	public void releaseSleep() {
		// Same GL-thread rule as requestSleep, but the view and screen are used without null
		// checks.
		if (Thread.currentThread() != myApp.glThreadController.getThread()) {
			throw new RuntimeException("not GL thread");
		}
		myApp.getView().screen.releaseSleep();
	}
	
	public void setWaitScreenController(WaitScreenController value) {
		myWaitScreenController = value;
	}
	
	public WaitScreenController getWaitScreenController() {
		return myWaitScreenController;
	}
	
	public BannerController getBannerController() {
		return myBannerController;
	}
	
	public InterstitialController getInterstitialController() {
		return myInterstitialController;
	}
	
	
	/**
	 * Created on first request and reused afterwards; dispose clears the field so a later request
	 * makes a new one.
	 */
	public TutorialController requestTutorialController() {
		if (myTutorialController == null) {
			myTutorialController = new TutorialController(myApp);
		}
		return myTutorialController;
	}
	
	public TutorialInspectorTouchController requestTutorialInspectorController() {
		if (myTutorialInspectorController == null) {
			myTutorialInspectorController = new TutorialInspectorTouchController(myApp);
		}
		return myTutorialInspectorController;
	}
	
	public TutorialHudSwipeController requestTutorialHudSwipeController() {
		if (myTutorialHudSwipeController == null) {
			myTutorialHudSwipeController = new TutorialHudSwipeController(myApp);
		}
		return myTutorialHudSwipeController;
	}
	
	public Stage getStage() {
		return myStage;
	}
	
	public Runnable onSingleStageDetach = new Runnable() {
		
		@Override
		public void run() {
		}
	};
	
	public Runnable onLocationTap = new Runnable() {
		
		@Override
		public void run() {
		// The work is queued on the main thread controller, and myIsDisposing is checked when it
		// runs, so a tap that arrives before dispose does nothing after it.
		RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
			@Override
			public void run() {
				if (myIsDisposing) {
					return;
				}
				myApp.getAppActivity().openLocationOrganizer();
				
				}
			});
		}
	};
}
