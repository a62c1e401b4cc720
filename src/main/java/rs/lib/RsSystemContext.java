package rs.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateFormat;

import rs.lib.event.Signal;
import rs.lib.thread.IThreadController;
import rs.lib.thread.LooperThreadController;
import rs.lib.thread.RsThreadManager;
import rs.lib.time.TimeFormat;

/**
 * The app-wide context of the engine: the Android context, the main thread controller (on the
 * main Looper), connectivity, the clock format and doze wakeups. Made once by initialize().
 */
public class RsSystemContext {
	private static RsSystemContext ourInstance;

	/**
	 * null until initialize() has run.
	 */
	public static RsSystemContext geti() {
		return ourInstance;
	}

	public static void initialize(Context context) {
		// The application context, so the singleton holds no activity. Each call builds a new
		// instance, registering the controller and receiver again.
		ourInstance = new RsSystemContext(context.getApplicationContext());
		DeviceProfile.initialize(context);
	}

	public IThreadController mainThreadController;
	/**
	 * Dispatched on the main thread when the device switches between the 12- and 24-hour clock.
	 */
	public Signal onTimeFormatChange = new Signal();

	private Context myContext;
	private Handler myHandler;
	private boolean myIs24HourFormat;
	private DozeModeWakeupTracker myDozeModeWakeupTracker;

	/**
	 * The system sends ACTION_TIME_CHANGED when the 12/24-hour setting changes, as well as when
	 * the time is set.
	 */
	private BroadcastReceiver myTimeChangeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Registered without a Handler, so this runs on the main thread.
			boolean is24 = DateFormat.is24HourFormat(myContext);
			// The broadcast also comes when only the time is set; listeners hear only a real
			// format change.
			if (is24 == myIs24HourFormat) return;
			myIs24HourFormat = is24;
			onTimeFormatChange.dispatch(null);
		}
	};

	private RsSystemContext(Context context) {
		myContext = context;
		// The handler and the main controller post to the main Looper, whatever thread calls
		// initialize().
		myHandler = new Handler(Looper.getMainLooper());
		mainThreadController = new LooperThreadController(Looper.getMainLooper());
		RsThreadManager.registerThreadController(mainThreadController);
		// Read before the receiver is registered, so the first broadcast compares with the current
		// setting.
		myIs24HourFormat = DateFormat.is24HourFormat(context);
		context.registerReceiver(myTimeChangeReceiver, new IntentFilter(Intent.ACTION_TIME_CHANGED));
		myDozeModeWakeupTracker = new DozeModeWakeupTracker(context);
	}

	public Context getContext() {
		return myContext;
	}

	public AssetManager getAssetManager() {
		return myContext.getAssets();
	}

	/**
	 * A Handler on the main thread.
	 */
	public Handler getHandler() {
		return myHandler;
	}

	public boolean isConnected() {
		ConnectivityManager cm = (ConnectivityManager) myContext.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo() gives null when no network is active.
		return info != null && info.isConnected();
	}

	public TimeFormat getTimeFormat() {
		// Reads the setting afresh, not the flag cached for the change signal.
		return new TimeFormat(DateFormat.is24HourFormat(myContext));
	}

	public DozeModeWakeupTracker getDozeModeWakeupTracker() {
		return myDozeModeWakeupTracker;
	}
}
