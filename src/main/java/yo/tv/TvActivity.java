/*
 * TV entry activity: it marks the device profile as TV when constructed, shows the TV layout with
 * media volume keys, and lets the root fragment consume back presses before the default handling.
 */
package yo.tv;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;

import rs.lib.DeviceProfile;

import yo.app.R;

public class TvActivity extends Activity {

	public TvActivity() {
		DeviceProfile.isTv = true;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tv_activity);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	public void onBackPressed() {
		TvRootFragment root = (TvRootFragment)getFragmentManager().findFragmentById(R.id.tv_main_browse_fragment);
		if (root.handleBackPress()) return;
		super.onBackPressed();
	}

}
