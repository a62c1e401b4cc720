package yo.host.ui.options;

import android.app.Activity;
import android.media.AudioManager;
import android.os.Bundle;

import rs.lib.locale.RsLocale;

public class SettingsActivity extends AbstractSettingsActivity {

	public static final int ACTIVITY_REQUEST_ADVANCED = 1;
	public static final int ACTIVITY_REQUEST_DAYDREAM = 2;
    /**
     * Result codes start at RESULT_FIRST_USER so they cannot clash with RESULT_OK or
     * RESULT_CANCELED.
     */
    public static final int RESULT_GET_FULL_VERSION = Activity.RESULT_FIRST_USER;
	public static final int RESULT_UPDATE_WEATHER = Activity.RESULT_FIRST_USER + 1;
	public static final int RESULT_REDEEM_CODE = Activity.RESULT_FIRST_USER + 2;
	public static final int RESULT_RESTORE_PRIVILEGES_CODE = Activity.RESULT_FIRST_USER + 3;
	public static final int RESULT_SEND_REPORT_CODE = Activity.RESULT_FIRST_USER + 4;
	public static final int RESULT_SET_AS_DAYDREAM = Activity.RESULT_FIRST_USER + 5;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        if (savedInstanceState == null) {
            getSupportFragmentManager().a().a(android.R.id.content, new SettingsActivity$MyFragment()).a();
        }

        String title = RsLocale.get("Options");
        // If "Options" has no translation, the raw key comes back and "Settings" is shown instead.
        setTitle(title.equals("Options") ? "Settings" : title);
        // Volume keys on this screen adjust the music stream, the one the sound preview plays on.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }
}
