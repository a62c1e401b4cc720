package rs.lib.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.widget.PopupWindow;

/**
 * Helpers for Android views that use API calls newer than the app's minimum SDK; on older systems
 * they do nothing.
 */
public class RsUiUtil {

    /**
     * The popup casts a shadow as high as elevationDp.
     */
    public static void setElevation(PopupWindow window, int elevationDp) {
        // PopupWindow.setElevation() exists from API 21.
        if (Build.VERSION.SDK_INT < 21) return;
        // The system density turns dp into px: 4 dp at density 2 is 8 px.
        float density = Resources.getSystem().getDisplayMetrics().density;
        window.setElevation(elevationDp * density);
    }

    /**
     * Lays the activity out under a transparent status bar and moves the app bar's content down by
     * the status bar's height, so the bar's background reaches the top of the screen.
     */
    public static void enterFullScreen(Activity activity, View appBar) {
        if (Build.VERSION.SDK_INT < 21) return;
        Window window = activity.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.setStatusBarColor(Color.TRANSPARENT);
        // The status bar height is a platform resource looked up by name. An id of 0 means it is
        // absent, and the padding is then left unchanged.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        int statusBarHeight = id == 0 ? 0 : activity.getResources().getDimensionPixelSize(id);
        // Adds to the current top padding, so each call adds the height again.
        appBar.setPadding(appBar.getPaddingLeft(), appBar.getPaddingTop() + statusBarHeight, appBar.getPaddingRight(), appBar.getPaddingBottom());
    }
}
