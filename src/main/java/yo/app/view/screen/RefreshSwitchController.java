/*
 * Drives the pull-to-refresh switch: vertical swipe events from the stage touch controller set a
 * pixel shift and a density-independent pull distance. The distance sets the view's alpha, icon
 * alpha and rotation, and the shift moves the view below a base location that the screen layout
 * supplies through setBaseLocation. A pull past 60 units at swipe end requests a weather update.
 * When no drag is under way, the view slides back with a 400 ms y animation, and a per-tick
 * listener keeps its fade and rotation in step until the animation ends. The constructor
 * subscribes to the swipe signals and dispose unsubscribes them.
 */
package yo.app.view.screen;

import android.util.DisplayMetrics;

import com.google.android.gms.analytics.d_2;

import rs.lib.RsSystemContext;
import rs.lib.animator.Animator;
import rs.lib.animator.ObjectAnimator;
import rs.lib.controls.RsControl;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.pixi.Point;
import rs.lib.pixi.RsMotionEvent;
import rs.lib.util.MathUtil;

import yo.app.view.StageTouchController;
import yo.host.Host;

public class RefreshSwitchController {
	/**
	 * Pull threshold in density-independent units, compared with myDistance; for example a 150 px
	 * drag at density 2 gives 75, which exceeds it.
	 */
	private static final float ACTION_DISTANCE = 60;
	private boolean myIsVisible;
	RefreshSwitch myView;
	private ObjectAnimator myYAnimator;
	private Animator.AnimatorListener yAnimatorListener = new Animator.AnimatorListener() {
		public void onAnimationEnd(Animator animator) {
			// The tick listener is only needed while the slide runs; visibility is recomputed here
			// because the animated path in updateTarget does not call updateVisible.
			myHost.getApp().glThreadController.getOnTickSignal().remove(alphaTick);
			updateVisible();
		}

		public void onAnimationCancel(Animator animator) {
		}

		public void onAnimationRepeat(Animator animator) {
		}

		public void onAnimationStart(Animator animator) {
		}
	};
	EventListener alphaTick = new EventListener() {
		public void onEvent(Event event) {
			// keep the alpha and rotation in step with the animated position
			float shift = myView.getY() - myBaseY;
			// Converts the animated pixel offset back into the units the swipe uses, so the look
			// matches what a pull to that position would show.
			DisplayMetrics displayMetrics = myHost.getApp().getContext().getResources().getDisplayMetrics();
			reflectDistnaceInView(shift / displayMetrics.density);
		}
	};
	private EventListener onVerticalSwipeStart = new EventListener() {
		public void onEvent(Event event) {
			// A new swipe starts from zero offset and zero distance, and the view is redrawn for a
			// zero pull.
			myYShift = 0.0F;
			myDistance = 0.0F;
			reflectDistnaceInView(myDistance);
		}
	};
	private EventListener onVerticalSwipeEnd = new EventListener() {
		public void onEvent(Event event) {
			// Only the distance left by the last progress event counts; NaN from an earlier swipe
			// end never passes this test.
			if(myDistance > ACTION_DISTANCE) {
				action();
			}

			myYShift = 0.0F;
			// NaN marks that no swipe is in progress, and the zero shift sends the view back to
			// its base location.
			myDistance = Float.NaN;
			updateTarget();
		}
	};
	private EventListener onVerticalSwipeProgress = new EventListener() {
		public void onEvent(Event event) {
			RsMotionEvent motionEvent = (RsMotionEvent)event;
			Point dragTouchPoint = getStageTouchController().getDragTouchPoint();
			// Only downward drags count: moving above the touch start clamps to zero.
			float dragDistance = Math.max(0.0F, motionEvent.getY() - dragTouchPoint.y);
			DisplayMetrics displayMetrics = myHost.getApp().getContext().getResources().getDisplayMetrics();
			myDistance = dragDistance / displayMetrics.density;
			reflectDistnaceInView(myDistance);
			// The shift stays in pixels because it is added to the pixel base y, while myDistance
			// is in density-independent units for the threshold and the look.
			myYShift = dragDistance;
			updateTarget();
		}
	};
	private float myTargetX = Float.NaN;
	private float myTargetY = Float.NaN;
	/**
	 * Base location from the screen layout; NaN until setBaseLocation runs, and the view stays
	 * hidden while the target x is NaN.
	 */
	private float myBaseX = Float.NaN;
	float myBaseY = Float.NaN;
	float myYShift = Float.NaN;
	float myDistance = Float.NaN;
	AppScreen myHost;

	public RefreshSwitchController(AppScreen host) {
		this.myHost = host;
		StageTouchController stageTouchController = this.getStageTouchController();
		stageTouchController.onVerticalSwipeStart.add(this.onVerticalSwipeStart);
		stageTouchController.onVerticalSwipeProgress.add(this.onVerticalSwipeProgress);
		stageTouchController.onVerticalSwipeEnd.add(this.onVerticalSwipeEnd);
	}

	public void dispose() {
		StageTouchController stageTouchController = this.getStageTouchController();
		stageTouchController.onVerticalSwipeStart.remove(this.onVerticalSwipeStart);
		stageTouchController.onVerticalSwipeProgress.remove(this.onVerticalSwipeProgress);
		stageTouchController.onVerticalSwipeEnd.remove(this.onVerticalSwipeEnd);
	}

	public RefreshSwitch createView() {
		this.myView = new RefreshSwitch();
		return this.myView;
	}

	/**
	 * Visible exactly when a target x has been set, which first happens through setBaseLocation;
	 * the view is touched only when the state changes.
	 */
	final void updateVisible() {
		boolean visible;
		if(!Float.isNaN(this.myTargetX)) {
			visible = true;
		} else {
			visible = false;
		}

		if(this.myIsVisible != visible) {
			this.myIsVisible = visible;
			this.myView.setVisible(visible);
		}

	}

	public boolean isVisible() {
		return this.myIsVisible;
	}

	public void setBaseLocation(float baseX, float baseY) {
		// NaN never compares equal, so the first call always stores the location and positions the
		// view.
		if(this.myBaseX != baseX || this.myBaseY != baseY) {
			this.myBaseX = baseX;
			this.myBaseY = baseY;
			this.updateTarget();
		}

	}

	final void updateTarget() {
		float targetX = this.myBaseX;
		// Target y is the base plus the current pull in pixels, e.g. base 120 and a 90 px drag
		// give 190.
		float targetY = this.myBaseY + this.myYShift;
		if(this.myTargetX != targetX || this.myTargetY != targetY) {
			this.myTargetX = targetX;
			this.myTargetY = targetY;
			StageTouchController stageTouchController = this.getStageTouchController();
			// Animate only when the switch is already shown, no vertical drag is under way and the
			// view is not fully transparent; during a drag, or while hidden, the view jumps
			// straight to the target so it follows the finger.
			if(this.myIsVisible && !stageTouchController.isVerticalDragged() && this.myView.getAlpha() != 0.0F) {
				// The animator is made once and reused; a running slide is cancelled and restarted
				// toward the new target.
				if(this.myYAnimator == null) {
					ObjectAnimator animator = ObjectAnimator.ofFloat(this.myView, "y");
					animator.setDuration(400L);
					this.myYAnimator = animator;
					this.myYAnimator.addListener(this.yAnimatorListener);
				}

				this.myYAnimator.setFloatValues(new float[]{targetY});
				if(this.myYAnimator.isRunning()) {
					this.myYAnimator.cancel();
				}

				this.myYAnimator.start();
				// Adding the tick listener on each start lets alphaTick track the slide; the end
				// listener removes it.
				this.myHost.getApp().glThreadController.getOnTickSignal().add(this.alphaTick);
			} else {
				this.myView.setX(this.myTargetX);
				this.myView.setY(this.myTargetY);
				this.updateVisible();
			}
		}

	}

	// fades in and rotates the switch as the pull distance grows
	protected void reflectDistnaceInView(float distance) {
		float alpha = MathUtil.linearReflection(distance, 5.0F, 60.0F, 0.0F, 1.0F);
		this.myView.setAlpha(alpha);
		float pullIconAlpha = MathUtil.linearReflection(distance, 5.0F, 60.0F, 0.0F, 0.7F);
		// Below the threshold the icon stays at most 0.7 opaque; past 60 it jumps to full, the
		// same limit that makes swipe end trigger the action.
		float iconAlpha;
		if(distance > 60.0F) {
			iconAlpha = 1.0F;
		} else {
			iconAlpha = pullIconAlpha;
		}

		// The icon alpha is scaled by the UI scheme's alpha value.
		float schemeAlpha = this.myView.stage.getUiManager().getSchemeFloat("alpha");
		this.myView.icon.setAlpha(iconAlpha * schemeAlpha);
		// Rotation grows linearly with distance, reaching π at the 60 threshold.
		this.myView.setRotation((float)((double)distance * Math.PI / 60.0D));
	}

	public RsControl getView() {
		return this.myView;
	}

	/**
	 * Creates and initializes the view once; getView returns null before this has run.
	 */
	public RsControl requestView() {
		if(this.myView == null) {
			this.myView = this.createView();
			this.myView.init();
		}

		return this.myView;
	}

	/**
	 * Reached through the app's current screen, so that screen must exist when the constructor
	 * subscribes.
	 */
	final StageTouchController getStageTouchController() {
		return this.myHost.getApp().getView().screen.getStageTouchController();
	}

	/**
	 * The tracking call is queued on the main thread controller, while the weather update is
	 * requested right away on the calling thread.
	 */
	final void action() {
		RsSystemContext.geti().mainThreadController.queueEvent(new Runnable() {
			public void run() {
				Host.geti().getTracker().a((new d_2()).a("Action").b("updateWeather").c("pull").a());
			}
		});
		this.myHost.getApp().updateWeather();
	}
}
