/*
 * Base for phase-driven animations: setPhase optionally reshapes the phase through an Android
 * Interpolator, then hands it to the subclass's doSetPhase.
 */
package rs.lib.transition;

import android.view.animation.Interpolator;

public abstract class Transition {
    protected Interpolator myInterpolator;

    public void setPhase(float phase) {
        if (myInterpolator != null)
            phase = myInterpolator.getInterpolation(phase);

        doSetPhase(phase);
    }

    public void setInterpolator(Interpolator interpolator) {
        if (this.myInterpolator != interpolator) {
            this.myInterpolator = interpolator;
        }

    }

    protected abstract void doSetPhase(float phase);
}
