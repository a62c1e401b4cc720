package yo.host.ui.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import yo.host.Host;

/**
 * The Advanced screen's redeem and restore entries close it with the result codes that Settings
 * passes on to the main screen; they are there only while the licence is free.
 */
@RunWith(RobolectricTestRunner.class)
public class AdvancedActivityTest {

	@Test
	public void redeemAndRestoreFinishWithTheirResultCodes() {
		assertFinishesWith("redeem_code", "Redeem code", SettingsActivity.RESULT_REDEEM_CODE);
		assertFinishesWith("restore_privileges", "Restore privileges", SettingsActivity.RESULT_RESTORE_PRIVILEGES_CODE);
		// Send report finishes the screen with its own code too.
		assertFinishesWith("send_report", "Send report", SettingsActivity.RESULT_SEND_REPORT_CODE);
	}

	@Test
	public void redeemAndRestoreAreLeftOutOnceUnlimited() {
		// The licence is set before the activity is built, and that build then leaves out the two
		// entries.
		Host.geti().getModel().getLicenseManager().setUnlimitedPurchased(true);
		PreferenceFragment fragment = fragmentOf(Robolectric.buildActivity(AdvancedActivity.class).setup().get());
		assertNull(fragment.findPreference("redeem_code"));
		assertNull(fragment.findPreference("restore_privileges"));
	}

	@Test
	public void recreatingKeepsOnePreferenceList() {
		// After recreate the fragment must not be added twice. Otherwise content would hold two
		// preference lists.
		AdvancedActivity activity = Robolectric.buildActivity(AdvancedActivity.class).setup().recreate().get();
		ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
		assertEquals(1, content.getChildCount());
		assertEquals("Redeem code", fragmentOf(activity).findPreference("redeem_code").getTitle());
	}

	private static void assertFinishesWith(String key, String title, int resultCode) {
		AdvancedActivity activity = Robolectric.buildActivity(AdvancedActivity.class).setup().get();
		Preference preference = fragmentOf(activity).findPreference(key);
		assertEquals(title, preference.getTitle());

		// Calls the click listener directly, as a tap would.
		preference.getOnPreferenceClickListener().onPreferenceClick(preference);
		assertTrue(key, activity.isFinishing());
		assertEquals(key, resultCode, shadowOf(activity).getResultCode());
	}

	private static PreferenceFragment fragmentOf(AdvancedActivity activity) {
		// The preference fragment sits in android.R.id.content.
		return (PreferenceFragment) activity.getFragmentManager().findFragmentById(android.R.id.content);
	}
}
