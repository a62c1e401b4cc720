package com.google.android.gms.ads;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Stands in for the ads library's AdSize (shrunk name `f`); only the smart banner, whose height
 * follows the screen's height.
 */
public class f {
    /**
     * SMART_BANNER
     */
    public static final f g = new f();

    /**
     * getHeightInPixels: 32 dp on screens up to 400 dp high, 50 dp up to 720 dp, 90 dp above.
     */
    public int a(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        float screenHeightDp = metrics.heightPixels / metrics.density;
        int heightDp = screenHeightDp <= 400 ? 32 : (screenHeightDp <= 720 ? 50 : 90);
        return Math.round(heightDp * metrics.density);
    }
}
