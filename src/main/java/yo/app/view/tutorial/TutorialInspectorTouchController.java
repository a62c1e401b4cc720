/*
 * Points a finger at the temperature indicator to prompt the user to open the inspector folder, 30
 * seconds after start(). start() does nothing when there is no indicator. Otherwise it listens to
 * moment changes and folder motion and starts a timer whose first tick calls show(). show() adds
 * the finger to the stage and hooks the layout and visibility events. Later 16 ms ticks pulse the
 * folder's alpha. updateVisible() gates the finger and the timer on several screen conditions.
 * done() records completion in the general options before finish() removes every listener and the
 * finger.
 */
package yo.app.view.tutorial;

import rs.lib.D;
import rs.lib.display.DisplayUtil;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.DisplayObjectContainer;
import rs.lib.pixi.Point;
import rs.lib.pixi.Stage;
import rs.lib.time.Moment;
import rs.lib.util.Timer;

import yo.app.App;
import yo.app.view.AppView;
import yo.app.view.screen.AppScreen;
import yo.host.model.options.OptionsGeneral;
import yo.lib.ui.TemperatureIndicator;
import yo.lib.ui.inspector.InspectorFolder;
import yo.lib.ui.screen.wait.WaitScreen;

public class TutorialInspectorTouchController {
	/**
	 * Delay in milliseconds before the finger first appears; it is used as the timer's first
	 * interval.
	 */
	private static final long SHOW_DELAY = 30000;
	Timer myTimer;
	InspectorFolder myInspectorFolder;
	private DisplayObjectContainer myFingerImage;
	private TemperatureIndicator myIndicator;
	private App myApp;
	private float mySpriteScale;

	public TutorialInspectorTouchController(App app) {
		myApp = app;
	}
	
	public void dispose(){
		finish();
	}

	public void start() {
		AppScreen screen = myApp.getView().screen;
		myIndicator = screen.getInspectorFolderController().getTemperatureIndicator();
		if (myIndicator != null) {
			myApp.getModel().getMomentModel().moment.onChange.add(onMomentChange);
			myInspectorFolder = screen.getInspectorFolderController().getView();
			myInspectorFolder.onMotion.add(onInspectorFolderMotion);
			// The first tick arrives after SHOW_DELAY; the tick handler then shortens the interval
			// to 16 ms.
			myTimer = new Timer(SHOW_DELAY);
			myTimer.onTick.add(tick);
			myTimer.start();
		}
	}


	private EventListener onMomentChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			updateVisible();
		}
	};

	private EventListener onScreenAfterLayout = new EventListener() {
		@Override
		public void onEvent(Event e) {
			layout();
		}
	};

	private EventListener onResize = new EventListener() {
		@Override
		public void onEvent(Event e) {
			layout();
		}
	};

	private EventListener onIndicatorExpandableChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			updateVisible();
		}
	};

	private EventListener onHudVisibleChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			updateVisible();
		}
	};

	private EventListener onInspectorFolderMotion = new EventListener() {
		@Override
		public void onEvent(Event e) {
			updateVisible();
		}
	};

	private EventListener onStageResize = new EventListener() {
		@Override
		public void onEvent(Event e) {
			layout();
		}
	};

	private EventListener onWaitScreenVisibleChange = new EventListener() {
		@Override
		public void onEvent(Event e) {
			updateVisible();
		}
	};

	private EventListener tick = new EventListener() {
		@Override
		public void onEvent(Event e) {
			// The first tick only creates and shows the finger; later ticks come every 16 ms.
			if (myIsWaitingForShow) {
				myIsWaitingForShow = false;
				myTimer.setDelay(16);
				show();
			} else {
				long start = System.currentTimeMillis();
				long duration = 1000;
				long phase = start % duration;
				float f2 = ((float)phase) / duration;
				// Pulse: alpha = 0.2 + |phase/1000 − 0.5| × 1.6, from 1.0 down to 0.2 at 500 ms
				// and back; phase 750 gives 0.6.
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
	 * True until the first timer tick, which calls show() instead of pulsing.
	 */
	boolean myIsWaitingForShow = true;

	final void show() {
		AppView view = myApp.getView();
		AppScreen screen = view.screen;
		Stage stage = view.getStage();
		float uiScale = stage.getUiManager().dpiScale;

		mySpriteScale = Finger.getDefaultScale();

		// Without an indicator no finger is created, and updateVisible() then returns immediately.
		if (myIndicator == null) {
			D.severe("Temperature indicator not found, \"Touch Inspector\" tutorial skipped");
		} else {
			myFingerImage = myApp.tutorialAtlasTask.getAtlas().createImage("finger");
			myFingerImage.setPivotX(72);
			myFingerImage.setPivotY(0);
			myFingerImage.setScaleX(mySpriteScale * uiScale);
			myFingerImage.setScaleY(mySpriteScale * uiScale);

			// The finger lives on the stage, so stage resizes also trigger layout().
			stage.addChild(myFingerImage);
			stage.onResize.add(onStageResize);
			layout();

			screen.getOnAfterLayout().add(onScreenAfterLayout);
			screen.getHud().onVisibleChange.add(onHudVisibleChange);
			myIndicator.onResize.add(onResize);
			myIndicator.onExpandableChange.add(onIndicatorExpandableChange);
			view.waitScreen.onVisibleChange.add(onWaitScreenVisibleChange);

			// Applies the visibility rules at once, so the finger stays hidden and the timer
			// paused if the conditions already fail.
			updateVisible();
		}
	}

	final void updateVisible() {
		if (myFingerImage == null) return;
		Moment moment = myApp.getModel().getMomentModel().moment;
		AppView view = myApp.getView();
		AppScreen screen = view.screen;
		WaitScreen waitScreen = view.waitScreen;

		InspectorFolder inspectorFolder = screen.getInspectorFolderController().getView();
		// Shown only when the indicator is expandable, the folder is closed, the HUD is visible
		// and attached to a parent, the moment is live and the wait screen is hidden.
		boolean isVisible = myIndicator.isExpandable() && !inspectorFolder.isOpen() && screen.getHud().isVisible() && moment.isLive() && screen.getHud().parent != null && !waitScreen.isVisible();
		if (myFingerImage.isVisible() != isVisible) {
			myFingerImage.setVisible(isVisible);
			// layout() skips hidden fingers, so the position is refreshed here right after the
			// visibility flips.
			layout();
			myTimer.setPlay(isVisible);
			if (!isVisible) {
				// Restores full alpha because the paused timer will no longer drive the pulse.
				myInspectorFolder.setAlpha(1);
			}
		}
	}

	final void onInspectorFolderTouch() {
		done();
	}

	private void done() {
		// Saves completion in the general options; finish() alone, as used by dispose(), tears
		// down without saving.
		OptionsGeneral.setTutorialInspectorComplete(true);
		finish();
	}

	private void finish() {
		// When start() found no indicator, myTimer stays null and there is nothing to undo.
		if (myTimer != null) {
			myTimer.stop();
			myTimer.onTick.remove(tick);
	
			myInspectorFolder.setAlpha(1);
			Moment moment = myApp.getModel().getMomentModel().moment;
			myInspectorFolder.onMotion.remove(onInspectorFolderMotion);
			moment.onChange.remove(onMomentChange);
	
			AppView view = myApp.getView();
			AppScreen screen = view.screen;
			Stage stage = view.getStage();
	
			screen.getOnAfterLayout().remove(onScreenAfterLayout);
			screen.getHud().onVisibleChange.remove(onHudVisibleChange);
			myIndicator.onResize.remove(onResize);
			myIndicator.onExpandableChange.remove(onIndicatorExpandableChange);
			stage.onResize.remove(onStageResize);
			view.waitScreen.onVisibleChange.remove(onWaitScreenVisibleChange);
	
			if (myFingerImage != null) {
				stage.removeChild(myFingerImage);
				myFingerImage = null;
			}
		}
	}	


	final void layout() {
		// Skips the work while the finger is hidden or the indicator is detached, since its
		// coordinates could not be mapped.
		if (!myFingerImage.isVisible()) return;
		if (myIndicator.parent == null) return;
		
		float uiScale = myApp.getView().getStage().getUiManager().dpiScale;
		myIndicator.validate();
		// Centred under the indicator, 4 dp below its bottom edge: with dpiScale 1.5 that is 6 px.
		Point pt = new Point(myIndicator.getX() + myIndicator.getWidth() / 2, myIndicator.getY() + myIndicator.getHeight() + 2 * 2 * uiScale);
		DisplayUtil.localToGlobal(myIndicator.parent, pt, pt);
		DisplayUtil.globalToLocal(myFingerImage.parent, pt, pt);
		myFingerImage.setX(pt.x);
		myFingerImage.setY(pt.y);
	}


}
