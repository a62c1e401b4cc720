/*
 * Returns the display size in pixels as {width, height}, choosing the source of the numbers by API
 * level.
 */
package yo.skyeraser.utils;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;

public class DeviceUtils {

    public static int[] getDisplaySize(Activity activity) {
        int[] result = new int[2];
        DisplayMetrics metrics = new DisplayMetrics();
        Point size = new Point();
        Display display = activity.getWindowManager().getDefaultDisplay();
        display.getMetrics(metrics);

        // getRealSize includes system decoration areas such as the navigation bar, while getSize
        // below excludes them, so results can differ between versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            display.getRealSize(size);
            result[0] = size.x;
            result[1] = size.y;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            display.getSize(size);
            result[0] = size.x;
            result[1] = size.y;
        } else {
            // The metrics are filled on every call but read only on this oldest branch.
            result[0] = metrics.widthPixels;
            result[1] = metrics.heightPixels;
        }
        return result;
    }
}
