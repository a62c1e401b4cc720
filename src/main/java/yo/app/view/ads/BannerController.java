/*
 * Keeps an ad banner in a container view in step with licence, lifecycle, screen and layout state.
 * Changes from the stage, wait screen, location, pause/resume and screen on/off broadcasts all
 * lead to mainUpdate, which must run on the main thread. Stage, wait-screen and location changes
 * reach it through glUpdate, which queues it there. mainUpdate creates, destroys or hides the
 * banner from a set of shared flags. afterPreload must run before any of this, and dispose turns
 * it off.
 */
package yo.app.view.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.a_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e;
import com.google.android.gms.ads.f;

import rs.lib.D;
import rs.lib.DeviceProfile;
import rs.lib.RsSystemContext;
import rs.lib.astro.EarthPosition;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.locale.RsLocale;
import rs.lib.pixi.Stage;

import yo.app.App;
import yo.app.view.AppController;
import yo.app.view.AppView;
import yo.host.Host;
import yo.host.model.LicenseManager;
import yo.host.model.options.OptionsGeneral;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfo;

public class BannerController {
	private static final int BANNER_ID = 1;
	private ViewGroup myBannerContainer;
	private int myHeight;
	private MyAdListener myAdListener;
	App myApp;
	TextView myRemoveTextView;
	/**
	 * Set inside the main-thread runnable of afterPreload; dispose only unregisters the receiver
	 * and the pause/resume signals when this is true.
	 */
	boolean myIsInitialized;
	AdView myBanner;
	View.OnClickListener onNoAdsClick = new View.OnClickListener() {
		public void onClick(View view) {
			myApp.getLogger().d("myOnNoAdsClick");
			Host.geti().track("banner", "free", "remove");
			myApp.queueAdsRemovalRequested();
		}
	};
	EventListener onPause = new EventListener() {
		public void onEvent(Event e) {
			mainUpdate();
		}
	};
	EventListener onResume = new EventListener() {
		public void onEvent(Event e) {
			mainUpdate();
		}
	};
	private EventListener onStageResize = new EventListener() {
		public void onEvent(Event e_) {

			glUpdate();
		}
	};
	private EventListener onWaitScreenVisibleChange = new EventListener() {
		public void onEvent(Event e_) {
			if (myApp.getView().isDisposed()) {
				return;
			}
			// Cached so that mainUpdate, on the main thread, can read the wait-screen state
			// without touching the view.
			myIsWaitScreenVisible = myApp.getView().waitScreen.isVisible();
			glUpdate();
		}
	};
	private EventListener onLocationChange = new EventListener() {
		public void onEvent(Event e_) {
			// The flag makes the next mainUpdate destroy the current banner and build a new one,
			// so the new request uses the new location.
			myReloadBanner = true;
			glUpdate();
		}
	};
	private boolean myShowAdsContainer;
	BroadcastReceiver myScreenOnBroadcastReceived = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Broadcasts that arrive before afterPreload finishes its setup are ignored. Other
			// actions leave myIsScreenOn unchanged but still trigger mainUpdate.
			if (!myIsInitialized) {
				return;
			}
			if (action.equals(Intent.ACTION_SCREEN_ON)) {
				myIsScreenOn = true;
			} else if (action.equals(Intent.ACTION_SCREEN_OFF)) {
				myIsScreenOn = false;
			}

			mainUpdate();
		}
	};
	boolean myIsWaitScreenVisible = false;
	boolean myIsScreenOn = true;
	boolean myIsDisposing = false;
	private boolean myIsPortraitOrientation = true;
	private boolean myIsBannerShown = false;
	/**
	 * True only after the current banner's listener reports a load. It is reset whenever a new
	 * banner is created, so a fresh banner stays hidden until then.
	 */
	boolean myIsBannerReceived = false;
	boolean myReloadBanner = false;

	class MyAdListener extends a_2 {

		public void onAdLoaded() {
			// handled on the main thread, where the banner lives
			if (!myIsDisposing) {
				// The callback may arrive off the main thread, so the flag change and update are
				// queued there. Nothing is queued once dispose has started.
				RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
					public void run() {
						myIsBannerReceived = true;
						mainUpdate();
					}
				});
			}
		}

		@Override
		public void onAdFailedToLoad(int errorCode) {
			if (!myIsDisposing) {

				String message = "";
				// Codes other than 0 to 3 leave the message empty, so the log then reads
				// "onAdFailedToLoad()".
				switch (errorCode) {
				case 0:
					message = "Internal error";
					break;
				case 1:
					message = "Invalid request";
					break;
				case 2:
					message = "Network Error";
					break;
				case 3:
					message = "No fill";
					break;
				}
				D.p(String.format("onAdFailedToLoad(%s)", message));
				RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
					public void run() {
						myIsBannerReceived = false;
						mainUpdate();
					}
				});
			}
		}

		@Override
		public void onAdOpened() {
		}

		public void onAdClosed() {
		}

		@Override
		public void onAdLeftApplication() {

			// Forwarded as an app-wide event with no payload.
			myApp.onAdTapped.dispatch(null);
		}
	};

	public BannerController(App app) {
		myApp = app;
		myAdListener = new MyAdListener();
		myBannerContainer = myApp.getBannerContainer();
	}

	public void dispose() {
		// Set first so that queued runnables and ad callbacks arriving after this point do
		// nothing.
		myIsDisposing = true;
		
		if (myIsInitialized) {
			RsSystemContext.geti().getContext().unregisterReceiver(myScreenOnBroadcastReceived);
			myApp.onPauseSignal.remove(onPause);
			myApp.onResumeSignal.remove(onResume);

			// The remove-ads click listener is cleared here only when a banner exists.
			if (myBanner != null) {
				myBanner.setAdListener(null);
				myBanner.c();
				myBanner = null;
				myRemoveTextView.setOnClickListener(null);
			}

			AppView view = myApp.getView();
			Stage stage = view.getStage();
			myApp.getModel().getLocation().onChange.remove(onLocationChange);
			view.waitScreen.onVisibleChange.remove(onWaitScreenVisibleChange);
			stage.onResize.remove(onStageResize);
		}
	}

	/**
	 * The listeners are attached right away, but registering the receiver, reading the remove text
	 * view and the first mainUpdate are deferred to the main thread.
	 */
	public void afterPreload() {
		AppController controller = myApp.getController();
		AppView view = myApp.getView();

		controller.getStage().onResize.add(onStageResize);
		view.waitScreen.onVisibleChange.add(onWaitScreenVisibleChange);

		myIsWaitScreenVisible = view.waitScreen.isVisible();

		Stage stage = view.getStage();
		myIsPortraitOrientation = stage.getWidth() < stage.getHeight();

		/**
		 * Recreate the banner when location changes.
		 */
		myApp.getModel().getLocation().onChange.add(onLocationChange);

		// receiver registration and banner setup run on the main thread
		RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
			public void run() {
				// dispose may run before this queued work.
				if (myIsDisposing) return;

				updateHeight();
				updateAdsContainerVisibility();

				IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
				filter.addAction(Intent.ACTION_SCREEN_OFF);
				// Set before registering, so that a broadcast delivered during registration is not
				// dropped by the guard in onReceive.
				myIsInitialized = true;
				RsSystemContext.geti().getContext()
						.registerReceiver(myScreenOnBroadcastReceived, filter);

				myApp.onPauseSignal.add(onPause);
				myApp.onResumeSignal.add(onResume);

				myRemoveTextView = myApp.getBannerRemoveTextView();
				myRemoveTextView.setText(RsLocale.get("Remove ads") + "\n"
						+ RsLocale.get("Get Full Version"));
				myRemoveTextView.setOnClickListener(onNoAdsClick);

				mainUpdate();
			}
		});
	}

	/**
	 * Requires a non-null myBanner. It detaches the listener before removing the view, so no
	 * callbacks from this banner reach the controller.
	 */
	final void destroyBanner() {
		myBanner.setAdListener(null);
		myBannerContainer.removeView(myBanner);
		myBanner.c();
		myBanner = null;
	}

	public void glUpdate() {
		if (myApp.glThreadController == null) {
			return;
		}
		// While the GL thread controller is disposing, calls from any thread are allowed;
		// otherwise only the GL thread may call this.
		if (!myApp.glThreadController.isDisposing()
				&& Thread.currentThread() != myApp.glThreadController.getThread()) {
			throw new RuntimeException("bad thread, thread=" + Thread.currentThread() + ", glThread=" + myApp.glThreadController.getThread());
		}

		boolean needScreenInvalidation = false;
		AppView view = myApp.getView();
		Stage stage = view.getStage();
		boolean isPortraitOrientation = stage.getWidth() < stage.getHeight();
		// Portrait means width strictly less than height, so a square stage counts as landscape.
		// The cached value is read by mainUpdate for the text size.
		needScreenInvalidation = isPortraitOrientation != myIsPortraitOrientation;
		if (needScreenInvalidation) {
			myIsPortraitOrientation = isPortraitOrientation;
		}

		// banner state is updated on the main thread
		RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
			public void run() {
				mainUpdate();
			}
		});

		// Runs right away on the calling thread, while the queued mainUpdate runs later.
		view.screen.invalidate();
	}

	public void mainUpdate() {
		if (Thread.currentThread() != RsSystemContext.geti().mainThreadController.getThread()) {
			throw new RuntimeException("bad thread, thread=" + Thread.currentThread());
		}

		updateHeight();

		updateAdsContainerVisibility();

		// All three must hold. For example, after a screen-off broadcast myIsScreenOn is false, so
		// an existing banner is destroyed.
		boolean mustShowAddBanner = myIsScreenOn
				&& !myApp.isPaused() && myShowAdsContainer;

		if (myBanner != null) {
			// A pending reload destroys the banner even when it should stay shown; the block below
			// then recreates it at once.
			if (myReloadBanner || !mustShowAddBanner) {
				destroyBanner();
			}
		}

		// Cleared even when no banner existed, so a reload request never carries over to a later
		// banner.
		myReloadBanner = false;

		if (mustShowAddBanner) {
			if (myBanner == null) {
				myBanner = new AdView(myApp.getContext());

				myBanner.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
				myBanner.setAdSize(f.g);
				myBanner.setId(BANNER_ID);
				myBanner.setAdListener(myAdListener);

				RelativeLayout.LayoutParams bannerLayoutParams = new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				myBannerContainer.addView(myBanner, bannerLayoutParams);

				// Cleared before the request is sent, so the previous banner's load result cannot
				// make this one visible.
				myIsBannerReceived = false;
				d_2 adRequest = buildAdRequest();
				myBanner.a(adRequest);

				// 18 dip in portrait or on tablets, 12 dip for phones in landscape.
				myRemoveTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,
						myIsPortraitOrientation || DeviceProfile.isTablet ? 18 : 12);
			}
		}

		// The visibility calls below run only when this differs from myIsBannerShown. When it is
		// true, myBanner is non-null because the block above just made sure a banner exists.
		boolean mustShowAdOnScreen = mustShowAddBanner && myIsBannerReceived
				&& !myIsWaitScreenVisible;
		if (mustShowAdOnScreen != myIsBannerShown) {
			myIsBannerShown = mustShowAdOnScreen;

			if (mustShowAdOnScreen) {
				myBanner.setVisibility(View.VISIBLE);
			} else {
				if (myBanner != null) {
					myBanner.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Attaches the current location to the request only when the location, its info and its earth
	 * position are all non-null; otherwise the request is built without one.
	 */
	private d_2 buildAdRequest() {
		Bundle extras = new Bundle(1);
		e b = new e();

		Location location = myApp.getModel().getLocation();
		if (location != null) {
			LocationInfo info = location.getInfo();
			if (info != null) {
				EarthPosition position = info.getEarthPosition();
				if (position != null) {
					android.location.Location androidLocation = new android.location.Location(
							"yowindow");
					androidLocation.setLatitude(position.getLatitude());
					androidLocation.setLongitude(position.getLongitude());
					// Android Location accuracy is in metres, so this claims a 1 km radius.
					androidLocation.setAccuracy(1000);
					b.a(androidLocation);
				}
			}

		}

		return b.a();
	}

	/**
	 * Stored as an int by updateHeight; widened here.
	 */
	public float getHeight() {
		return myHeight;
	}

	/**
	 * The container is shown only when the licence is free, no-ads has not been bought and the
	 * tutorial is complete. The result also gates banner creation in mainUpdate.
	 */
	final void updateAdsContainerVisibility() {
		LicenseManager manager = Host.geti().getModel().getLicenseManager();

		myShowAdsContainer = manager.isFree()	&& !manager.isNoAdsPurchased() && OptionsGeneral.isTutorialComplete();

		if (myShowAdsContainer) {
			myBannerContainer.setVisibility(View.VISIBLE);
		} else {
			myBannerContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Writes the height straight into the container's existing layout params, so getLayoutParams
	 * must not return null here.
	 */
	final void updateHeight() {
		myHeight = f.g.a(myApp.getContext());
		myBannerContainer.getLayoutParams().height = myHeight;
	}
}
