package yo.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import com.lanriren.Config;
import com.lanriren.Offer;
import com.lanriren.Purchase;
import com.sun.net.httpserver.HttpServer;

import rs.lib.locale.RsLocale;

import yo.app.App;
import yo.app.AppHost;
import yo.app.R;
import yo.host.Host;
import yo.host.model.LicenseManager;
import yo.host.model.options.OptionsGeneral;
import yo.host.ui.options.SettingsActivity;
import yo.lib.model.server.YoServer;

/**
 * The main screen's redeem and restore, which Settings starts, against the server replacement that
 * always refuses; and an automatic offer that the test itself hands to the main screen's listener.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(qualifiers = "w360dp-h640dp")
public class RedeemRestoreTest {
	/**
	 * Ten seconds; waitForDialogAfter stops looking after this, and then fails unless a new dialog
	 * has appeared by then.
	 */
	private static final long WAIT_MS = 10000;

	private HttpServer myServer;
	private ActivityController<AppActivity> myController;
	private AppActivity myActivity;

	/**
	 * The main screen runs until it shows the weather, on a phone near London; the SDK asks the
	 * server replacement too.
	 */
	@Before
	public void setUp() throws Exception {
		myServer = AppHost.setUp();
		Config.serverUrl = YoServer.geti().locationServerUrl;
		// granted on a device with the install, as the manifest asks for it
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
		OptionsGeneral.setTutorialComplete(true);
		Context context = RuntimeEnvironment.getApplication();
		android.location.Location position = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
		position.setLatitude(51.51);
		position.setLongitude(-0.13);
		position.setTime(System.currentTimeMillis());
		position.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(position);

		start(null);
	}

	/**
	 * Starts the main screen with the intent (null: the launcher's) and runs the looper until it
	 * shows the weather.
	 */
	private void start(Intent intent) throws InterruptedException {
		myController = Robolectric.buildActivity(AppActivity.class, intent).setup();
		myActivity = myController.get();
		App app = myActivity.getApp();
		// At most 600 rounds, each 100 ms of looper time plus a 10 ms real sleep, so up to 60 s of
		// looper time.
		for (int i = 0; i < 600 && !isShown(app); i++) idle();
		assertTrue("the main screen shows", isShown(app));
	}

	@After
	public void tearDown() {
		myActivity.finish();
		// The controller still takes the finished screen through pause, stop and destroy so that
		// its lifecycle ends.
		myController.pause().stop().destroy();
		myServer.stop(0);
	}

	@Test
	public void aRedeemedCodeIsRefusedAndTheLicenceStaysFree() throws Exception {
		AlertDialog input = openFromSettings(SettingsActivity.RESULT_REDEEM_CODE);
		((EditText) input.findViewById(R.id.text)).setText("FULLVERSION");
		input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		AlertDialog result = waitForDialogAfter(input);
		assertEquals(RsLocale.get("Unexpected code"), messageOf(result));
		assertTrue(Host.geti().getModel().getLicenseManager().isFree());
	}

	@Test
	public void restoreFailsWithoutAccountsPermissionAndFindsNothingWithIt() throws Exception {
		// Without GET_ACCOUNTS the refusal is shown at once, with no server answer to wait for.
		AlertDialog refused = openFromSettings(SettingsActivity.RESULT_RESTORE_PRIVILEGES_CODE);
		assertEquals(RsLocale.get("No privileges available"), messageOf(refused));

		// With the permission the answer comes from the server.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
		openFromSettings(SettingsActivity.RESULT_RESTORE_PRIVILEGES_CODE);
		// Both answers carry the same text, so only a dialog other than the first shows that the
		// server's answer came.
		AlertDialog result = waitForDialogAfter(refused);
		assertEquals(RsLocale.get("No privileges available"), messageOf(result));
		assertTrue(Host.geti().getModel().getLicenseManager().isFree());
	}

	@Test
	public void theUnlockLinkStartsTheMainScreenAndItsCodeIsRefused() throws Exception {
		Intent link = unlockLink("GIFT1");
		assertEquals(AppActivity.class.getName(),
				RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0).activityInfo.name);
		// The screen from setUp is ended first; start replaces myController, so tearDown ends the
		// linked screen.
		myActivity.finish();
		myController.pause().stop().destroy();
		start(link);
		// A null previous dialog means the first dialog shown counts.
		assertRefused(null);
	}

	@Test
	public void aCodeThatTheUnlockLinkBringsToTheRunningMainScreenIsRefused() throws Exception {
		// The refusal must be a dialog newer than this one.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		// the link is tapped in another app, in front of the main screen
		myController.pause().stop().newIntent(unlockLink("GIFT2")).restart().resume();
		assertRefused(before);
	}

	@Test
	public void onlyAnUnlimitedOfferSetsTheLicenceUnlimitedAndHidesTheAds() throws Exception {
		LicenseManager licence = Host.geti().getModel().getLicenseManager();
		View ads = myActivity.findViewById(R.id.banner_container);
		// The banner may appear only after a few rounds, so this waits for up to 50 of them.
		for (int i = 0; i < 50 && ads.getVisibility() != View.VISIBLE; i++) idle();
		assertEquals(View.VISIBLE, ads.getVisibility());
		TextView removeText = (TextView) myActivity.findViewById(R.id.banner_remove_text_view);
		assertEquals("Remove ads\nGet Full Version", removeText.getText().toString());

		// The offer is handed to the listener directly, so no SDK has to deliver it.
		AppActivity$MyBatchListener listener = new AppActivity$MyBatchListener(myActivity);
		// A reference other than UNLIMITED must leave the licence free and the banner visible.
		listener.onRedeemAutomaticOffer(offerOf("NO_ADS", null));
		assertTrue(licence.isFree());
		assertEquals(View.VISIBLE, ads.getVisibility());

		listener.onRedeemAutomaticOffer(offerOf("UNLIMITED", "A gift"));
		assertFalse(licence.isFree());
		assertEquals(View.GONE, ads.getVisibility());
		// Expected message: the reward message, a line break, the granted text, and a closing line
		// break.
		assertEquals("A gift\n" + RsLocale.get("Full Version privilege granted.") + "\n",
				messageOf(ShadowAlertDialog.getLatestAlertDialog()));
	}

	private static boolean isShown(App app) {
		return app.getView().screen != null && app.getModel().getMomentModel().weather.have && !app.getView().waitScreen.isVisible();
	}

	private static void idle() throws InterruptedException {
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		// The real sleep gives threads that run in real time, such as the server's, a turn between
		// looper steps.
		Thread.sleep(10);
	}

	/**
	 * Settings closes with the result code; the dialog that the main screen shows at once.
	 */
	private AlertDialog openFromSettings(int resultCode) {
		myActivity.openOptionsActivity();
		ShadowActivity activity = shadowOf(myActivity);
		Intent options = activity.getNextStartedActivityForResult().intent;
		// This hands back the result that Settings would give, without running Settings, and with
		// no data.
		activity.receiveResult(options, resultCode, null);
		// With no time given, only what is due now runs, so the returned dialog is the one shown
		// at once.
		ShadowLooper.idleMainLooper();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * The answer comes from the server on another thread and is shown on the main looper.
	 */
	private static AlertDialog waitForDialogAfter(AlertDialog previous) throws InterruptedException {
		long end = System.nanoTime() + TimeUnit.MILLISECONDS.toNanos(WAIT_MS);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// This waits for a dialog that is both new and showing, or until the time runs out.
		while ((dialog == previous || !dialog.isShowing()) && System.nanoTime() < end) {
			idle();
			dialog = ShadowAlertDialog.getLatestAlertDialog();
		}
		assertTrue("no answer shown", dialog != previous);
		return dialog;
	}

	private static Intent unlockLink(String code) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("yo.app://unlock?code=" + code));
	}

	/**
	 * The server's refusal of the link's code is shown; the main screen's GL thread still runs and
	 * the licence stays free.
	 */
	private void assertRefused(AlertDialog previous) throws Exception {
		assertEquals(RsLocale.get("Unexpected code"), messageOf(waitForDialogAfter(previous)));
		AppHost.findTexts(myActivity.getApp());
		assertTrue(Host.geti().getModel().getLicenseManager().isFree());
	}

	private static String messageOf(AlertDialog dialog) {
		assertNotNull(dialog);
		return shadowOf(dialog).getMessage().toString();
	}

	private static Offer offerOf(String reference, String rewardMessage) {
		HashMap<String, String> parameters = new HashMap<String, String>();
		// A null message leaves the key out altogether, instead of storing null.
		if (rewardMessage != null) parameters.put("reward_message", rewardMessage);
		return new Offer(Collections.singletonList(new Purchase(reference, "1")), parameters);
	}
}
