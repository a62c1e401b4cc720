/*
 * Keeps the inspector folder's open state in line with the HUD and inspector options, the stage
 * orientation and world changes, and drives its collapse and expand morph. A morph can be driven
 * by hand through setMorphingPhase or animated by the timer-driven tick, which advances a linear
 * phase, eases it and feeds it to setMorphingPhase. On phones the same phase also slides the time
 * indicator and live button through coordinate transitions. createView must run before the other
 * methods, because it builds the folder, the timer and every listener subscription that dispose
 * later removes.
 */
package yo.app.view;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

import rs.lib.DeviceProfile;
import rs.lib.controls.RsButton;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.transition.CoordinateTransition;
import rs.lib.util.Timer;

import yo.app.view.screen.AppScreen;
import yo.host.model.options.Options;
import yo.host.model.options.OptionsInspector;
import yo.host.model.options.OptionsUi;
import yo.lib.model.location.moment.MomentModel;
import yo.lib.ui.TemperatureIndicator;
import yo.lib.ui.TimeIndicator;
import yo.lib.ui.inspector.Inspector;
import yo.lib.ui.inspector.InspectorFolder;

public class InspectorFolderController {
	AppScreen myHost;
	InspectorFolder myFolder;
	Inspector myInspector;
	private Timer myAnimationTimer;
	private boolean myIsTransparent = false;

	public InspectorFolderController(AppScreen host) {
		myHost = host;
	}

	
	/**
	 * Idempotent: a second call returns the existing folder without subscribing the listeners
	 * again.
	 */
	public InspectorFolder createView(Inspector inspector, TemperatureIndicator temperatureIndicator) {
		if (myFolder != null) {
			return myFolder;
		}
		myMomentModel = myHost.getApp().getModel().getMomentModel();
		myInspector = inspector;
		myTemperatureIndicator = temperatureIndicator;
		myFolder = new InspectorFolder(myInspector, myTemperatureIndicator);
		myFolder.init();
		myFolder.setHudReadConflict(myHost.getHudReadConflict());

		// Forced so the folder starts in the state the options ask for, even on tablets.
		updateOpenState(true);
		myFolder.onAction.add(onAction);

		Options.geti().onChange.add(onOptionsChange);

		myHost.stage.onResize.add(onStageResize);

		myMomentModel.onChange.add(onMomentModelChange);
		myInspector.afterInit.add(afterInspectorInit);
		
		myAnimationTimer = new Timer(1L);

		return myFolder;
	}

	public void dispose() {
		if (myFolder == null) return;

		if (myIsMorphingAnimation) stopMorphingAnimation();

		if (myIsMorphing) {
			finishMorphing();
		}

		myMomentModel.onChange.remove(onMomentModelChange);

		Options.geti().onChange.remove(onOptionsChange);

		myHost.stage.onResize.remove(onStageResize);

		myInspector.afterInit.remove(afterInspectorInit);
		
		myFolder.onAction.remove(onAction);
		if (myInspector.isInitialized()) {
			myInspector.getSwipeController().onScrollX.remove(onContainerSwipeScroll);
		}

		myFolder.dispose();
		myFolder = null;
	}

	/**
	 * The folder should be open only with a full HUD and a visible inspector, and on phones only
	 * in portrait. Off phones a non-forced call leaves the folder as it is, yet still refreshes
	 * the host whenever its state differs from the target.
	 */
	final void updateOpenState(boolean forcibly) {
		boolean isFullHud = OptionsUi.isFullHud();
		boolean isInspectorVisible = OptionsInspector.isVisible();
		Boolean isPortraitOrientation = myHost.stage.isPortraitOrientation();
		boolean isOpen = isFullHud && isInspectorVisible;
		if (DeviceProfile.isPhone) {
			isOpen = isOpen && isPortraitOrientation;
		}
		if (myFolder.isOpen() == isOpen) return;
		if (forcibly || DeviceProfile.isPhone) {
			myFolder.setOpen(isOpen);
		}
		myHost.invalidate();
		myHost.apply();
	}



	public InspectorFolder getView() {
		return myFolder;
	}

	private float myMorphingPhase = 0;

	/**
	 * While a morph is already running, a manual start only halts any running animation, so a
	 * finger can take over that morph at its current phase.
	 */
	public void startManualMorphing(boolean expand) {
		if (myIsMorphing) {
			if (myIsMorphingAnimation) {
				stopMorphingAnimation();
			}
			return;
		}
		startMorphing(expand);
	}
	
	
	/**
	 * On phones the time indicator slides from the left gap to its own negative width, fully off
	 * the left edge. The live button, when visible, moves from just below the time indicator to
	 * just below the expanded inspector.
	 */
	private void startMorphing(boolean expand) {
		myIsMorphing = true;
		myIsExpanding = expand;

		myTimeIndicatorTransition = null;
		myLiveButtonTransition = null;
		myFolder.startManualMorph(expand);
		if (DeviceProfile.isPhone) {
			TimeIndicator timeIndicatorView = myHost.getTimeIndicatorController().getView();
			myTimeIndicatorTransition = new CoordinateTransition(timeIndicatorView);
			myTimeIndicatorTransition.setStart(myHost.horizontalGap, timeIndicatorView.getY());
			myTimeIndicatorTransition.setFinish(-timeIndicatorView.getWidth(), timeIndicatorView.getY());

			RsButton liveButton = myHost.getLiveButtonController().getView();
			if (liveButton != null && liveButton.isVisible()) {
				myLiveButtonTransition = new CoordinateTransition(liveButton);
				myLiveButtonTransition.setStart(liveButton.getX(), timeIndicatorView.getY() + timeIndicatorView.getHeight() + myHost.horizontalGap);
				Inspector inspector = myFolder.getFullView();
				myLiveButtonTransition.setFinish(liveButton.getX(), myFolder.getY() + inspector.getHeight() + myHost.horizontalGap);
			}
		}
	}

	public void setMorphingPhase(float value) {
		myMorphingPhase = value;
		myFolder.setMorphingPhase(myMorphingPhase);

		if (myTimeIndicatorTransition != null) {
			// The widget transitions run only over folder phases 0.2 to 0.7. For example, a value
			// of 0.45 gives 2 × 0.25 = 0.5, and any value of 0.7 or more clamps to 1.
			float t = (float)Math.min(1, Math.max(0, 2 * (value - 0.2)));
			myTimeIndicatorTransition.setPhase(t);
		}

		if (myLiveButtonTransition != null) {
			float t = (float)Math.min(1, Math.max(0, 2 * (value - 0.2)));
			myLiveButtonTransition.setPhase(t);
		}
	}

	public float getMorphingPhase() {
		return myMorphingPhase;
	}

	public void finishManualMorphing() {
		finishMorphing();
	}
	
	public void finishMorphing() {
		myIsMorphing = false;
		// Snaps to the nearer end, so a morph released past halfway leaves the folder open.
		boolean value = myMorphingPhase > 0.5f;
		myFolder.setOpen(value);
		myFolder.finishManualMorph();
	}

	boolean myIsMorphingAnimation = false;
	float myMorphingAnimationPhase = 0;
	boolean myIsMorphing;
	private MomentModel myMomentModel;
	private TemperatureIndicator myTemperatureIndicator;
	boolean myIsExpanding;
	/**
	 * Phase units per millisecond, so a full 0 to 1 animation lasts about 250 ms. Only its sign is
	 * changed, to set the direction.
	 */
	float myMorphingAnimationSpeed = 0.004f;
	Interpolator myMorphingAnimationInterpolator = new AccelerateDecelerateInterpolator();
	private CoordinateTransition myTimeIndicatorTransition;
	private CoordinateTransition myLiveButtonTransition;
	
	public void startMorphingAnimation(boolean toExpanded) {
		// The direction is updated even while an animation is already running, so a second call
		// reverses it in flight instead of starting a new one.
		myMorphingAnimationSpeed = (toExpanded ? 1:-1) *  Math.abs(myMorphingAnimationSpeed);
		
		if (myIsMorphingAnimation) {
			return;
		}
		myIsMorphingAnimation = true;
		if (!myIsMorphing) {
			startMorphing(toExpanded);
			// A fresh animation starts from the closed end (0) or the open end (1). One that takes
			// over a running morph starts from that morph's current phase.
			myMorphingAnimationPhase = toExpanded ? 0 : 1;
		}
		else {
			myMorphingAnimationPhase = myMorphingPhase;
		}
		myAnimationTimer.onTick.add(tick);
		// Seeds the wall-clock reference so that the first tick's dt covers only the time since
		// start.
		myLastMs = System.currentTimeMillis();
		myAnimationTimer.start();
	}

	private void stopMorphingAnimation() {
		if (myIsMorphingAnimation) {
			myAnimationTimer.stop();
			myAnimationTimer.onTick.remove(tick);
			myIsMorphingAnimation = false;	
		}
	}


	final void finishMorphingAnimation() {
		stopMorphingAnimation();
		finishMorphing();
		onMorphingAnimationFinish();
	}

	private void onMorphingAnimationFinish() {
		// Only animations started by a folder action write the result back to the inspector
		// visibility option. Other animated or manual morphs change only the view.
		if(myModelMorphingAnimation) {
			myModelMorphingAnimation = false;
			boolean value = myMorphingPhase > 0.5f;
			OptionsInspector.setVisible(value);
		}
	}

	public boolean isMorphingAnimation() {
		return myIsMorphingAnimation;
	}

	
	long myLastMs;
	
	private EventListener onAction = new EventListener() {

		@Override
		public void onEvent(Event callback) {
			// Taps are ignored while a finger drives the morph. During an animation a tap reverses
			// its direction.
			if (myIsMorphing && !myIsMorphingAnimation) {
				return;
			}
			if (!OptionsUi.isFullHud()) {
				myHost.getTopHud().revealSwipe();
				return;
			}
			boolean open = !myFolder.isOpen();
			if (myIsMorphing) open = !myIsExpanding;
			myModelMorphingAnimation = true;
			startMorphingAnimation(open);
		}
		
	};
	
	private EventListener tick = new EventListener() {

		@Override
		public void onEvent(Event e) {
			boolean isFinished = false;
			
			long ms = System.currentTimeMillis();
			// The step follows elapsed wall-clock time rather than a tick count, so the duration
			// does not depend on how often the timer fires.
			long dt = ms - myLastMs;
			myLastMs = ms;
			
			myMorphingAnimationPhase = myMorphingAnimationPhase + myMorphingAnimationSpeed*dt;

			// The clamp depends on the direction: an expanding animation ends above 1 and a
			// collapsing one ends below 0, and each is pinned to its end before the final phase is
			// applied.
			if (myMorphingAnimationSpeed > 0){
				if (myMorphingAnimationPhase > 1) {
					myMorphingAnimationPhase = 1;
					isFinished = true;
				}
			}
			else if (myMorphingAnimationPhase < 0){
				myMorphingAnimationPhase = 0;
				isFinished = true;
			}
			
			float m = myMorphingAnimationInterpolator.getInterpolation(myMorphingAnimationPhase);
			setMorphingPhase(m);
			if (isFinished) {
				finishMorphingAnimation();	
			}
		}
	};

	
	private EventListener afterInspectorInit = new EventListener() {
		
		@Override
		public void onEvent(Event e) {
			// The swipe listener is added only once the inspector is initialized, which is why
			// dispose removes it only in that case.
			myInspector.getSwipeController().onScrollX.add(onContainerSwipeScroll);
		}
	};
	
	private EventListener onOptionsChange = new EventListener() {

		@Override
		public void onEvent(Event e) {
			updateOpenState(false);
		}
	};
	
	 private EventListener onMomentModelChange = new EventListener() {

		@Override
		public void onEvent(Event e) {
			// Only changes that have the world flag set can affect the open state.
			MomentModel.Delta dm = (MomentModel.Delta)e;
			if (dm.world) {
				updateOpenState(false);
			}
		}
	};

	 private EventListener onStageResize = new EventListener() {

			@Override
			public void onEvent(Event e) {
				updateOpenState(false);
			}
		};

	 EventListener onContainerSwipeScroll = new EventListener() {

		@Override
		public void onEvent(Event e) {
		}
	};

	public boolean isMorphing() {
		return myIsMorphing;
	}

	public Inspector getInspector() {
		return myInspector;
	}

	boolean myModelMorphingAnimation = false;

	public TemperatureIndicator getTemperatureIndicator() {
		return myTemperatureIndicator;
	}
}
