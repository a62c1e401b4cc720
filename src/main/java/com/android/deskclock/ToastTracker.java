package com.android.deskclock;

import android.widget.Toast;

/**
 * Keeps the alarm clock's last toast, so a new one replaces it instead of queueing behind it.
 */
public class ToastTracker {
	private static Toast ourToast;

	public static void track(Toast toast) {
		if (ourToast != null) {
			ourToast.cancel();
		}
		ourToast = toast;
	}
}
