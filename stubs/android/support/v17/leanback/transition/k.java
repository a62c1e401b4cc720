package android.support.v17.leanback.transition;

import android.content.Context;
import android.transition.Scene;
import android.transition.Transition;
import android.transition.TransitionInflater;
import android.transition.TransitionManager;
import android.view.ViewGroup;

/**
 * Stands in for leanback's TransitionHelper, known to the app by its shrunk name `k`: scenes and
 * transitions handed around as Object, each handing on to the framework's android.transition
 * (Scene, Transition, TransitionManager, TransitionInflater).
 */
public final class k {

    private k() {
    }

    /** createScene(sceneRoot, enterAction): entering the scene runs the action on the root. */
    public static Object a(ViewGroup sceneRoot, Runnable enterAction) {
        Scene scene = new Scene(sceneRoot);
        scene.setEnterAction(enterAction);
        return scene;
    }

    /** runTransition(scene, transition) */
    public static void b(Object scene, Object transition) {
        TransitionManager.go((Scene) scene, (Transition) transition);
    }

    /** loadTransition(context, resId) */
    public static Object a(Context context, int resId) {
        return TransitionInflater.from(context).inflateTransition(resId);
    }

    /** addTransitionListener(transition, listener) */
    public static void a(Object transition, final t listener) {
        ((Transition) transition).addListener(new Transition.TransitionListener() {
            @Override
            public void onTransitionStart(Transition transition) {
                listener.onTransitionStart(transition);
            }

            @Override
            public void onTransitionEnd(Transition transition) {
                listener.onTransitionEnd(transition);
            }

            @Override
            public void onTransitionCancel(Transition transition) {
            }

            @Override
            public void onTransitionPause(Transition transition) {
            }

            @Override
            public void onTransitionResume(Transition transition) {
            }
        });
    }

    /** setTransitionGroup(viewGroup, transitionGroup) */
    public static void a(ViewGroup viewGroup, boolean transitionGroup) {
        viewGroup.setTransitionGroup(transitionGroup);
    }
}
