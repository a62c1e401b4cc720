package android.app.wallpaper;

import android.graphics.Rect;
import android.util.SparseArray;

/**
 * Stands in, for the tests, for API 36's WallpaperDescription, which Robolectric 4.18.1's
 * ShadowWallpaperManager names but the SDK 35 jar lacks: without it WallpaperManager can't be
 * loaded under Robolectric (the overflow menu asks it whether the app's wallpaper is set).
 */
public final class WallpaperDescription {

	/**
	 * Only loading the class matters here; it reports no crop hints.
	 */
	public SparseArray<Rect> getCropHints() {
		return null;
	}
}
