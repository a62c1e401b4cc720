/*
 * Hosts App in an ordinary activity using the same steps as YoDreamService: it creates the app,
 * adds its GL view to main_relative_layout, registers listeners and then preloads. The progress
 * bar is hidden once the launch wait screen has been shown. Pause and resume are forwarded to the
 * app, guarded by myIsDestroyRequested and by myIsPaused, so a resume that does not follow a pause
 * is ignored.
 */
package yo.daydream;

import android.media.AudioManager;
import android.os.Bundle;
import android.support.v7.a.p;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import rs.lib.event.Event;
import rs.lib.event.EventListener;

import yo.app.App;
import yo.app.R;
import yo.app.view.AppGLSurfaceView;

// Runs the app full screen inside a regular activity
public class DreamTestActivity extends p {

	private App myApp;
	private boolean myIsDestroyRequested;
	private boolean myIsPaused;

	public DreamTestActivity() {
		super();
		myIsDestroyRequested = false;
		// Starts as paused so that the first onResume passes its check and resumes the app.
		myIsPaused = true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		supportRequestWindowFeature(Window.FEATURE_ACTION_BAR);
		getSupportActionBar().b();
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		setContentView(R.layout.dream_test_main);
		myApp = new App(this);
		myApp.onCreate();
		
		AppGLSurfaceView view = myApp.getView().glView;

		RelativeLayout container = (RelativeLayout)this.findViewById(R.id.main_relative_layout);
		// The GL view fills the whole container.
		container.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		// Listeners are added before preload() so its events are not missed.
		myApp.onAfterLaunchWaitScreenShown.add(onAfterLaunchWaitScreenShown);
		myApp.onAfterStart.add(onAfterAppStart);
		myApp.preload();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Set so that later lifecycle callbacks and app events skip the disposed app.
		myIsDestroyRequested = true;
		myApp.dispose();
		myApp = null;
	}

	private EventListener onAfterLaunchWaitScreenShown = new EventListener() {
		@Override
		public void onEvent(Event e) {
			afterLaunchWaitScreenShown();
		}
	};
	
	final void afterLaunchWaitScreenShown() {
		View progressBar = findViewById(R.id.progress_bar);
		// The progress bar stays visible from launch until the app signals that its wait screen is
		// up.
		progressBar.setVisibility(View.GONE);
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

	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if(myIsDestroyRequested) return;
		myIsPaused = true;
		myApp.onPause();
		if(myApp.isPreloading()) return;
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(myIsDestroyRequested) return;
		// Ignores repeated resumes: the app is resumed only after a pause, or from the initial
		// paused state.
		if(!myIsPaused) return;
		myIsPaused = false;
		myApp.onResume();
		if(myApp.isPreloading()) return;
		
	}

	public boolean isPaused() {
		return myIsPaused;
	}

}
