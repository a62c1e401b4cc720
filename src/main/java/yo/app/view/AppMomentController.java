/*
 * Moves the model's shared moment through local time, either instantly or through a 350 ms
 * animation of its "localTimeMs" property. Targets earlier than the real local now put the moment
 * into live mode. goLive animates toward now with a pending flag set. When the animation ends, the
 * moment goes live if that is needed, and onLiveTransitionStateChange fires, as it also does when
 * goLive starts.
 */
package yo.app.view;

import rs.lib.animator.Animator;
import rs.lib.animator.AnimatorListenerAdapter;
import rs.lib.animator.ObjectAnimator;
import rs.lib.event.Signal;
import rs.lib.time.Moment;
import rs.lib.time.TimeUtil;
import rs.lib.util.RsAndroidUtil;

import yo.app.App;

public class AppMomentController {
	
	private ObjectAnimator myLocalTimeMsAnimator;
	App myApp;
	boolean myIsLiveTransitionPending = false;
	
	public Signal onLiveTransitionStateChange = new Signal();
	
	public AppMomentController (App app) {
		myApp = app;
		
		myLocalTimeMsAnimator = ObjectAnimator.ofFloat (myApp.getModel().getMomentModel().moment, "localTimeMs");
		myLocalTimeMsAnimator.setInterpolator(RsAndroidUtil.createDefaultInterpolator(app.getContext()));
		myLocalTimeMsAnimator.addListener(localTimeMsAnimatorListener);

	}
	
	public void dispose() {
		myLocalTimeMsAnimator.cancel();
		myLocalTimeMsAnimator.removeListener(localTimeMsAnimatorListener);
	}
	
	private Animator.AnimatorListener localTimeMsAnimatorListener = new AnimatorListenerAdapter() {
		
		@Override
		public void onAnimationEnd(Animator animation) {
			Moment moment = myApp.getModel().getMomentModel().moment;
			long nowMs = TimeUtil.createLocalTime(moment.getTimeZone()).getTime();
			long currentMs = moment.getLocalTimeMs();
			// When the animation ends, the moment goes live if a live transition was pending or if
			// the animated time has fallen behind the real local now.
			if (myIsLiveTransitionPending || currentMs < nowMs) {
				moment.goLive();
			}
			myIsLiveTransitionPending = false;
			onLiveTransitionStateChange.dispatch(null);
		}
		
		
	};
	
	public void setInstantMoment(Moment v) {
		if (v.isLive()) {
			myApp.getModel().getMomentModel().moment.goLive();
		}
		else {
			setInstantLocalTimeMs(v.getLocalTimeMs());
		}
	}
	
	public void setTargetMoment(Moment moment) {
		setTargetLocalTimeMs(moment.getLocalTimeMs());
	}
	
	public void setInstantLocalTimeMs(long targetMs) {
		// set instant 
		myLocalTimeMsAnimator.cancel();
		
		Moment moment = myApp.getModel().getMomentModel().moment;
		long nowMs = TimeUtil.createLocalTime(moment.getTimeZone()).getTime();
		// A target before now never stays as a fixed time; the moment goes live instead.
		if (targetMs < nowMs) {
			moment.goLive();
		}
		else {
			moment.setLocalTimeMs(targetMs);
		}

	}
	
	public void goLive() {
		Moment moment = myApp.getModel().getMomentModel().moment;
		if (moment.isLive()) {
			return;
		}
		
		onLiveTransitionStateChange.dispatch(null);
		myIsLiveTransitionPending = true;
		setTargetLocalTimeMs(TimeUtil.createLocalTime(moment.getTimeZone()).getTime());
	}
	
	public void setTargetLocalTimeMs(long targetMs) {
		
		if (myLocalTimeMsAnimator.isRunning()) {
			myLocalTimeMsAnimator.cancel();
		}
		
		Moment moment = myApp.getModel().getMomentModel().moment;
		long currentLocalTime = moment.getLocalTimeMs();
		// dh is whole hours, truncated toward zero. For example, 90 minutes ahead gives dh = 1 and
		// is animated, while 59 minutes gives dh = 0 and jumps at once.
		long dh = (targetMs - currentLocalTime)/(3600 * 1000);
		if (Math.abs(dh) < 1) {
			if (!myIsLiveTransitionPending) {
				setInstantLocalTimeMs(targetMs);
			}
			else {
				moment.goLive();
				myIsLiveTransitionPending = false;
			}
			return;
		}
		
		// For gaps over 12 hours it jumps to 12 hours short of the target and animates only the
		// rest. For example, 30 hours ahead jumps to target - 12h, then animates 12 hours.
		if (Math.abs(dh) > 12) {
			long preclude = dh < 0 ? -12 : 12;
			setInstantLocalTimeMs(targetMs - preclude * (3600 * 1000));
		}

		myLocalTimeMsAnimator.setLongValues(targetMs);
		myLocalTimeMsAnimator.setDuration(350);
		myLocalTimeMsAnimator.start();
		
		
	}
	
	public boolean isLiveTransitionPending() {
		return myIsLiveTransitionPending;
	}
	
}
