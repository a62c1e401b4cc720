/*
 * Runs the app as an Android daydream. When attached to a window it applies the full-screen and
 * night-mode options, reports a "Daydream" screen to the analytics tracker, builds an
 * AppInDaydream with role 2, places its GL view, sets the sound volume and preloads. Dream start
 * and stop are forwarded to the app's onStart and onStop. After the app starts, hooks installed on
 * the GL thread finish the dream when the controller's single stage detaches. Detaching from the
 * window disposes the app and sets myIsDestroyRequested, which the start, stop and after-start
 * handlers check first.
 */
package yo.daydream;

import android.annotation.SuppressLint;
import android.service.dreams.DreamService;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.c_2;
import com.google.android.gms.analytics.g;

import rs.lib.D;
import rs.lib.RsSystemContext;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.util.Action;

import yo.app.R;
import yo.app.view.AppGLSurfaceView;
import yo.host.Host;
import yo.lib.model.YoModel;

@SuppressLint("NewApi")

public class YoDreamService extends DreamService {

	private AppInDaydream myApp;
	
	@Override
	public void onCreate() {
		super.onCreate();
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Interactive mode lets touches reach the app instead of ending the dream.
		setInteractive(true);
		setFullscreen(OptionsDream.isFullscreen());

		// Night mode turns screen-bright off, dimming the display.
		setScreenBright(!OptionsDream.isNightMode());

		g t = Host.geti().getTracker();
		t.a("Daydream");
		t.a(new c_2().a());

		// AppInDaydream resolves its banner views from this layout.
		setContentView(R.layout.dream_main);
		
		
		myApp = new AppInDaydream(this);
		myApp.setRole(2);
		myApp.onCreate();

		AppGLSurfaceView view = myApp.getView().glView;
		RelativeLayout container = (RelativeLayout)findViewById(R.id.main_relative_layout);
        container.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

    	float soundVolume = OptionsDream.getSoundVolume();
    	// Applies the volume fraction that the settings screen stored in OptionsDream.
    	myApp.getSoundManager().setVolume(soundVolume);

		myApp.onAfterLaunchWaitScreenShown.add(onAfterLaunchWaitScreenShown);
		myApp.onAfterStart.add(onAfterAppStart);
		myApp.onAdTapped.add(onAdTapped);
		myApp.preload();
	}

	@Override
	public void onDetachedFromWindow() {
		// The flag is set before dispose so that callbacks arriving during or after it return
		// early.
		myIsDestroyRequested = true;
		myApp.dispose();
		myApp = null;
		super.onDetachedFromWindow();
	}

	private EventListener onAfterLaunchWaitScreenShown = new EventListener() {
		@Override
		public void onEvent(Event e) {
			afterLaunchWaitScreenShown();
		}
	};

	final void afterLaunchWaitScreenShown() {
	}

	private EventListener onAfterAppStart = new EventListener() {
		@Override
		public void onEvent(Event e) {
			afterAppStart();
		}
	};

	public void afterAppStart() {
		if (myIsDestroyRequested)
			return;
		// The controller hooks are installed on the GL thread rather than on the thread that
		// delivered the start event.
		myApp.glThreadController.queueEvent(new Runnable() {
			@Override
			public void run() {
				glAfterAppStart();
			}
		});
	}

	final void glAfterAppStart() {
		myApp.getController().onSingleStageDetach = new Action() {
			@Override
			public void run(Object sender) {
				// finish() has to run on the main thread, so this GL-side callback posts it there.
				RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
					@Override
					public void run() {
						finish();
					}
				});

			}
		};
		
		myApp.getController().onLocationTap = new YoModel.LocationTapListener() {
			@Override
			public void onLocationTap(String locationId) {
			}
		};
		
	}
	

	@Override
	public void onDreamingStarted() {
		super.onDreamingStarted();
		D.p("onDreamingStarted()");
		if (myIsDestroyRequested)
			return;
		myApp.onStart();
	}

	@Override
	public void onDreamingStopped() {
		D.p("onDreamingStopped()");
		if (myIsDestroyRequested)
			return;
		myApp.onStop();
		super.onDreamingStopped();

	}

	private EventListener onAdTapped = new EventListener() {
		@Override
		public void onEvent(Event e) {

		}
	};

	/**
	 * Set in onDetachedFromWindow and never cleared.
	 */
	boolean myIsDestroyRequested = false;
	
}
