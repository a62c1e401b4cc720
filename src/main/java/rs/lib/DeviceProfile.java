package rs.lib;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.ViewConfiguration;
import android.view.WindowManager;

/**
 * What kind of device this is (phone, tablet or TV) and its screen: sizes in pixels, density and
 * the UI dpi ids. Filled in by RsSystemContext.initialize(); TvActivity sets isTv itself.
 */
public class DeviceProfile {
	/**
	 * UI scale by dpi id; 2 is the baseline (mdpi, scale 1).
	 */
	private static final float[] DPI_SCALES = new float[] {0.5f, 0.75f, 1, 1.5f, 2, 3, 4};

	public static boolean isTv = false;
	public static boolean isPhone = true;
	public static boolean isTablet = false;
	/**
	 * "phone" or "tablet".
	 */
	public static String screenType = "phone";
	public static float density = 1;
	/**
	 * Pixels per inch.
	 */
	public static float dpi = 160;
	/**
	 * Pixels a touch must move to count as a drag.
	 */
	public static int dragThreshold = 8;
	public static int uiDpiId = 2;

	/**
	 * Must run before these fields are read; until then they hold the defaults above, an mdpi
	 * phone.
	 */
	static void initialize(Context context) {
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		// density is the scale over 160 dpi, e.g. 2.0 at 320 dpi.
		density = metrics.density;
		dpi = metrics.densityDpi;
		// Pixels for this screen; the default of 8 holds only until this runs.
		dragThreshold = ViewConfiguration.get(context).getScaledTouchSlop();
		// smallestScreenWidthDp does not change with rotation, so a device stays phone or tablet
		// in both orientations.
		isTablet = context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
		isPhone = !isTablet;
		screenType = isTablet ? "tablet" : "phone";
	}

	public static int getDisplayWidth() {
		return getMetrics().widthPixels;
	}

	public static int getDisplayHeight() {
		return getMetrics().heightPixels;
	}

	/**
	 * The display width in landscape orientation, the longer side.
	 */
	public static int getMaxDisplayWidth() {
		DisplayMetrics metrics = getMetrics();
		// e.g. 1080 x 1920 in portrait gives 1920.
		return Math.max(metrics.widthPixels, metrics.heightPixels);
	}

	/**
	 * The smallest width and the smallest height that the app window can get in any orientation.
	 */
	public static Point getSmallestScreenSize() {
		Point smallest = new Point();
		// Both arguments must be non-null Points; the second one here is thrown away.
		getDisplay().getCurrentSizeRange(smallest, new Point());
		return smallest;
	}

	/**
	 * The largest width and the largest height that the app window can get in any orientation.
	 */
	public static Point getLargestScreenSize() {
		Point largest = new Point();
		getDisplay().getCurrentSizeRange(new Point(), largest);
		return largest;
	}

	public static float getScaleForDpiId(int dpiId) {
		// dpiId must be 0 to 6; anything else throws ArrayIndexOutOfBoundsException.
		return DPI_SCALES[dpiId];
	}

	/**
	 * The dpi id whose scale is nearest to the screen density.
	 */
	public static int suggestUiDpiId() {
		int result = 0;
		for (int i = 1; i < DPI_SCALES.length; i++) {
			// Strict less-than, so a tie keeps the lower id. e.g. density 1.25 is 0.25 from both 1
			// and 1.5 and gives id 2.
			if (Math.abs(DPI_SCALES[i] - density) < Math.abs(DPI_SCALES[result] - density)) {
				result = i;
			}
		}
		return result;
	}

	private static DisplayMetrics getMetrics() {
		// Read on every call, so width and height follow the current orientation.
		return RsSystemContext.geti().getContext().getResources().getDisplayMetrics();
	}

	private static Display getDisplay() {
		WindowManager wm = (WindowManager) RsSystemContext.geti().getContext().getSystemService(Context.WINDOW_SERVICE);
		return wm.getDefaultDisplay();
	}
}
