package android.support.v4.c.a;

import android.graphics.drawable.Drawable;

/**
 * Stands in for support-v4's DrawableCompat, known to the app by its shrunk name `a` (written
 * a_2). On the framework's API levels that the app runs on, a drawable takes tints itself, so
 * wrap gives the drawable back as it is, as DrawableCompat does there.
 */
public class a_2 {

    /** wrap(drawable) */
    public static Drawable f(Drawable drawable) {
        return drawable;
    }
}
