package android.support.v17.leanback.transition;

/**
 * Stands in for leanback's TransitionListener, known to the app by its shrunk name `t`: told when
 * a transition (an android.transition.Transition, given as Object) starts and ends.
 */
public class t {

    public void onTransitionStart(Object transition) {
    }

    public void onTransitionEnd(Object transition) {
    }
}
