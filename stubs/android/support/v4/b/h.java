package android.support.v4.b;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stands in for support-v4's ContextCompat, known to the app by its shrunk name `h`, handing on
 * to the framework's Context.
 */
public class h {

    /** getDrawable(context, id) */
    public static Drawable a(Context context, int id) {
        // Needs API 21; ContextCompat falls back to older calls below that, but this stub doesn't.
        return context.getDrawable(id);
    }
}
