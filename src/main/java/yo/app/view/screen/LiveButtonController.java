/*
 * Shows a "LIVE" button only while the moment is not live and no live transition is pending. It
 * slides the button to myVisibleX to show it, or to minus its width to hide it, with a 500 ms x
 * animator. Moment changes and live transition state changes both trigger updateLiveButton. The
 * view is created lazily on first show or by the host calling createView; interactivity set before
 * that is stored and applied on creation.
 */
package yo.app.view.screen;

import rs.lib.animator.ObjectAnimator;
import rs.lib.controls.RsButton;
import rs.lib.event.EventListener;
import rs.lib.locale.RsLocale;

import yo.lib.model.location.moment.MomentModel;

public class LiveButtonController {
    RsButton myView;
    AppScreen myHost;

    private final EventListener onLiveRequest = new LiveTransitionListener(this);
    private ObjectAnimator myXAnimator;
    private EventListener onModelMomentChange = new ModelMomentChangeListener(this);
    private EventListener onLiveAction = new LiveActionListener(this);
    private boolean myIsVisible;
    private int myVisibleX = 0;
    /**
     * NaN never compares equal, so the first setTargetX call always runs.
     */
    private float myTargetX = Float.NaN;
    private boolean myInitInteractive = true;

    public LiveButtonController(AppScreen host) {
        myHost = host;
        MomentModel momentModel = host.getApp().getModel().getMomentModel();
        momentModel.moment.onChange.add(onModelMomentChange);
        myHost.getApp().getMomentController().onLiveTransitionStateChange.add(onLiveRequest);
    }

    public void dispose() {
        myHost.getApp().getMomentController().onLiveTransitionStateChange.remove(onLiveRequest);
        myHost.getApp().getModel().getMomentModel().moment.onChange.remove(onModelMomentChange);
    }

    public RsButton createView() {
        RsButton b = new RsButton();
        myView = b;
        b.name = "yo-live-button";
        b.touchTransparent = true;
        b.init();
        b.setHudReadConflict(myHost.getHudReadConflict());
        b.getLabel().setText(RsLocale.get("LIVE"));
        b.onAction.add(onLiveAction);
        b.setInteractive(myInitInteractive);
        return b;
    }

    final void updateLiveButton() {
        boolean visible = !myHost.getApp().getModel().getMomentModel().moment.isLive();
        if (visible) {
            // The pending check matters only when not yet live; while live, the button stays
            // hidden either way.
            visible = !myHost.getApp().getMomentController().isLiveTransitionPending();
        }
        // Only a change in visibility invalidates the host and starts a slide.
        if (myIsVisible != visible) {
            myIsVisible = visible;
            myHost.invalidate();
            if (visible) {
                if (myView == null) {
                    createView();
                }

                myView.setFocusable(true);
                setTargetX(myVisibleX);
            }
            else {
                // A view that was never created has nothing to slide out.
                if (myView != null) {
                    myView.setFocusable(false);
                    // A button 120 wide slides to x -120.
                    setTargetX(-myView.getWidth());
                }
            }
        }
    }

    public boolean isVisible() {
        return myIsVisible;
    }

    /**
     * The first call creates the 500 ms animator; every call cancels any run in progress and
     * starts it towards the new x.
     */
    private void setTargetX(float x) {
        if (myTargetX == x) return;
        myTargetX = x;
        ObjectAnimator a = myXAnimator;
        if (a == null) {
            a = ObjectAnimator.ofFloat(myView, "x");
            a.setDuration(500);
            myXAnimator =   a;
        }
        a.setFloatValues(x);
        // A running slide is cancelled and restarted towards the new target from wherever it
        // currently is.
        if (a.isRunning()) a.cancel();
        a.start();
    }

    public RsButton getView() {
        return myView;
    }

    public void setInteractive(boolean isInteractive) {
        if (myView == null) myInitInteractive = isInteractive;
        else myView.setInteractive(isInteractive);
    }

    public void setVisibleX(int x) {
        if (myVisibleX == x) return;
        myVisibleX = x;
        // While hidden, the new x is only stored and is used on the next show.
        if (myIsVisible) {
            setTargetX(x);
        }
    }
}
