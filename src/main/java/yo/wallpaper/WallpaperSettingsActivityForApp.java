package yo.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The app's entry to the live wallpaper settings (Settings > Android Wallpaper): opens the
 * wallpaper's settings screen with the caller's extras ("inApp").
 */
public class WallpaperSettingsActivityForApp extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A copy of the caller's intent keeps all its extras, "inApp" among them; only the target
		// class changes.
		Intent intent = new Intent(getIntent());
		intent.setClass(this, WallpaperSettingsActivity.class);
		startActivity(intent);
		finish();
	}
}
