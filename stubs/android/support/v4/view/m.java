package android.support.v4.view;

import android.graphics.Rect;
import android.view.Gravity;

/**
 * Stands in for support-v4's GravityCompat, known to the app by its shrunk name `m`, handing on
 * to the framework's Gravity.
 */
public class m {

    /** apply(gravity, w, h, container, outRect, layoutDirection) */
    public static void a(int gravity, int w, int h, Rect container, Rect outRect, int layoutDirection) {
        Gravity.apply(gravity, w, h, container, outRect, layoutDirection);
    }
}
