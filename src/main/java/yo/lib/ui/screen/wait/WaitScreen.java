package yo.lib.ui.screen.wait;

import rs.lib.animator.Animator;
import rs.lib.animator.AnimatorListenerAdapter;
import rs.lib.animator.ObjectAnimator;
import rs.lib.controls.RsControl;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.font.FontStyle;
import rs.lib.pixi.Quad;
import rs.lib.task.CompositeTask;

import yo.lib.model.location.LocationManager;

/**
 * Covers the whole stage while the app is busy, e.g. loading a location or a landscape: a plain
 * background with a page in its middle. It fades in and out over fadeIntervalSec; a fade tells
 * its callback when it is over, with false when another fade cut it short.
 */
public class WaitScreen extends RsControl {
	public interface FinishCallback {
		void onFinish(boolean success);
	}

	private static final int BACKGROUND_COLOR = 0x117eb1;

	public float fadeIntervalSec = 0.5f;
	public FontStyle mediumFontStyle;
	public FontStyle smallFontStyle;
	public FontStyle temperatureFontStyle;

	LocationManager myLocationManager;
	/**
	 * The tasks that the screen waits for.
	 */
	CompositeTask myTask;
	private Quad myBackground;
	private RsControl myPage;
	private ProgressWaitPage myProgressPage;
	private ObjectAnimator myFadeAnimator;
	private FinishCallback myFadeCallback;
	private float myFadeTargetAlpha;
	private boolean myIsFadeCancelled = false;

	private EventListener onStageResize = new EventListener() {
		@Override
		public void onEvent(Event e) {
			setSize(stage.getWidth(), stage.getHeight());
		}
	};

	private EventListener onPageResize = new EventListener() {
		@Override
		public void onEvent(Event e) {
			invalidate();
		}
	};

	private AnimatorListenerAdapter onFadeFinish = new AnimatorListenerAdapter() {
		@Override
		public void onAnimationCancel(Animator animator) {
			// onAnimationEnd reads this flag to report the fade as cut short.
			myIsFadeCancelled = true;
		}

		@Override
		public void onAnimationEnd(Animator animator) {
			boolean success = !myIsFadeCancelled;
			// The callback and flag are cleared before the call, so a callback that starts a new
			// fade keeps its own callback and flag.
			FinishCallback callback = myFadeCallback;
			myFadeCallback = null;
			myIsFadeCancelled = false;
			if (success) {
				// The target alpha is snapped to only after a fade that ran to its end.
				setAlpha(myFadeTargetAlpha);
				// The screen is hidden only after a finished fade-out.
				if (myFadeTargetAlpha == 0) setVisible(false);
			}
			if (callback != null) callback.onFinish(success);
		}
	};

	public WaitScreen() {
		myBackground = new Quad();
		myBackground.setColor(BACKGROUND_COLOR);
		addChild(myBackground);
		// the screen takes every touch while it is up
		setInteractive(true);
	}

	public void setLocationManager(LocationManager locationManager) {
		myLocationManager = locationManager;
	}

	public void setTask(CompositeTask task) {
		myTask = task;
	}

	/**
	 * The page shown in the middle; null for none.
	 */
	public void setPage(RsControl page) {
		// Setting the same page again does nothing.
		if (myPage == page) return;
		if (myPage != null) {
			// The resize listener is taken off the old page before it leaves.
			myPage.onResize.remove(onPageResize);
			removeChild(myPage);
		}
		myPage = page;
		if (page != null) {
			addChild(page);
			page.onResize.add(onPageResize);
		}
		invalidate();
	}

	/**
	 * The progress page, created on the first call, with the fonts set on this screen by then.
	 */
	public ProgressWaitPage requestProgressPage() {
		if (myProgressPage == null) myProgressPage = new ProgressWaitPage(this);
		return myProgressPage;
	}

	/**
	 * Null until requestProgressPage() has made it.
	 */
	public ProgressWaitPage getProgressPage() {
		return myProgressPage;
	}

	public void fadeIn(FinishCallback callback) {
		fade(1, callback);
	}

	public void fadeOut(FinishCallback callback) {
		fade(0, callback);
	}

	/**
	 * Shows the screen at once; a running fade is cut short.
	 */
	public void instantFadeIn() {
		// The cut fade's target is never applied; the visibility and alpha are set here instead.
		if (myFadeAnimator != null && myFadeAnimator.isRunning()) myFadeAnimator.cancel();
		setVisible(true);
		setAlpha(1);
	}

	private void fade(float alpha, FinishCallback callback) {
		if (myFadeAnimator == null) {
			// The animator is made once, and its listener is added only that once.
			myFadeAnimator = ObjectAnimator.ofFloat(this, "alpha");
			myFadeAnimator.addListener(onFadeFinish);
		}
		// Any running fade is cut before its target and callback are replaced.
		if (myFadeAnimator.isRunning()) myFadeAnimator.cancel();
		// Made visible first, so a fade-in from hidden can be seen.
		setVisible(true);
		myFadeTargetAlpha = alpha;
		myFadeCallback = callback;
		// In milliseconds, e.g. 0.5 s gives 500.
		myFadeAnimator.setDuration((long) (fadeIntervalSec * 1000));
		myFadeAnimator.setFloatValues(alpha);
		myFadeAnimator.start();
	}

	@Override
	protected void doLayout() {
		float width = getWidth();
		float height = getHeight();
		myBackground.setSize(width, height);
		if (myPage != null) {
			// The page is validated first, so it is centred on its current size.
			myPage.validate();
			myPage.setX((float) Math.floor((width - myPage.getWidth()) / 2));
			myPage.setY((float) Math.floor((height - myPage.getHeight()) / 2));
		}
	}

	@Override
	protected void doStageAdded() {
		super.doStageAdded();
		stage.onResize.add(onStageResize);
		// The screen fills the stage, and onStageResize keeps it that way.
		setSize(stage.getWidth(), stage.getHeight());
	}

	@Override
	protected void doStageRemoved() {
		stage.onResize.remove(onStageResize);
		super.doStageRemoved();
	}

	@Override
	protected void doDispose() {
		if (myFadeAnimator != null) {
			// The listener is removed before cancelling, so no callback runs after disposal.
			myFadeAnimator.removeListener(onFadeFinish);
			if (myFadeAnimator.isRunning()) myFadeAnimator.cancel();
		}
		myFadeCallback = null;
	}
}
