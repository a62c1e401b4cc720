package rs.lib;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.PowerManager;

import rs.lib.event.Signal;

/**
 * Dispatches onWakeup on the main thread when the device leaves doze (device idle) mode, when
 * timers that were held back may be overdue.
 */
public class DozeModeWakeupTracker {
	public Signal onWakeup = new Signal();

	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// This broadcast and isDeviceIdleMode exist only from API 23.
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			// The broadcast comes both on entering and on leaving idle mode; only leaving
			// dispatches.
			if (!pm.isDeviceIdleMode()) {
				onWakeup.dispatch(null);
			}
		}
	};

	DozeModeWakeupTracker(Context context) {
		context.registerReceiver(myReceiver, new IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED));
	}
}
