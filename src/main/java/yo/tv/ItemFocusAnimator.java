/*
 * Scales a view, and optionally fades it, according to a focus level from 0 to 1. animateFocus
 * either sets the target level at once or starts a TimeAnimator whose frames call onTimeUpdate.
 * That method eases from the level at start to the target over the given duration and applies it
 * through setFocusLevel. When animateAlpha is set, alpha is animated separately by the view's
 * property animator.
 */
package yo.tv;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TimeAnimator;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;

public class ItemFocusAnimator implements TimeAnimator.TimeListener {
    private final int myDuration;

    /**
     * Extra scale at full focus, so level 0 gives scale 1; with scale 1.2, level 0.5 gives 1.1.
     */
    private final float myScaleDiff;

    private final View myView;

    private final TimeAnimator myAnimator;

    ViewPropertyAnimator myAlphaAnimator;

    private final Interpolator myInterpolator;

    public boolean animateAlpha;

    /**
     * Alpha at level 0; at level L alpha is unselectAlpha + (1 - unselectAlpha) * L, so 0.3 at
     * level 0.5 gives 0.65.
     */
    public float unselectAlpha;

    private float myFocusLevelStart;

    /**
     * Start level and distance are captured when an animation starts and read on each frame.
     */
    private float myFocusLevelDelta;

    private float myFocusLevel;

    public ItemFocusAnimator(View view, float scale, int duration)
    {
        myInterpolator = new AccelerateDecelerateInterpolator();
        animateAlpha = false;
        unselectAlpha = 0.8F;
        myFocusLevel = 0.0F;
        myAnimator = new TimeAnimator();
        myView = view;
        myDuration = duration;
        myScaleDiff = scale - 1.0F;
        myAnimator.setTimeListener(this);
    }

    private void endAnimation()
    {
        myAnimator.end();
    }

    public void setFocusLevel(float level)
    {
        myFocusLevel = level;
        float scale = 1.0F + myScaleDiff * level;
        myView.setScaleX(scale);
        myView.setScaleY(scale);
        if (animateAlpha)
        {
            myView.setAlpha(unselectAlpha + (1.0F - unselectAlpha) * level);
        }
    }

    public float getFocusLevel()
    {
        return myFocusLevel;
    }

    public void animateFocus(boolean isSelect, boolean immediate)
    {
        // Stops any running scale animation so its later frames cannot overwrite the new target.
        endAnimation();
        float targetFocusLevel = isSelect ? 1.0F : 0.0F;
        // Comes out as 1 when selecting and as unselectAlpha when not.
        float targetAlpha = unselectAlpha + (1.0F - unselectAlpha) * (targetFocusLevel == 1.0F ? 1.0F : 0.0F);
        if (myAlphaAnimator != null) {
            myAlphaAnimator.cancel();
        }

        if (immediate)
        {
            setFocusLevel(targetFocusLevel);
            if (animateAlpha)
            {
                myView.setAlpha(targetAlpha);
            }
        }
        else if (myFocusLevel != targetFocusLevel)
        {
            myFocusLevelStart = myFocusLevel;
            myFocusLevelDelta = targetFocusLevel - myFocusLevelStart;
            myAnimator.start();
            if (animateAlpha)
            {
                myAlphaAnimator = myView.animate();
                myAlphaAnimator.alpha(targetAlpha);
                myAlphaAnimator.setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        myAlphaAnimator = null;
                    }
                });
            }
        }
    }

    @Override
    public void onTimeUpdate(TimeAnimator animation, long totalTime, long deltaTime) {
        float fraction;
        // Past the duration the fraction is pinned to 1 and the animator ended, so the last frame
        // lands exactly on the target.
        if (totalTime >= myDuration)
        {
            fraction = 1.0F;
            myAnimator.end();
        }
        else
        {
            // For example, 60 ms into a 120 ms duration gives 0.5, which the accelerate-decelerate
            // curve also maps to 0.5.
            fraction = (float)((double)totalTime / myDuration);
        }

        float result = fraction;
        if (myInterpolator != null)
        {
            result = myInterpolator.getInterpolation(fraction);
        }

        setFocusLevel(myFocusLevelStart + result * myFocusLevelDelta);
    }

}
