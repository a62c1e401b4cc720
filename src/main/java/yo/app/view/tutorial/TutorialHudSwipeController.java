/*
 * Runs a two-step tutorial with a finger image: one step animates a swipe on the top HUD, the
 * other points at the temperature indicator while the inspector folder pulses, to prompt a tap.
 * start() subscribes to the top HUD's swipe signals and the screen's after-layout signal, adds the
 * finger to the screen, picks the first step from whether the HUD is expanded, and starts a 16 ms
 * timer. Each tick either moves the finger through its swipe cycle (SWIPE_UP) or pulses the
 * folder's alpha (TAP_TO_OPEN). Step changes are checked only when a swipe finishes, against
 * isExpanded(). Once the condition of the step that was not the first is met, finish() stops the
 * timer, removes the listeners and the finger.
 */
package yo.app.view.tutorial;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import rs.lib.display.DisplayUtil;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Point;
import rs.lib.util.Timer;

import yo.app.App;
import yo.app.view.AppView;
import yo.app.view.InspectorFolderController;
import yo.app.view.screen.AppScreen;
import yo.app.view.screen.TopHud;
import yo.lib.ui.TemperatureIndicator;
import yo.lib.ui.inspector.Inspector;
import yo.lib.ui.inspector.InspectorFolder;
import yo.lib.ui.timeBar.TimeBar;

public class TutorialHudSwipeController {
	/**
	 * Step codes held in myState: IDLE before start(), SWIPE_UP while the HUD is expanded,
	 * TAP_TO_OPEN while it is collapsed.
	 */
	private static int IDLE = 0;
	static int SWIPE_UP = 1;
	static int TAP_TO_OPEN = 2;
	TopHud myTopHud;
	InspectorFolder myInspectorFolder;
	DisplayObjectContainer myFingerImage;
	private TemperatureIndicator myIndicator;
	private Inspector myInspector;
	private Timer myTimer;
	private float mySpriteScale;
	App myApp;

	public TutorialHudSwipeController(App app) {
		myApp = app;
	}
	
	public void dispose(){
		finish();
	}

	public void start() {
		
		AppView view = myApp.getView();
		AppScreen screen = view.screen;
		float uiScale = view.getStage().getUiManager().dpiScale;

		myTopHud = screen.getTopHud();
		myTopHud.onSwipeStart.add(onHudSwipeStart);
		myTopHud.onSwipeFinish.add(onHudSwipeFinish);
		
		InspectorFolderController folderController = screen.getInspectorFolderController();
		myIndicator = folderController.getTemperatureIndicator();
		myInspector = folderController.getInspector();
		myInspectorFolder = folderController.getView();
		myInspectorFolder.onAction.add(onInspectorFolderAction);
		myTimeBar = screen.getTimeBarController().getView();

		mySpriteScale = Finger.getDefaultScale();
		myFingerImage = myApp.tutorialAtlasTask.getAtlas().createImage("finger");
		// With the pivot at x 72 on the top edge, every setX/setY in layout() and tickFinger()
		// places that point of the image, not its corner.
		myFingerImage.setPivotX(72);
		myFingerImage.setPivotY(0);
		// Base scale is the finger's default scale times the dpi scale; tickFinger() multiplies in
		// an extra press factor between 1.0 and 1.3.
		myFingerImage.setScaleX(mySpriteScale * uiScale);
		myFingerImage.setScaleY(mySpriteScale * uiScale);

		screen.addChild(myFingerImage);
		screen.getOnAfterLayout().add(onScreenAfterLayout);


		myState = SWIPE_UP;
		if (!myTopHud.isExpanded()) {
			myState = TAP_TO_OPEN;
		}
		// The first step is remembered so onHudSwipeFinish can tell when the second step has also
		// been reached and the tutorial can end.
		myStartState = myState;
		updateFingerVisibility();
		layout();
		// Zeroes the animation clock so tickFinger() starts its 2000 ms cycle from t = 0.
		myStartMs = System.currentTimeMillis();

		myTimer = new Timer(16);
		myTimer.onTick.add(tick);
		myTimer.start();
		
	}


	private EventListener onScreenAfterLayout = new EventListener() {
		@Override
		public void onEvent(Event e) {
			layout();
		}
	};

	private EventListener onHudSwipeStart = new EventListener() {
		@Override
		public void onEvent(Event e) {
			// Clears the folder skin's pressed look, then re-checks visibility; the finger is
			// hidden and the timer paused while the HUD reports isSwiping().
			myInspectorFolder.skin.setPressed(false);
			updateFingerVisibility();
		}
	};

	private EventListener onHudSwipeFinish = new EventListener() {
		@Override
		public void onEvent(Event e) {
			updateFingerVisibility();
			// Switches steps only when the HUD ends up in the other state: a collapsed HUD after
			// SWIPE_UP leads to TAP_TO_OPEN, an expanded HUD after TAP_TO_OPEN leads to SWIPE_UP,
			// and if the target step was the starting one, both are done.
			if (myState == SWIPE_UP) {
				if (!myTopHud.isExpanded()) {
					if (myStartState == TAP_TO_OPEN) {
						done();
						return;
					} else {
						myState = TAP_TO_OPEN;
						float uiScale = myApp.getView().getStage().getUiManager().dpiScale;
						// Resets the scale because tickFinger() may have left the finger enlarged
						// by up to 1.3× mid-press.
						myFingerImage.setScaleX(mySpriteScale * uiScale);
						myFingerImage.setScaleY(mySpriteScale * uiScale);
					}
				}
			} else if (myState == TAP_TO_OPEN) {
				if (myTopHud.isExpanded()) {
					if (myStartState == SWIPE_UP) {
						done();
						return;
					} else {
						myState = SWIPE_UP;
						updateFingerVisibility();
						tickFinger();
					}
				}
			}
			// Repositions the finger for whichever step is now current.
			layout();
		}
	};

	private EventListener onInspectorFolderAction = new EventListener() {
		@Override
		public void onEvent(Event e) {
		}
	};

	private EventListener tick = new EventListener() {
		@Override
		public void onEvent(Event e) {
			if (myState == SWIPE_UP) {
				tickFinger();
			} else if (myState == TAP_TO_OPEN) {
				// Pulse: alpha = 0.2 + |phase/1000 − 0.5| × 1.6, so it runs from 1.0 at phase 0
				// down to 0.2 at 500 ms and back; phase 250 gives 0.2 + 0.25 × 1.6 = 0.6.
				long start = System.currentTimeMillis();
				long duration = 1000;
				long phase = start % duration;
				float f2 = ((float)phase) / duration;
				float v = Math.abs(f2 - 0.5f);
				float end = 1;
				float begin = 0.2f;
				float d = end - begin;
				float alpha = begin + v * d * 2;
				myInspectorFolder.setAlpha(alpha);
			}
		}
	};

	/**
	 * Current step, and the step chosen in start().
	 */
	int myState = IDLE;
	int myStartState = IDLE;
	private Interpolator myInterpolator;
	/**
	 * Swipe path in the finger's parent space: fixed x, moving from myStartY to myEndY.
	 */
	private float myStartY;
	private float myEndY;
	private float myBaseX;
	private long myStartMs;
	private boolean myIsFinished = false;
	private TimeBar myTimeBar;

	{
		myInterpolator = new AccelerateInterpolator();
	}

	/**
	 * Runs its teardown only while myTimer is set, so a dispose() after done() does nothing more;
	 * folder alpha is reset because the pulse may have left it dimmed.
	 */
	private void finish() {
		myIsFinished = true;
		if (myTimer != null) {
			myTimer.stop();
			myTimer.onTick.remove(tick);
			myTimer = null;
	
			myTopHud.onSwipeStart.remove(onHudSwipeStart);
			myTopHud.onSwipeFinish.remove(onHudSwipeFinish);
			myTopHud = null;
			
			myInspectorFolder.setAlpha(1);
			myInspectorFolder.onAction.remove(onInspectorFolderAction);
			myApp.getView().screen.getOnAfterLayout().remove(onScreenAfterLayout);
			if (myFingerImage != null) {
				myFingerImage.parent.removeChild(myFingerImage);
				myFingerImage = null;
			}		
		}
	}	


	/**
	 * The finger shows only while the HUD is not swiping; on every change the clock restarts, the
	 * timer is paused or resumed, and the folder alpha is restored when hiding in TAP_TO_OPEN
	 * because no tick will update it.
	 */
	final void updateFingerVisibility() {
		if (myFingerImage == null) return;
		boolean isVisible = !myTopHud.isSwiping();
		if (myFingerImage.isVisible() != isVisible) {
			myStartMs = System.currentTimeMillis();
			myFingerImage.setVisible(isVisible);
			myTimer.setPlay(isVisible);
			if (myState == TAP_TO_OPEN && !isVisible) {
				myInspectorFolder.setAlpha(1);
			}
		}
	}	
	
	final void done() {
		finish();
	}	
	
	final void layout() {
		float uiScale = myApp.getView().getStage().getUiManager().dpiScale;
		
		if (myState == SWIPE_UP) {
			Point pt = new Point();
			// Swipe target priority: the inspector's centre if the folder is open, else the time
			// bar's centre if visible, else the indicator's centre, each mapped through global
			// coordinates into the finger's parent space.
			if (myInspectorFolder.isOpen()) {
				pt.x = myInspector.getX() + myInspector.getWidth() / 2;
				pt.y = myInspector.getY() + myInspector.getHeight() / 2;
				DisplayUtil.localToGlobal(myInspector.parent, pt, pt);
			} else if (myTimeBar.isVisible()) {
				pt.x = myTimeBar.getX() + myTimeBar.getWidth() / 2;
				pt.y = myTimeBar.getY() + myTimeBar.getHeight() / 2;
				DisplayUtil.localToGlobal(myTimeBar.parent, pt, pt);
			} else {
				pt.x = myIndicator.getX() + myIndicator.getWidth() / 2;
				pt.y = myIndicator.getY() + myIndicator.getHeight() / 2;
				DisplayUtil.localToGlobal(myIndicator.parent, pt, pt);
			}
			DisplayUtil.globalToLocal(myFingerImage.parent, pt, pt);
			// A new x restarts the cycle so the finger does not jump sideways mid-swipe.
			if (myBaseX != pt.x) {
				myBaseX = pt.x;
				myStartMs = System.currentTimeMillis();
			}
			myStartY = pt.y;
			// The swipe ends two finger heights above y = 0 of the parent, so the finger leaves
			// upward.
			myEndY = -2 * (float)DisplayUtil.hackGetHeight(myFingerImage);
			tickFinger();
		} else if (myState == TAP_TO_OPEN) {
			myIndicator.validate();
			// validate() first so the size is current; the finger sits centred under the
			// indicator, 4 dp below its bottom edge.
			Point pt = new Point(myIndicator.getX() + myIndicator.getWidth() / 2, myIndicator.getY() + myIndicator.getHeight() + 4 * uiScale);
			DisplayUtil.localToGlobal(myIndicator.parent, pt, pt);
			DisplayUtil.globalToLocal(myFingerImage.parent, pt, pt);
			myFingerImage.setX(pt.x);
			myFingerImage.setY(pt.y);
		}
	}

	/**
	 * Cycle of 2000 ms with t in [0, 1): up to 0.05 the finger is pressed at scale 1.3; up to 0.4
	 * the scale shrinks as 1.3 − 0.3t/0.4 (t = 0.2 gives 1.15) at myStartY; after that it slides
	 * toward myEndY with an accelerating curve.
	 */
	final void tickFinger() {
		float uiScale = myApp.getView().getStage().getUiManager().dpiScale;
		long now = System.currentTimeMillis();
		long dt = now - myStartMs;
		// Nothing is moved while hidden, leaving the HUD scroll as it was.
		if (!myFingerImage.isVisible()) return;

		float duration = 2000;
		float t = Math.abs((dt % duration) / duration);
		
		float x = myBaseX;
		float y;
		float scale = 1;
		float d1 = 0.05f;
		float d2 = 0.4f;
		float t2;
		if (t < d1) {
			scale = 1.3f;
			y = myStartY;
		} else if (t < d2) {
			scale = 1.3f - 0.3f * t / d2;
			y = myStartY;
		} else {
			// Maps t from 0.4..1 onto 0..1; t = 0.7 gives t3 = 0.5.
			float t3 = (t - d2) / (1 - d2);
			scale = 1;
			float f = myInterpolator.getInterpolation(t3);
			float dist = myEndY - myStartY;
			y = myStartY + f * dist;
		}
		
		myFingerImage.setX(x);
		myFingerImage.setY(y);
		myFingerImage.setScaleX(mySpriteScale * scale * uiScale);
		myFingerImage.setScaleY(mySpriteScale * scale * uiScale);
		
		// Drags the HUD sideways in step with the slide: range = (|t2 − 0.5| − 0.5) × 150, so 0 at
		// the slide's ends and −75 at its middle (t = 0.7), and 0 throughout the press phase where
		// t2 = 1.
		d2 = 0.4f;
		if (t > d2 && t < 1) t2 = (t - d2) / (1 - d2);
		else t2 = 1;
		float f2 = .5f;
		float range = Math.abs(t2 - f2);
		range -= 0.5f;
		float maxOffset = 150;
		range *= maxOffset;
		myTopHud.getSwipeController().setScrollX(range);
	}

}
