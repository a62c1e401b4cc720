package yo.daydream;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The app's entry to the daydream settings (Settings > Daydream): opens the daydream's settings
 * screen with the caller's extras ("inApp") and lets that screen's result ("set as daydream") go
 * straight back to the caller.
 */
public class DreamSettingsActivityForApp extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A copy of the caller's intent keeps its extras, such as "inApp".
		Intent intent = new Intent(getIntent());
		intent.setClass(this, DreamSettingsActivity.class);
		// The forwarded result goes to this activity's caller. That works because this activity
		// finishes at once and sets no result of its own.
		intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
		startActivity(intent);
		finish();
	}
}
