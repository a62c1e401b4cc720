package android.support.v4.b.a;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

/**
 * Stands in for support-v4's ResourcesCompat, known to the app by its shrunk name `h`, handing on
 * to the framework's Resources.
 */
public class h {

    /** getDrawable(resources, id, theme) */
    public static Drawable a(Resources resources, int id, Resources.Theme theme) {
        // Needs API 21; ResourcesCompat falls back to getDrawable(id) below that, but this stub
        // doesn't.
        return resources.getDrawable(id, theme);
    }
}
