package yo.app.activity;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentUris;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v7.a.p;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

import com.android.deskclock.AlarmHelper;
import com.android.deskclock.alarms.AlarmStateManager;
import com.android.deskclock.provider.AlarmInstance;
import com.lanriren.Batch;
import com.lanriren.BatchUnlock;
import com.lanriren.Config;

import rs.lib.D;
import rs.lib.DeviceProfile;
import rs.lib.RsSystemContext;
import rs.lib.event.Event;
import rs.lib.event.EventListener;
import rs.lib.event.Signal;
import rs.lib.json.JsonUtil;
import rs.lib.locale.RsLocale;
import rs.lib.time.TimeUtil;
import rs.lib.util.Timer;

import yo.app.App;
import yo.app.BuildConfig;
import yo.app.PermissionCallback;
import yo.app.R;
import yo.app.view.AppGLSurfaceView;
import yo.app.view.FpsViewController;
import yo.host.Host;
import yo.host.model.options.Options;
import yo.host.model.options.OptionsGeneral;
import yo.host.model.options.OptionsSound;
import yo.host.model.options.OptionsWeather;
import yo.host.ui.FiveStarDialogController;
import yo.host.ui.LandscapeOrganizerActivity;
import yo.host.ui.location.LocationGlobalContext;
import yo.host.ui.location.organizer.LocationOrganizerActivity;
import yo.host.ui.location.properties.LocationPropertiesActivity;
import yo.host.ui.options.SettingsActivity;
import yo.host.ui.radar.MapActivity;
import yo.lib.model.location.Location;
import yo.lib.model.location.LocationInfo;
import yo.lib.model.location.LocationManager;
import yo.lib.model.location.geo.GeoLocationInfo;
import yo.lib.model.server.YoServer;
import yo.lib.model.weather.WeatherManager;

/**
 * The main screen and the launcher: the App in an activity (AppInActivity) with its GL view, the
 * overflow menu, sharing, permissions, the screens it opens and their results, full screen mode, the
 * alarm prompt of a ringing alarm and the rate offer. Widgets and the notification open it with the
 * action "open" (extras locationId, date, time), the alarm clock with ALARM_ALERT_ACTION.
 * <p>
 * Its anonymous classes stand as the top-level files AppActivity$N, so it has none of its own.
 */
public class AppActivity extends p implements View.OnSystemUiVisibilityChangeListener {
	/**
	 * Activity request codes run from 1 to 5; onActivityResult ignores any code outside
	 * REQUEST_OPTIONS to REQUEST_MAP, so a new code must stay in that range.
	 */
	private static final int REQUEST_OPTIONS = 1;
	private static final int REQUEST_LOCATION_ORGANIZER = 2;
	private static final int REQUEST_LOCATION_PROPERTIES = 3;
	private static final int REQUEST_LANDSCAPE_ORGANIZER = 4;
	private static final int REQUEST_MAP = 5;
	/**
	 * Permission request codes answer onRequestPermissionsResult only, so they may share values
	 * with the activity request codes.
	 */
	private static final int PERMISSION_REQUEST_LOCATION = 1;
	private static final int PERMISSION_REQUEST_EXTERNAL_STORAGE = 2;
	/**
	 * The system bars that a touch brought back in full screen mode hide again after this.
	 */
	private static final long HIDE_SYSTEM_UI_DELAY_MS = 3000;
	/**
	 * The rate offer comes after the user left the screen alone this long.
	 */
	private static final long IDLE_EVENT_DELAY_MS = 20 * 1000;
	/**
	 * Launches between two rate offers.
	 */
	private static final int RATE_OFFER_LAUNCH_INTERVAL = 30;
	private static final String SUPPORT_EMAIL = "support@yowindow.com";
	private static final String BATCH_API_KEY = "0000000000000000";
	/**
	 * Played from the assets when the alarm's ringtone is the app's own sound URI.
	 */
	private static final String ALARM_SOUND_PATH = "sound/yolib/clock_bell.mp3";
	/**
	 * Off and on times of the alarm's vibration, repeated until it is snoozed or dismissed.
	 */
	private static final long[] ALARM_VIBRATE_PATTERN = new long[] {500, 500};

	AppInActivity myApp;
	/**
	 * Set in onDestroy; callbacks posted earlier test it and do nothing.
	 */
	boolean myIsDestroyRequested = false;
	/**
	 * Starts true, so the sound stays at volume 0 until the first onResume.
	 */
	boolean myIsPaused = true;
	/**
	 * The alarm that rings, from the intent of the alarm clock; null when none.
	 */
	AlarmInstance myAlarmInstance;
	Timer myHideSystemUiTimer;
	/**
	 * Null unless the rate offer is due at this launch.
	 */
	Timer myIdleEventTimer;
	boolean myIdleEventHappened = false;
	/**
	 * -1 means no connection error waits to be shown; onResume shows it and resets it.
	 */
	int myPendingConnectionErrorCode = -1;
	/**
	 * Dispatched with the new Configuration as data.
	 */
	public Signal onConfigurationChanged = new Signal();
	EventListener onAlarmPromptFinish = new AppActivity$18(this);

	private boolean myIsStarted = false;
	/**
	 * The intent to act on once the app has started.
	 */
	private Intent myPendingIntent;
	private PermissionCallback myLocationPermissionCallback;
	private PermissionCallback myExternalStoragePermissionCallback;
	private OverflowMenuController myOverflowMenuController;
	private ActionBarController myActionBarController;
	private ShareController myShareController;
	private FiveStarDialogController myFiveStarDialogController;
	private FpsViewController myFpsViewController;
	private MediaPlayer myAlarmPlayer;
	private AppActivity$MyConnectionErrorHandler myConnectionErrorHandler = new AppActivity$MyConnectionErrorHandler(this);

	private EventListener onAfterStart = new AppActivity$1(this);
	private Runnable myReflectOptions = new AppActivity$2(this);
	private EventListener onTouch = new AppActivity$5(this);
	private EventListener onIdleEventTick = new AppActivity$6(this);
	private EventListener onOptionsChange = new AppActivity$9(this);
	private EventListener onLocationChange = new AppActivity$10(this);
	private EventListener onSendReport = new AppActivity$23(this);
	private EventListener onHideSystemUiTick = new AppActivity$27(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		D.p("AppActivity.onCreate()");
		// Counted before isRateOfferDue() reads it below.
		OptionsGeneral.setLaunchCount(OptionsGeneral.getLaunchCount() + 1);

		// After a long absence the app opens at home.
		LocationManager locationManager = Host.geti().getModel().getLocationManager();
		Date destroyTime = OptionsGeneral.getAppDestroyTimestamp();
		// Needs a destroy time saved by an earlier onDestroy and a selected location; the absence
		// is measured from that destroy.
		if (destroyTime != null && locationManager.getSelectedId() != null
				&& System.currentTimeMillis() - destroyTime.getTime() > App.RESET_TO_HOME_TIMEOUT_MS) {
			locationManager.setSelectedId(Location.ID_HOME);
			locationManager.apply();
		}

		setContentView(R.layout.main);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		myApp = new AppInActivity(this);
		myApp.onCreate();
		AppGLSurfaceView glView = myApp.getView().glView;
		FrameLayout holder = (FrameLayout) findViewById(R.id.glview_holder);
		holder.addView(glView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		glView.onTouch.add(onTouch);

		// Repeat count 1: each start gives one tick.
		myHideSystemUiTimer = new Timer(HIDE_SYSTEM_UI_DELAY_MS, 1);
		myHideSystemUiTimer.onTick.add(onHideSystemUiTick);
		// Created only when the offer is due at this launch; otherwise updateIdleEventTimer() does
		// nothing.
		if (isRateOfferDue()) {
			myIdleEventTimer = new Timer(IDLE_EVENT_DELAY_MS, 1);
			myIdleEventTimer.onTick.add(onIdleEventTick);
		}

		myOverflowMenuController = new OverflowMenuController(this);
		myActionBarController = new ActionBarController(this);
		myFpsViewController = new FpsViewController(this);
		myFpsViewController.start();

		Options.geti().onChange.add(onOptionsChange);
		reflectOptions();

		// Added before preload() so the start signal is not missed.
		myApp.onAfterStart.add(onAfterStart);
		myApp.preload();

		Batch.setConfig(new Config(BATCH_API_KEY));
		AppActivity$MyBatchListener batchListener = new AppActivity$MyBatchListener(this);
		BatchUnlock.setOfferListener(batchListener);
		BatchUnlock.setUrlCodeListener(batchListener);

		// Kept until afterStart(), since acting on it needs the started app.
		myPendingIntent = getIntent();
		// Read now so the window shows over the lock screen from the first frame.
		readAlarmInstance(myPendingIntent);
		showUnlimitedVsFreeAlert();
		showExternalStorageAlert();
	}

	@Override
	protected void onDestroy() {
		D.p("AppActivity.onDestroy()");
		myIsDestroyRequested = true;
		Options.geti().onChange.remove(onOptionsChange);
		// Removes pending ticks, so no tick reaches a destroyed activity.
		myHideSystemUiTimer.stop();
		myHideSystemUiTimer.onTick.remove(onHideSystemUiTick);
		if (myIdleEventTimer != null) {
			myIdleEventTimer.stop();
			myIdleEventTimer.onTick.remove(onIdleEventTick);
		}
		if (myShareController != null) {
			myShareController.cancel();
		}
		stopAlarmSound();
		myOverflowMenuController.dismissPopup();
		myOverflowMenuController.dispose();
		myFpsViewController.dispose();
		// The location listener is added only in afterStart().
		if (myIsStarted) {
			myApp.getModel().getLocation().onChange.remove(onLocationChange);
		}
		myApp.getView().glView.onTouch.remove(onTouch);
		myApp.onAfterStart.remove(onAfterStart);
		myApp.dispose();
		// Read by onCreate of the next launch to decide the return to home.
		OptionsGeneral.setAppDestroyTimestamp(new Date());
		super.onDestroy();
	}

	@Override
	protected void onStart() {
		super.onStart();
		myApp.onStart();
		Batch.onStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		myApp.onStop();
		Batch.onStop();
		// back in the live weather of home after a while in the background
		myApp.startResetToLiveTimer();
		myApp.startResetToHomeTimer();
	}

	@Override
	protected void onResume() {
		super.onResume();
		myIsPaused = false;
		myApp.onResume();
		updateSound();
		updateIdleEventTimer();
		// A connection error reported while paused is shown once the screen is back.
		if (myPendingConnectionErrorCode != -1) {
			myConnectionErrorHandler.showPendingConnectionErrorFragment();
			myPendingConnectionErrorCode = -1;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		myIsPaused = true;
		myApp.onPause();
		// Paused: updateSound() sets volume 0 and the idle timer stops.
		updateSound();
		updateIdleEventTimer();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// getIntent() then returns the latest intent.
		setIntent(intent);
		readAlarmInstance(intent);
		Batch.onNewIntent(intent);
		// Replaces an intent not yet applied, so before the start only the last one is acted on.
		myPendingIntent = intent;
		if (myIsStarted) applyPendingIntent();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		onConfigurationChanged.dispatch(new Event("change", newConfig));
	}

	/**
	 * Main thread, once the app has started: the tutorial that is still to do, the launch intent,
	 * the page of the location and the system bars.
	 */
	final void afterStart() {
		// The start signal may come after onDestroy.
		if (myIsDestroyRequested) return;
		myIsStarted = true;
		// No tutorial on TV; only the first unfinished step is queued.
		if (!DeviceProfile.isTv) {
			if (!OptionsGeneral.isTutorialComplete()) {
				myApp.glThreadController.queueEvent(new AppActivity$3(this));
			} else if (!OptionsGeneral.isTutorialInspectorComplete()) {
				myApp.glThreadController.queueEvent(new AppActivity$4(this));
			} else if (!OptionsGeneral.wasHudSwipedUp() || !OptionsGeneral.wasHudSwipedDown()) {
				myApp.glThreadController.queueEvent(new AppActivity$7(this));
			}
		}
		myApp.getModel().getLocation().onChange.add(onLocationChange);
		updateAppIndexPage();
		// Set only after the start, since the change handler uses the started app.
		getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(this);
		updateIdleEventTimer();
		applyPendingIntent();
	}

	private void readAlarmInstance(Intent intent) {
		// Other actions leave an alarm already read as it is.
		if (!AlarmStateManager.ALARM_ALERT_ACTION.equals(intent.getAction())) return;
		// ContentUris.parseId() reads the instance id from the last path segment of the data URI.
		myAlarmInstance = AlarmInstance.getInstance(getContentResolver(), ContentUris.parseId(intent.getData()));
		if (myAlarmInstance != null) {
			// Shows over the lock screen and wakes the screen; dismissAlarm() clears these flags,
			// snoozeAlarm() leaves them.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		}
	}

	/**
	 * Main thread, once the app has started.
	 */
	private void applyPendingIntent() {
		Intent intent = myPendingIntent;
		// Cleared first, so each intent is applied at most once.
		myPendingIntent = null;
		if (intent == null) return;
		String action = intent.getAction();
		if (AlarmStateManager.ALARM_ALERT_ACTION.equals(action)) {
			// An alarm with no instance found is ignored.
			if (myAlarmInstance == null) return;
			// a prompt still up for an earlier alarm goes first
			myApp.glThreadController.queueEvent(new AppActivity$8(this));
			RsSystemContext.geti().getHandler().post(new AppActivity$16(this));
			myApp.glThreadController.queueEvent(new AppActivity$17(this, myAlarmInstance.mLabel));
		} else if ("open".equals(action)) {
			Date date = TimeUtil.parseIsoDate(intent.getStringExtra("date"));
			Date time = TimeUtil.parseIsoDateAndTime(intent.getStringExtra("time"));
			myApp.glThreadController.queueEvent(new AppActivity$11(this, date, time, intent.getStringExtra("locationId")));
		} else if (Intent.ACTION_VIEW.equals(action) && intent.getData() != null && !"unlock".equals(intent.getData().getHost())) {
			// a landscape file; the redeem SDK reads the unlock link
			myApp.glThreadController.queueEvent(new AppActivity$22(this, intent.getData().getPath()));
		}
	}

	/**
	 * Any thread: the options are applied on the main thread.
	 */
	final void reflectOptions() {
		runOnUiThread(myReflectOptions);
	}

	/**
	 * Main thread.
	 */
	final void updateImmersiveMode() {
		if (myIsDestroyRequested) return;
		int flags = 0;
		if (OptionsGeneral.isImmersiveModeEnabled()) {
			// IMMERSIVE, not sticky: a swipe brings the bars back and they stay until the flags
			// are set again.
			flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE;
		}
		// Flags 0 shows the system bars.
		getWindow().getDecorView().setSystemUiVisibility(flags);
	}

	/**
	 * Silent while paused.
	 */
	final void updateSound() {
		if (myIsDestroyRequested) return;
		myApp.getSoundManager().setVolume(myIsPaused ? 0 : OptionsSound.getVolume());
	}

	/**
	 * The system bars changed: the stage redraws (the app's listener).
	 */
	@Override
	public void onSystemUiVisibilityChange(int visibility) {
		myApp.onSystemUiVisibilityChange.onEvent(new Event("change"));
	}

	/**
	 * Any thread. The idle timer runs while the rate offer is due and the screen is shown.
	 */
	final void updateIdleEventTimer() {
		if (myIdleEventTimer == null) return;
		// setPlay(true) on a running timer changes nothing, so repeated calls keep the current
		// wait; it stops once paused, after the idle event, or once the offer is seen.
		myIdleEventTimer.setPlay(!myIdleEventHappened && !myIsPaused && !OptionsGeneral.isRateOfferSeen());
	}

	private boolean isRateOfferDue() {
		return !OptionsGeneral.isRateOfferSeen() && OptionsGeneral.getLaunchCount() >= OptionsGeneral.getNextRateOfferLaunchCount();
	}

	/**
	 * The user left the screen alone for a while: the rate offer, once per launch.
	 */
	final void onIdleEvent() {
		if (myIsDestroyRequested || OptionsGeneral.isRateOfferSeen()) return;
		// Saved before the dialog: at launch 12 the next offer is due at launch 42.
		OptionsGeneral.setNextRateOfferLaunchCount(OptionsGeneral.getLaunchCount() + RATE_OFFER_LAUNCH_INTERVAL);
		getFiveStarDialogController().show(false);
	}

	/**
	 * The page that the app shows, for the system (its recent screens): the location's name. Any
	 * thread, once the app has started: the location changes on the GL thread.
	 */
	final void updateAppIndexPage() {
		LocationInfo info = myApp.getModel().getLocation().getInfo();
		if (info == null) return;
		// The task label in the recent screens becomes the location name.
		setTaskDescription(new ActivityManager.TaskDescription(info.getName()));
	}

	/**
	 * Main thread. The callback hears at once when the permission is there already, otherwise
	 * when the user has answered; a request made meanwhile replaces the earlier one.
	 */
	public void atomicRequestLocationPermission(PermissionCallback callback) {
		// Only the fine grant is tested, while the request below asks for fine and coarse.
		if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			callback.onResult(true);
			return;
		}
		myLocationPermissionCallback = callback;
		requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_LOCATION);
	}

	/**
	 * Main thread, as atomicRequestLocationPermission().
	 */
	final void requestExternalStoragePermission(PermissionCallback callback) {
		// Before API 23 permissions come with the install, so the callback hears true at once.
		if (Build.VERSION.SDK_INT < 23 || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
			callback.onResult(true);
			return;
		}
		myExternalStoragePermissionCallback = callback;
		requestPermissions(new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_EXTERNAL_STORAGE);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first result decides; an empty array, as for a cancelled request, counts as
		// denied.
		boolean granted = grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
		PermissionCallback callback = null;
		if (requestCode == PERMISSION_REQUEST_LOCATION) {
			callback = myLocationPermissionCallback;
			myLocationPermissionCallback = null;
		} else if (requestCode == PERMISSION_REQUEST_EXTERNAL_STORAGE) {
			callback = myExternalStoragePermissionCallback;
			myExternalStoragePermissionCallback = null;
		}
		// A result with no waiting callback is dropped.
		if (callback != null) callback.onResult(granted);
	}

	public void shareWithPermission() {
		requestExternalStoragePermission(new AppActivity$24(this));
	}

	final void displayStoragePermissionDeniedWarningForSharing() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(RsLocale.get("A screenshot can only be shared with the permission to write it to the storage."));
		builder.setPositiveButton(RsLocale.get("Try again"), new AppActivity$25(this));
		builder.setNegativeButton(RsLocale.get("Cancel"), new AppActivity$26(this));
		AlertDialog dialog = builder.create();
		dialog.setOnDismissListener(new AppActivity$15(this));
		dialog.show();
	}

	/**
	 * The outcome of a code that came with a link (AppActivity$MyBatchListener).
	 */
	final void displayResult(boolean success) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(success ? RsLocale.get("Full Version privilege granted.") + "\n"
				+ RsLocale.get("Advertising removed, no limitations.") : RsLocale.get("Unexpected code"));
		builder.setTitle("YoWindow");
		AlertDialog dialog = builder.create();
		dialog.setOnDismissListener(new AppActivity$15(this));
		dialog.show();
	}

	/**
	 * This is the free edition and the unlimited one is installed too: the free one offers to
	 * uninstall itself, and closes either way.
	 */
	private void showUnlimitedVsFreeAlert() {
		if (!"free".equals(BuildConfig.FLAVOR_edition) || !OptionsGeneral.isShowUnlimitedVsFreeAlert()) return;
		try {
			// NameNotFoundException means the other edition is absent and nothing is shown.
			getPackageManager().getPackageInfo("yo.app", 0);
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(RsLocale.get("YoWindow Unlimited is installed. This free version is not needed any more."));
		builder.setPositiveButton(RsLocale.get("Uninstall"), new AppActivity$13(this));
		builder.setNegativeButton(RsLocale.get("Close"), new AppActivity$12(this));
		builder.setCancelable(false);
		builder.create().show();
	}

	/**
	 * Without the external storage there is no room for photo landscapes and screenshots; the user
	 * may turn the warning off.
	 */
	private void showExternalStorageAlert() {
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !OptionsGeneral.isShowExternalStorageAlert()) return;
		CheckBox checkBox = new CheckBox(this);
		checkBox.setText(RsLocale.get("Show this message again"));
		checkBox.setChecked(true);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(RsLocale.get("The external storage is not available: photo landscapes and sharing will not work."));
		builder.setView(checkBox);
		builder.setPositiveButton(RsLocale.get("OK"), new AppActivity$14(this, checkBox));
		AlertDialog dialog = builder.create();
		dialog.setOnDismissListener(new AppActivity$15(this));
		dialog.show();
	}

	/**
	 * Main thread. The alarm's own sound, or the app's when it has the mark of it, rings on the
	 * alarm stream until it is snoozed or dismissed; the device vibrates too if the alarm says so.
	 */
	final void startAlarmSound(AlarmInstance instance) {
		// Stopping first keeps a second alarm from leaving a player or vibration behind.
		stopAlarmSound();
		if (instance.mVibrate) ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(ALARM_VIBRATE_PATTERN, 0);
		myAlarmPlayer = new MediaPlayer();
		myAlarmPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
		myAlarmPlayer.setLooping(true);
		try {
			if (AlarmHelper.APP_SOUND_URI.equals(instance.mRingtone)) {
				AssetFileDescriptor afd = getAssets().openFd(ALARM_SOUND_PATH);
				myAlarmPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
				// Closed once setDataSource() has taken its offset and length.
				afd.close();
			} else {
				myAlarmPlayer.setDataSource(this, instance.mRingtone);
			}
			// prepare() blocks the main thread until the sound is ready.
			myAlarmPlayer.prepare();
			myAlarmPlayer.start();
		} catch (IOException e) {
			// On failure the player is kept until stopAlarmSound(), and the vibration goes on.
			D.severe("AppActivity.startAlarmSound(), can't play the alarm sound", e);
		}
	}

	private void stopAlarmSound() {
		((Vibrator) getSystemService(VIBRATOR_SERVICE)).cancel();
		if (myAlarmPlayer == null) return;
		myAlarmPlayer.release();
		myAlarmPlayer = null;
	}

	final void snoozeAlarm() {
		stopAlarmSound();
		// The instance is cleared only after the state change has used it.
		AlarmStateManager.setSnoozeState(this, myAlarmInstance);
		myAlarmInstance = null;
	}

	final void dismissAlarm() {
		stopAlarmSound();
		AlarmStateManager.setDismissState(this, myAlarmInstance);
		myAlarmInstance = null;
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
	}

	/**
	 * Main thread: the weather that the app holds for the location goes to the developers by
	 * e-mail, as a file on the external storage.
	 */
	final void sendWeatherCache() {
		String locationId = myApp.getModel().getLocation().getResolvedId();
		WeatherManager manager = WeatherManager.geti();
		// A fixed name, so each report overwrites the last file.
		File file = new File(Environment.getExternalStorageDirectory(), "yowindow_weather_cache.json");
		try {
			JSONObject json = new JSONObject();
			json.put("locationId", locationId);
			json.put("current", manager.getRequestNode(locationId, "current", false));
			json.put("forecast", manager.getRequestNode(locationId, "forecast", false));
			JsonUtil.save(file, json);
		} catch (JSONException | IOException e) {
			D.severe("AppActivity.sendWeatherCache()", e);
			Toast.makeText(this, RsLocale.get("Error"), Toast.LENGTH_SHORT).show();
			return;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("application/json");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] {SUPPORT_EMAIL});
		intent.putExtra(Intent.EXTRA_SUBJECT, "Weather cache, location " + locationId);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		startActivity(Intent.createChooser(intent, RsLocale.get("Send report")));
	}

	public void sendSupportEmail() {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", SUPPORT_EMAIL, null));
		intent.putExtra(Intent.EXTRA_SUBJECT, "YoWindow " + BuildConfig.VERSION_NAME + ", Android " + Build.VERSION.RELEASE + ", " + Build.MODEL);
		try {
			startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(this, RsLocale.get("Error"), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * The app's page in its store, which App opens. Once there the user is not offered to rate
	 * again.
	 */
	public void openStoreRatePage() {
		// Marked seen before opening, so the offer stays off even if the store page fails.
		OptionsGeneral.setRateOfferSeen(true);
		myApp.openYoWindowUnlimitedStorePage();
	}

	/**
	 * Debug: the video capture of the day swipe starts or stops.
	 */
	final void test() {
		myApp.switchDaySwipeCaptureEnabled();
	}

	public void openOptionsActivity() {
		openForResult(new Intent(this, SettingsActivity.class), REQUEST_OPTIONS);
	}

	public void openLocationOrganizer() {
		LocationManager locationManager = Host.geti().getModel().getLocationManager();
		Intent intent = new Intent(this, LocationOrganizerActivity.class);
		intent.putExtra("serverScriptUrl", YoServer.geti().locationServerUrl + "/cgi-bin/wimo/server/index.pl");
		intent.putStringArrayListExtra("yo.app.ids", locationManager.getIds());
		intent.putExtra("homeId", locationManager.getHomeId());
		intent.putExtra("selectedId", locationManager.getSelectedId());
		intent.putExtra("geoLocationEnabled", locationManager.isGeoLocationEnabled());
		String geoLocationId = locationManager.getGeoLocationId();
		intent.putExtra("geoLocationId", geoLocationId);
		// the organizer reads the id only; the position is not kept
		intent.putExtra("geoLocationInfo", new GeoLocationInfo(geoLocationId, Double.NaN, Double.NaN, Float.NaN));
		intent.putExtra("globalLocationContext", createLocationGlobalContext());
		openForResult(intent, REQUEST_LOCATION_ORGANIZER);
	}

	public void openLocationProperties() {
		LocationManager locationManager = Host.geti().getModel().getLocationManager();
		String selectedId = locationManager.getSelectedId();
		Intent intent = new Intent(this, LocationPropertiesActivity.class);
		intent.putExtra("id", locationManager.resolveId(selectedId));
		intent.putExtra("isGeoLocation", Location.ID_HOME.equals(selectedId) && locationManager.isGeoLocationEnabled());
		intent.putExtra("canDelete", false);
		intent.putExtra("globalLocationContext", createLocationGlobalContext());
		openForResult(intent, REQUEST_LOCATION_PROPERTIES);
	}

	public void openLandscapeOrganizer(String selectedId) {
		Intent intent = new Intent(this, LandscapeOrganizerActivity.class);
		intent.putStringArrayListExtra("ids", Host.geti().getModel().getFavoriteLandscapes().getIds());
		intent.putExtra("openEnabled", true);
		intent.putExtra("selectedId", selectedId);
		openForResult(intent, REQUEST_LANDSCAPE_ORGANIZER);
	}

	public void openMapActivity() {
		Intent intent = new Intent(this, MapActivity.class);
		openForResult(intent, REQUEST_MAP);
	}

	/**
	 * The app sleeps while a screen of its own is in front.
	 */
	private void openForResult(Intent intent, int requestCode) {
		// Paired with afterNativeUiClosed() in onActivityResult.
		myApp.beforeNativeUiOpen();
		startActivityForResult(intent, requestCode);
	}

	private LocationGlobalContext createLocationGlobalContext() {
		LocationGlobalContext context = new LocationGlobalContext();
		context.currentProviderId = OptionsWeather.getCurrentProviderId();
		context.forecastProviderId = OptionsWeather.getForecastProviderId();
		context.usaForecastProviderId = OptionsWeather.getUsaForecastProviderId();
		return context;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode < REQUEST_OPTIONS || requestCode > REQUEST_MAP) return;
		// Every result of these screens wakes the app, even a cancelled one.
		myApp.afterNativeUiClosed();
		if (requestCode == REQUEST_OPTIONS) {
			if (resultCode == SettingsActivity.RESULT_GET_FULL_VERSION) {
				myApp.openYoWindowUnlimitedStorePage();
			} else if (resultCode == SettingsActivity.RESULT_UPDATE_WEATHER) {
				myApp.updateWeather();
			} else if (resultCode == SettingsActivity.RESULT_SEND_REPORT_CODE) {
				onSendReport.onEvent(new Event("sendReport"));
			} else if (resultCode == SettingsActivity.RESULT_REDEEM_CODE) {
				new RedeemController(this).start();
			} else if (resultCode == SettingsActivity.RESULT_RESTORE_PRIVILEGES_CODE) {
				new RestorePrivilegesController(this).start();
			} else if (resultCode == SettingsActivity.RESULT_SET_AS_DAYDREAM) {
				startActivity(new Intent(Settings.ACTION_DREAM_SETTINGS));
			}
		} else if (requestCode == REQUEST_LOCATION_ORGANIZER) {
			if (resultCode != RESULT_OK || data == null) return;
			LocationManager locationManager = Host.geti().getModel().getLocationManager();
			ArrayList<String> ids = data.getStringArrayListExtra("ids");
			// The locations are rebuilt from the organizer's list, in its order.
			locationManager.clear();
			for (String id : ids) {
				locationManager.add(id);
			}
			locationManager.setHomeId(data.getStringExtra("homeId"));
			locationManager.setGeoLocationEnabled(data.getBooleanExtra("geoLocationEnabled", false));
			String selectedId = data.getStringExtra("selectedId");
			// A missing selectedId keeps the current selection.
			if (selectedId != null) locationManager.setSelectedId(selectedId);
			locationManager.apply();
			Options.geti().invalidate();
			myApp.glThreadController.queueEvent(new AppActivity$19(this));
		} else if (requestCode == REQUEST_LOCATION_PROPERTIES) {
			if (resultCode != RESULT_OK) return;
			myApp.glThreadController.queueEvent(new AppActivity$21(this));
		} else if (requestCode == REQUEST_LANDSCAPE_ORGANIZER) {
			// Read whatever the result code: any selected id is applied.
			String landscapeId = data != null ? data.getStringExtra("selectedId") : null;
			if (landscapeId == null) return;
			myApp.glThreadController.queueEvent(new AppActivity$20(this, landscapeId));
		}
	}

	public App getApp() {
		return myApp;
	}

	public OverflowMenuController getOverflowMenuController() {
		return myOverflowMenuController;
	}

	public ActionBarController getActionBarController() {
		return myActionBarController;
	}

	public ShareController getShareController() {
		// Created on first use.
		if (myShareController == null) myShareController = new ShareController(this);
		return myShareController;
	}

	public FiveStarDialogController getFiveStarDialogController() {
		if (myFiveStarDialogController == null) myFiveStarDialogController = new FiveStarDialogController(this);
		return myFiveStarDialogController;
	}
}
