/*
 * Decides when the interstitial ad may be shown and drives its load, show and close cycle. start
 * creates myInterstitial, subscribes to app pause/resume and native UI open/close signals, and
 * begins loading. Those signals, the wait-timer tick and requestShow all funnel into mainUpdate,
 * which shows only when a request is pending and every gate passes. Listener callbacks apply state
 * changes through glThreadController, and the actual show is queued to the main thread as an
 * InterstitialShowTask.
 */
package yo.app.view.ads;

import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e;
import com.google.android.gms.ads.h;

import rs.lib.D;
import rs.lib.RsSystemContext;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.util.Timer;

import yo.app.App;
import yo.host.Host;
import yo.host.model.LicenseManager;
import yo.host.model.options.OptionsGeneral;

public class InterstitialController {
	private final static boolean DEBUG = false;
	/**
	 * A 60 000 ms cooldown, run by myWaitTimer after each show, during which mainUpdate will not
	 * show.
	 */
	private static final long WAIT_DELAY = 1000 * 60;
	/**
	 * Eligible requests skipped before a show: the first eligible request is skipped once, then
	 * four are skipped after every show.
	 */
	private static final int NEXT_SKIP_COUNT = 4;
	private static final int FIRST_SKIP_COUNT = 1;
	App myApp;
	public Signal onVisibleChange = new Signal();
	boolean myIsVisible = false;
	boolean myIsDisposing = false;
	boolean myIsLoaded = false;
	private a_2 myAdListener;
	h myInterstitial;
	private boolean myShowRequested = false;
	private Timer myWaitTimer;
	private int mySkipCountdown = FIRST_SKIP_COUNT;

	private EventListener onPause = new EventListener() {
		@Override
		public void onEvent(Event e) {
			mainUpdate();
		}
	};

	private EventListener onResume = new EventListener() {
		@Override
		public void onEvent(Event e) {
			mainUpdate();
		}
	};

	private EventListener onNativeUiOpen = new EventListener() {
		@Override
		public void onEvent(Event e) {
			mainUpdate();
		}
	};

	private EventListener onNativeUiClose = new EventListener() {
		@Override
		public void onEvent(Event e) {
			mainUpdate();
		}
	};

	public InterstitialController(App app) {
		myApp = app;
		myAdListener = new InterstitialAdListener(this);

		myWaitTimer = new Timer(WAIT_DELAY, 1);
		myWaitTimer.onTick.add(tickWait);
	}

	/**
	 * The flag is set first so that callbacks and queued tasks arriving later do nothing.
	 */
	public void dispose() {
		myIsDisposing = true;
		myWaitTimer.onTick.remove(tickWait);
		if (myInterstitial != null) {
			myInterstitial.a((a_2) null);
			myInterstitial = null;

			myApp.onPauseSignal.remove(onPause);
			myApp.onResumeSignal.remove(onResume);
			myApp.onNativeUiOpen.remove(onNativeUiOpen);
			myApp.onNativeUiClose.remove(onNativeUiClose);
		}
	}

	public void start() {

		// Create the interstitial.
		myInterstitial = new h(myApp.getContext());
		myInterstitial.a("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");
		myInterstitial.a(myAdListener);

		myApp.onPauseSignal.add(onPause);
		myApp.onResumeSignal.add(onResume);
		myApp.onNativeUiOpen.add(onNativeUiOpen);
		myApp.onNativeUiClose.add(onNativeUiClose);

		startLoading();

	}

	/**
	 * Requires myInterstitial from start; it is called again after each close to prepare the next
	 * ad.
	 */
	private void startLoading() {
		// Create ad request.
		d_2 adRequest = new e().a();

		// Begin loading your interstitial.
		myInterstitial.a(adRequest);
	}

	public void mainUpdate() {
		LicenseManager licenseManager = Host.geti().getModel().getLicenseManager();
		boolean shouldBeShown = myIsSupported && myShowRequested && !myIsVisible && myIsLoaded && licenseManager.isFree() && !myApp.isPaused() && !licenseManager.isNoAdsPurchased() && OptionsGeneral.isTutorialComplete() && !myApp.isNativeUiOpen() && OptionsGeneral.getLaunchCount() > 2;

		// An eligible request is consumed here even if the skip or cooldown check below then
		// blocks it. Example: countdown 0 with the timer running clears the request without
		// showing.
		if (shouldBeShown) myShowRequested = false;
		if (shouldBeShown && mySkipCountdown > 0) {
			mySkipCountdown--;
			shouldBeShown = false;
		}

		// The cooldown is checked after the countdown, so skips are counted even during the
		// cooldown.
		shouldBeShown = shouldBeShown && !myWaitTimer.isRunning();

		if (shouldBeShown) {
			show();

			mySkipCountdown = NEXT_SKIP_COUNT;
			// Stopping before starting restarts the full cooldown.
			myWaitTimer.stop();
			myWaitTimer.start();
		}
	}

	public void requestShow() {
		myShowRequested = true;

		mainUpdate();
	}

	/**
	 * Visibility is set before dispatching so listeners read true.
	 */
	private void show() {
		myIsVisible = true;
		onVisibleChange.dispatch(null);
		RsSystemContext.geti().mainThreadController.queueEvent(new InterstitialShowTask(this));
	}

	private EventListener tickWait = new EventListener() {
		@Override
		public void onEvent(Event event) {
			mainUpdate();
		}
	};

	private boolean myIsSupported = true;

	public boolean getVisible() {
		return myIsVisible;
	}

	private static class InterstitialAdListener extends a_2 {
		final InterstitialController controller;

		InterstitialAdListener(InterstitialController controller) {
			this.controller = controller;
		}

		@Override
		public void onAdLoaded() {
			super.onAdLoaded();
			// myIsDisposing is checked again inside the runnable because dispose may run before it
			// executes. Loading alone does not call mainUpdate: a pending request waits for the
			// next signal.
			if (!controller.myIsDisposing) {
				if (controller.myApp == null) {
					D.severeStackTrace();
				}
				else if (controller.myApp.glThreadController == null) {
					D.severeStackTrace();
				}
				else controller.myApp.glThreadController.queueEvent(new Runnable() {
					@Override
					public void run() {
						if (!controller.myIsDisposing) controller.myIsLoaded = true;
					}
				});
			}
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			super.onAdFailedToLoad(errorCode);
			controller.myIsLoaded = false;
		}

		@Override
		public void onAdClosed() {
			// On the GL thread, clears visibility, notifies listeners, then loads the next ad.
			controller.myApp.glThreadController.queueEvent(new Runnable() {
				@Override
				public void run() {
					controller.myIsVisible = false;
					controller.onVisibleChange.dispatch(null);
					controller.startLoading();
				}
			});
		}
	}
}
