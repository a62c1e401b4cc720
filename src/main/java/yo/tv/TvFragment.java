/*
 * Hosts an AppInTv instance inside a TV fragment, placing its GL surface view into the inflated
 * layout and passing each fragment lifecycle call on to it. Key presses reach the fragment on the
 * UI thread, are copied and queued to the GL thread, and there either change the top HUD swipe
 * page, return to live time or go back. Anything that touches Android views or fragments is queued
 * back to the main thread. The key listener and the focus-left listener are attached only after
 * the launch wait screen has been shown, and the key listener is cleared on destroy before the app
 * is disposed. Sound follows the user volume scaled down for TV and is muted while paused.
 */
package yo.tv;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import rs.lib.D;
import rs.lib.DeviceProfile;
import rs.lib.RsSystemContext;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.Stage;
import rs.lib.ui.SwipeController;
import rs.lib.util.RsUtil;

import yo.app.App;
import yo.app.R;
import yo.app.view.AppGLSurfaceView;
import yo.app.view.AppView;
import yo.app.view.screen.AppScreen;
import yo.host.Host;
import yo.host.model.HostModel;
import yo.host.model.options.Options;
import yo.host.model.options.OptionsSound;
import yo.host.ui.LandscapeOrganizerActivity;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationInfoCollection;

public class TvFragment extends Fragment{
	/**
	 * Multiplier applied to the user's volume option in updateSound; for example a volume of 0.5
	 * plays at 0.1.
	 */
	private static final float TV_SOUND_FACTOR = 0.2f;
	/**
	 * Of these request codes, onActivityResult handles only ACTIVITY_REQUEST_LANDSCAPE_ORGANIZER.
	 */
	public static final int ACTIVITY_REQUEST_OPTIONS = 1;
	public static final int ACTIVITY_REQUEST_LANDSCAPE_ORGANIZER = 2;

	AppInTv myApp;
	boolean myCanMoveFocusLeft;
	private View mySplashView;
    
	private EventListener onAfterLaunchWaitScreenShown = new EventListener() {
		@Override
		public void onEvent(Event event) {
			TvFragment.this.afterLaunchWaitScreenShown();
		}
	};
	/**
	 * Registered with the focus manager on the GL thread, but opening navigation touches Android
	 * fragments, so the work is re-queued to the main thread.
	 */
	EventListener onRequestFocusLeft = new EventListener() {
		@Override
		public void onEvent(Event event) {
			RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
				@Override
				public void run() {
					getRootFragment().openNavigation();
				}
			});
		}
	};
	View.OnKeyListener onKeyListener = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// The event is copied so the GL thread works on its own instance rather than the one
			// handed to the UI callback.
			final KeyEvent glEvent = new KeyEvent(event);
			// The time is captured on the UI thread so it reflects when the key arrived, not when
			// the GL thread gets to it.
			final long currentTimeMillis = System.currentTimeMillis();
			
			myApp.glThreadController.queueEvent(new Runnable() {

				@Override
				public void run() {
					glOnKeyPress(glEvent, currentTimeMillis);
				}
			});
			// Reporting DPAD left and back as handled keeps the system from moving focus or
			// popping the activity itself, leaving that to the GL-thread logic; every other key is
			// queued too but reported unhandled.
			return (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_BACK);
		}
	};
	boolean myIsDestroyed = false;
	private boolean myIsDestroyRequested = false;
	/**
	 * Starts true so the first onResume passes its guard, and so updateSound mutes until then.
	 */
	private boolean myIsPaused = true;

    public TvFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DeviceProfile.isTv = true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The GL view is read from the app's view only after onCreate has run.
		myApp = new AppInTv(this);
        myApp.setRole(3);
        myApp.onCreate();

		AppGLSurfaceView glView = myApp.getView().glView;

        glView.setFocusable(true);
        glView.setFocusableInTouchMode(true);
        
        View view = inflater.inflate(R.layout.fragment_tv, container, false);
        
        FrameLayout frame = (FrameLayout)view.findViewById(R.id.glview_holder);
        frame.addView(glView, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
		mySplashView = view.findViewById(R.id.splash_view);

        // Called while still paused, so the volume stays 0 until onResume.
        updateSound();
		myApp.preload();
        // The splash view stays visible until this event fires.
        myApp.onAfterLaunchWaitScreenShown.add(onAfterLaunchWaitScreenShown);
        
        return view;
    }
    
    @Override
    public void onDestroy() {
		super.onDestroy();
		// myIsDestroyRequested turns later onPause and onResume calls into no-ops; myIsDestroyed
		// guards runnables already queued to the main thread and updateFocus.
		myIsDestroyed = true;
		myIsDestroyRequested = true;
		myApp.getView().glView.setOnKeyListener(null);
		myApp.getView().getStage().getUiManager().getFocusManager().onFocusChange.remove(onRequestFocusLeft);
		myApp.dispose();
		myApp = null;
    }
    
    /**
     * Hides the splash on the calling thread, then registers the focus-left and key listeners on
     * the GL thread, where the focus manager lives; key handling starts only from this point.
     */
    final void afterLaunchWaitScreenShown() {
    	mySplashView.setVisibility(View.GONE);
		myApp.glThreadController.queueEvent(new Runnable() {
			@Override
			public void run() {
                myApp.getView().getStage().getUiManager().getFocusManager().onRequestFocusLeft.add(onRequestFocusLeft);
				myApp.getView().glView.setOnKeyListener(onKeyListener);
			}
		});
    	updateFocus();
    }
    
	private void updateFocus()
	{
		if (myIsDestroyed) return;
		AppView appView = myApp.getView();
		TvScreen screen = (TvScreen)appView.screen;
		appView.getStage().getUiManager().getFocusManager().getFocus();
		RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
			@Override
			public void run() {
				myCanMoveFocusLeft = true;
			}
		});
	}
    
    
    @Override
	public void onPause()
	{
		super.onPause();
		D.p("TvActivity.onPause()");
		// After destroy, myApp is gone, so lifecycle forwarding stops here.
		if(myIsDestroyRequested) return;
		myIsPaused = true;
		myApp.onPause();
		updateSound();
		if (myApp.isPreloading()){
        }
	}
    
	@Override
	public void onResume()
	{
		super.onResume();
		D.p("TvActivity.onResume()");
		// Resumes only from a paused state, so a repeated onResume does not call myApp.onResume
		// twice.
		if(myIsDestroyRequested || !myIsPaused) return;
		myIsPaused = false;
		myApp.onResume();
		updateSound();
		if (myApp.isPreloading()) {
        }
	}
    
    @Override
	public void onStart() {
		super.onStart();
		myApp.onStart();
		D.p("TvActivity.onStart()");
	}

	@Override
	public void onStop() {
		super.onStop();
		myApp.onStop();
		D.p("TvActivity.onStop()");
	}
	
	/**
	 * Runs on the GL thread. In mini view only ACTION_DOWN counts: back goes to glHandleBackKey,
	 * left opens navigation on the main thread, and any other key swipes the HUD to page 0.
	 * Otherwise the stage gets the key first; an unconsumed press of A, right thumb, center or
	 * enter swipes to page 1, and back goes to glHandleBackKey.
	 */
	final void glOnKeyPress(KeyEvent event, long timestamp)
	{
		int keyCode = event.getKeyCode();
		int action = event.getAction();
		Stage stage = myApp.getView().getStage();
		if (stage == null) return;
		if (isMiniView()){
			if (action == KeyEvent.ACTION_DOWN){
				if (keyCode == KeyEvent.KEYCODE_BACK){
					glHandleBackKey();
				} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
					RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
						@Override
						public void run() {
							getRootFragment().openNavigation();
						}
					});
				} else {
					SwipeController controller = myApp.getView().screen.getTopHud().getSwipeController();
					controller.manualSwipeToPage(0);
				}
			}
			return;
		}
		boolean eventConsumed = stage.onKeyEvent(event, timestamp);
		if (eventConsumed) return;
		if (action == KeyEvent.ACTION_DOWN){
			if (keyCode == KeyEvent.KEYCODE_BUTTON_A
					|| keyCode == KeyEvent.KEYCODE_BUTTON_THUMBR
					|| keyCode == KeyEvent.KEYCODE_DPAD_CENTER
					|| keyCode == KeyEvent.KEYCODE_ENTER){
				SwipeController controller = myApp.getView().screen.getTopHud().getSwipeController();
				controller.manualSwipeToPage(1);
			} else if (keyCode == KeyEvent.KEYCODE_BACK){
				glHandleBackKey();
			}
		}
	}

	/**
	 * The first back press while viewing a past or future moment returns to live time; only when
	 * already live does it trigger the activity's back press on the main thread, skipped if the
	 * fragment was destroyed in between.
	 */
	private void glHandleBackKey() {
		boolean isLive = myApp.getModel().getMomentModel().moment.isLive();
		if (!isLive){
			myApp.getMomentController().goLive();
		} else {
			RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
				@Override
				public void run() {
					if (!myIsDestroyed)  getActivity().onBackPressed();		
				}
			});
		}
	}
	
	/**
	 * Counts as mini when settled on page 1 (velocity 0) or while moving with negative velocity;
	 * for example page 0 with vx -3 is mini, while page 1 with vx 2 is not. Throws if the screen
	 * does not exist yet, that is, before preload ends.
	 */
	private boolean isMiniView()
	{
		AppScreen screen = myApp.getView().screen;
		if (screen == null) throw new RuntimeException("screen is null, most likely preload is not over yet, listen to it.");
		SwipeController controller = screen.getTopHud().getSwipeController();
		int pageIndex = controller.getSelectedIndex();
		float velocity = controller.getVx();
		if (pageIndex == 1 && velocity == 0) return true;
		if (velocity < 0) return true;
		return false;
	}
	
	public boolean isPaused() {
		return myIsPaused;
	}

	/**
	 * Passes the favorite landscape ids, disables opening and preselects selectedId. The
	 * native-UI-open hook runs before the activity starts and is paired with onAfterNativeUiClosed
	 * in onActivityResult.
	 */
	public void openLandscapeOrganizer(String selectedId) {
		Intent intent = new Intent();
		intent.putStringArrayListExtra("ids", Host.geti().getModel().getFavoriteLandscapes().getIds());
		intent.putExtra("openEnabled", false);
		intent.putExtra("selectedId", selectedId);
		intent.setClass(getActivity(), LandscapeOrganizerActivity.class);
		onBeforeNativeUiOpen();
		startActivityForResult(intent, ACTIVITY_REQUEST_LANDSCAPE_ORGANIZER);
	}
	
	/**
	 * A null result is ignored. The chosen id is read on the UI thread and applied on the GL
	 * thread. Choosing the landscape already set changes nothing; otherwise a previous "picture."
	 * landscape is deleted, the location info is updated and applied, options are invalidated and
	 * the app switches to the new landscape.
	 */
	public void onLandscapeOrganizerFinish(int requestCode, Intent result) {
		if (result == null) return;
		final String stringExtra = result.getStringExtra("selectedId");
		myApp.glThreadController.queueEvent(new Runnable() {

			@Override
			public void run() {
				if (stringExtra == null) return;
				String entryId = myApp.getModel().getLocation().getResolvedId();
				LocationInfo info = LocationInfoCollection.geti().get(entryId);
				String landscapeId = info.getLandscape();
				if (RsUtil.equal(landscapeId, stringExtra)) return;
				if (landscapeId != null && landscapeId.startsWith("picture.")) HostModel.deletePictureLandscape(landscapeId);
				info.setLandscape(stringExtra);
				info.apply();
                Options.geti().invalidate();
				myApp.atomicSelectLandscape(stringExtra, false);
            }
			
		});
	}
	
	public void onBeforeNativeUiOpen()
	{
		myApp.beforeNativeUiOpen();
	}

	public void onAfterNativeUiClosed()
	{
		myApp.afterNativeUiClosed();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without a GL thread controller the result is dropped, and onAfterNativeUiClosed is not
		// called either.
		if (myApp.glThreadController == null) {
			D.severe("this.glThreadController is null, skipped");
			return;
		}
		
		switch(requestCode) {
        case ACTIVITY_REQUEST_LANDSCAPE_ORGANIZER:
        	onLandscapeOrganizerFinish(resultCode, data);
			onAfterNativeUiClosed();
            break;
		}
	}
	
	/**
	 * For example a volume of 1.0 gives 0.2, and 0 whenever the fragment is paused.
	 */
	public void updateSound()
	{
		float value = OptionsSound.getVolume();
		value *= TV_SOUND_FACTOR;
		if (myIsPaused) value = 0;
		myApp.getSoundManager().setVolume(value);
	}

	//returns true all the time
	public boolean canMoveFocusLeft() {
		return true;
	}

	public TvRootFragment getRootFragment()
	{
		// Looks the root fragment up in the activity's fragment manager, so an attached activity
		// is required.
		return (TvRootFragment)getActivity().getFragmentManager().findFragmentById(R.id.tv_main_browse_fragment);
	}

	public App getApp(){
		return myApp;
	}

}
