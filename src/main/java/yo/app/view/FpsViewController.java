/*
 * Shows a debug counter in the activity's FPS text view as "fps: draws/quads". While the option is
 * on, the renderer's per-frame callback posts updateFpsView through the system handler, and that
 * rebuilds the text only when a value has changed. start must run first, because it finds the text
 * view and subscribes to options. dispose unsubscribes and sets a flag that both runnables check.
 */
package yo.app.view;

import android.view.View;
import android.widget.TextView;

import rs.lib.RsSystemContext;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.Stage;

import yo.app.R;
import yo.app.activity.AppActivity;
import yo.app.view.screen.AppScreen;
import yo.host.Host;
import yo.host.model.options.Options;
import yo.host.model.options.OptionsDebug;

public class FpsViewController {
	TextView myTextView;
	private EventListener onOptionsChange = new  EventListener() {
		@Override
		public void onEvent(Event event) {
			reflectOptions();
		}
	};
	private Runnable onDrawFrame = new Runnable() {
		
		@Override
		public void run() {
			if (myIsDisposing) return;
			
			// The view is not touched here; the update is posted through the system context
			// handler instead.
			RsSystemContext.geti().getHandler().post(updateFpsView);
		}
	};
	boolean myIsDisposing;
	Runnable updateFpsView = new Runnable() {
		
		@Override
		public void run() {
			if (myIsDisposing) return;
			
			AppScreen appScreen = myActivity.getApp().getView().screen;
			// Nothing is updated while the screen is asleep.
			if (appScreen.isSleep()) return;
			Stage stage = myActivity.getApp().getView().getRenderer().stage; 
			int drawCount = stage.getLastDrawCount();
			int totalQuads = stage.getLastTotalQuadCount();
			
			// When fps, draw count and quad count all match the last shown values, setText is
			// skipped.
			if (myLastFps == Host.geti().fps && myLastDrawCount == drawCount && myLastTotalQuadCount == totalQuads) {
				return;
			}
			
			myLastFps = Host.geti().fps;
			myLastDrawCount = drawCount;
			myLastTotalQuadCount = totalQuads;
			
			myStringBuilder.setLength(0);
			// For example, 60 fps, 12 draws and 340 quads give "60: 12/340".
			myStringBuilder.append(myLastFps).append(": ").append(drawCount).append("/").append(totalQuads);
			
			// Get length of string and make sure buffer is large enough
			int n = myStringBuilder.length();
			// The char buffer grows only when the text outgrows it and is reused otherwise.
			if (n > myCharArray.length) {
				myCharArray = new char[n];
			}
			
			// Copy the string to char array
			myStringBuilder.getChars(0, n, myCharArray, 0);
			
			// Now set the text with char array
			myTextView.setText(myCharArray, 0, n);

		}
	};
	
	int myLastFps = 0;
	int myLastDrawCount = 0;
	int myLastTotalQuadCount = 0;
	StringBuilder myStringBuilder = new StringBuilder();
	char[] myCharArray = new char[128];
	AppActivity myActivity;
	
	public FpsViewController(AppActivity activity) {
		myActivity = activity;
	}
	
	public void start() {
		myTextView = (TextView) myActivity.findViewById(R.id.FPSTextView);
		Options.geti().onChange.add(onOptionsChange);
		reflectOptions();
	}
	
	public void dispose() {
		myIsDisposing = true;
		Options.geti().onChange.remove(onOptionsChange);
	}
	
	final void reflectOptions() {
		AppGLSurfaceView glView = myActivity.getApp().getView().glView;
		
		final boolean isVisible = OptionsDebug.isFpsCounterVisible();
		// With no renderer, only the view's visibility changes; with one, the frame callback is
		// attached or cleared to match the option.
		if (glView.renderer != null) {
			glView.renderer.onDrawFrameCallback = isVisible ? onDrawFrame : null;
		}
		RsSystemContext.geti().getHandler().post(new Runnable() {
			@Override
			public void run() {
				myTextView.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
			}
		});
	}
}
