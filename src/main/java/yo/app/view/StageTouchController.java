/*
 * Reads raw stage touches and sorts them into taps, double taps and horizontal or vertical drags.
 * After start, down, move and up events drive a set of flags. A one-shot timer with the double-tap
 * timeout decides between a single tap, which runs the controller's stage-detach action, and a
 * double tap, which returns the moment to live time. A horizontal drag with a single finger scrubs
 * the time, and otherwise scrolls the stage. The inertia helper continues the drag after release,
 * and vertical drags are only reported through signals.
 */
package yo.app.view;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import rs.lib.D;
import rs.lib.DeviceProfile;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.pixi.Point;
import rs.lib.pixi.RsMotionEvent;
import rs.lib.pixi.Stage;
import rs.lib.thread.RsThreadManager;
import rs.lib.ui.InertiaScrollHelper;
import rs.lib.util.Timer;

import yo.app.App;
import yo.app.model.AppModel;
import yo.app.view.screen.AppScreen;
import yo.host.model.options.OptionsDebug;

public class StageTouchController {
	private App myApp;
	private Stage myStage;
	public Signal onHorizontalSwipeStart = new Signal();
	public Signal onHorizontalSwipeEnd = new Signal();
	public Signal onVerticalSwipeStart = new Signal();
	public Signal onVerticalSwipeProgress = new Signal();
	public Signal onVerticalSwipeEnd = new Signal();
	public boolean actionsEnabled = true;
	private boolean myIsOneFingerDragging;
	boolean myIsPressed = false;
	private boolean myIsHorizontalDragged = false;
	private boolean myIsVerticalDragged = false;
	private Point myDragTouchPoint;
	private boolean myIsDoubleTouch = false;
	boolean myIsTooManyTouches = false;
	private Timer myDetouchTimer;
	private InertiaScrollHelper myInertiaScrollHelper;

	
	public StageTouchController(App app, Stage stage) {
		myApp = app;
		myStage = stage;
		// Fires once after the double-tap timeout. If no drag or second tap stops it first, it
		// counts as a single tap.
		myDetouchTimer = new Timer(ViewConfiguration.getDoubleTapTimeout(), 1);
		myDetouchTimer.onTick.add(onDetouchTime);
		myInertiaScrollHelper = new InertiaScrollHelper();
		myInertiaScrollHelper.onStep.add(onInertiaScrollStep);
	}
	
	public void dispose() {
		if (myApp == null) {
			throw new RuntimeException("myApp is null");
		}
		if (myApp.getView() == null) {
			throw new RuntimeException("myApp.getView() is null");
		}
		myStage.onMotion.remove(onStageTouch);
		myInertiaScrollHelper.onStep.remove(onInertiaScrollStep);
		myInertiaScrollHelper.dispose();
		myInertiaScrollHelper = null;
	}
	
	public void start() {
		myStage.onMotion.add(onStageTouch);
	}
	

	
	final void onActionDown(RsMotionEvent e) {
		myIsPressed = true;
		
		myDragTouchPoint = new Point(e.getX(), e.getY());

		myInertiaScrollHelper.stop();

		// A new finger during a double tap or a drag is flagged as too many touches and cancels
		// the double tap. Otherwise a press while the timer still runs is the second tap of a
		// double tap.
		if (myIsDoubleTouch || myIsHorizontalDragged || myIsVerticalDragged) {
			myIsTooManyTouches = true;
			myIsDoubleTouch = false;
		}
		else {
			myIsDoubleTouch = myDetouchTimer.isRunning();
		}
		
		// In both branches the timer restarts from this press. A double tap also halts any inertia
		// scroll and does not start inertia tracking.
		if (myIsDoubleTouch) {
			stop();
			myDetouchTimer.reset();
			myDetouchTimer.start();
		}
		else {
            myDetouchTimer.reset();
            myDetouchTimer.start();
            myInertiaScrollHelper.touchBegin(e.getMotionEvent());
		}
	}
	
	final void onActionMove(RsMotionEvent e) {
		MotionEvent me = e.getMotionEvent();
		if (myIsDoubleTouch) return;
		

		// The drag axis is picked once, when the finger first moves past the device drag threshold
		// from where it went down, by taking the larger component. It stays fixed until the finger
		// lifts.
		if (myDragTouchPoint != null && !myIsHorizontalDragged && !myIsVerticalDragged) {
			Point p1 = new Point(me.getX(), me.getY());
			float dx = myDragTouchPoint.x - p1.x;
			float dy = myDragTouchPoint.y - p1.y;
			double d = Math.sqrt(dx*dx + dy*dy);
			if (d > rs.lib.DeviceProfile.dragThreshold) {
				if (Math.abs(dx) > Math.abs(dy)) {
					myIsHorizontalDragged = true;
				}
				else {
					myIsVerticalDragged = true;
				}
			}
			
			if (myIsHorizontalDragged || myIsVerticalDragged) {
				// Stopping the timer makes sure that a drag never also fires the single-tap
				// action.
				myDetouchTimer.stop();
                // Time scrubbing applies only when exactly one pointer is down and its id is 0.
                // Any other case scrolls the view instead.
                myIsOneFingerDragging = me.getPointerCount() == 1 && me.getPointerId(0) == 0;
                
				if (myIsHorizontalDragged) onHorizontalSwipeStart.dispatch(null);
				if (myIsVerticalDragged) {
					onVerticalSwipeStart.dispatch(null);
				}	
			}

		}
		
		if (myIsHorizontalDragged) {
			// The anchor x moves with each event, so dx is the movement since the last move, not
			// since the press.
			float dx = me.getX() - myDragTouchPoint.x;
			myDragTouchPoint.x = me.getX();
			
			onStep(dx);
			myInertiaScrollHelper.touchDrag(me);
		}
		
		if (myIsVerticalDragged) {
			onVerticalSwipeProgress.dispatch(e);
		}	
	}
	
	final void onActionUp(RsMotionEvent e) {
		myIsPressed = false;
        myDragTouchPoint = null;
        
		if (myIsHorizontalDragged) {
            // Releasing a horizontal drag hands off to the inertia helper, whose steps keep
            // feeding onStep.
            myInertiaScrollHelper.start();
			onHorizontalSwipeEnd.dispatch(null);
			myIsHorizontalDragged = false;
		}

		if (myIsVerticalDragged) {
			myIsVerticalDragged = false;
			onVerticalSwipeEnd.dispatch(null);
		}

		if (myIsDoubleTouch) {
			// A double tap counts only if it is released before the restarted timer runs out. A
			// held second tap does nothing here.
			if (myDetouchTimer.isRunning()) {
				myDetouchTimer.stop();
				onDoubleTouch();
			}
			myIsDoubleTouch = false;	
		}
	}
	
	private void onDoubleTouch() {
		if (!actionsEnabled) return;
		myApp.getMomentController().goLive();
	}
	
	final void onStep(float dx) {
		if (myIsOneFingerDragging) {
			stepTime(dx);
		}
		else {
			stepViewScrollX(dx);
		}
		// Applies deferred updates straight away, so each drag or inertia step shows at once.
		RsThreadManager.getCurrentThreadController().getDeferrer().apply();
	}
	
	private void stepTime(float dx) {
		AppModel model = myApp.getModel();
		float ppi = DeviceProfile.dpi;
		float dIn = dx/ppi;
		float hoursPerInch = 5;
		if (OptionsDebug.isVirtualReality() && !(Float.isNaN(D.dragHoursPerInch))) hoursPerInch = D.dragHoursPerInch;
		long msPerInch = (long)(3600000 * hoursPerInch);
		// Pixels are converted to inches and then to time, at 5 hours per inch by default. For
		// example, 80 px at 160 dpi is 0.5 in, which gives 2.5 h, or 9,000,000 ms, added to the
		// local time.
		long dMs = (long)(dIn*msPerInch);
		long ms = model.getMomentModel().moment.requestLocalTime().getTime() + dMs;
		
		myApp.getMomentController().setInstantLocalTimeMs(ms);
	}

	private void stepViewScrollX(float dx) {
		AppScreen host = myApp.getView().screen;
		float ppi = DeviceProfile.dpi;
		float dIn = dx/ppi;
		float v = host.getYoStageScrollXRatio();
		float dv = dIn*1;
		// One inch of horizontal movement changes the scroll ratio by 1, in the opposite direction
		// to dx, clamped to the range 0 to 1.
		v -= dv;
		if (v < 0) v = 0;
		if (v > 1) v = 1;
		host.setYoStageScrollXRatio(v);		
	}
	
	
	 final void onSingleDetouch() {
		if (!actionsEnabled) return;
		myApp.getController().onSingleStageDetach.run();
    }

	private EventListener onInertiaScrollStep = new rs.lib.event.EventListener() {
		@Override
		public void onEvent(rs.lib.event.Event event) {
            float dx = myInertiaScrollHelper.getStepX();
            onStep(dx);
		}
	};

	private EventListener onStageTouch = new EventListener() {

		@Override
		public void onEvent(Event e) {
			RsMotionEvent me = (RsMotionEvent)e;
			switch (me.getActionId()) {
			case RsMotionEvent.ACTION_DOWN:
				onActionDown(me);
				break;
			case RsMotionEvent.ACTION_MOVE:
				onActionMove(me);
				break;
			case RsMotionEvent.ACTION_UP:
				onActionUp(me);
				break;
			}
		}
		
	};
	private EventListener onDetouchTime = new EventListener() {
		@Override
		public void onEvent(Event e) {
			onSingleDetouch();
			// The too-many-touches flag stays set until the detouch timer fires.
			myIsTooManyTouches = false;
		}
	};

	public void stop() {
	    myInertiaScrollHelper.stop();
	}

    public Point getDragTouchPoint() {
	    return myDragTouchPoint;
    }

    public boolean isVerticalDragged() {
	    return myIsVerticalDragged;
    }
}
