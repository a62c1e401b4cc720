package com.transitionseverywhere;

import android.content.Context;
import android.view.ViewGroup;

/**
 * Stands in for the Transitions Everywhere library's Scene (a backport of the framework's): it
 * hands on to the framework's android.transition.Scene. A scene made from a layout puts a fresh
 * copy of the layout's views in place of the root's children each time it is entered, then runs
 * its enter action.
 */
public class Scene {
    private final android.transition.Scene myScene;

    private Scene(android.transition.Scene scene) {
        myScene = scene;
    }

    public static Scene getSceneForLayout(ViewGroup sceneRoot, int layoutId, Context context) {
        return new Scene(android.transition.Scene.getSceneForLayout(sceneRoot, layoutId, context));
    }

    public void setEnterAction(Runnable action) {
        myScene.setEnterAction(action);
    }

    public void setExitAction(Runnable action) {
        myScene.setExitAction(action);
    }

    public void enter() {
        myScene.enter();
    }
}
