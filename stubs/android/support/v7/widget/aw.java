package android.support.v7.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

/**
 * Stands in for the support library's DefaultItemAnimator, known to the app by its shrunk name
 * `aw`: a moved item slides from its old place to its new one, with the framework's view
 * animator.
 */
public class aw {
    private static final long MOVE_DURATION_MS = 250;

    /**
     * Positions are the item view's left and top in the RecyclerView before and after the move.
     * Returns false when the item did not move, so there is nothing to animate.
     */
    public boolean animateMove(final de holder, int fromX, int fromY, int toX, int toY) {
        // No finish callback is made when nothing moved; DefaultItemAnimator still dispatches
        // move-finished then.
        if (fromX == toX && fromY == toY) return false;
        View view = holder.itemView;
        view.setTranslationX(fromX - toX);
        view.setTranslationY(fromY - toY);
        onAnimationStarted(holder);
        final ViewPropertyAnimator animator = view.animate();
        animator.translationX(0).translationY(0).setDuration(MOVE_DURATION_MS).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator.setListener(null);
                onAnimationFinished(holder);
            }
        });
        return true;
    }

    public void onAnimationStarted(de holder) {
    }

    public void onAnimationFinished(de holder) {
    }
}
