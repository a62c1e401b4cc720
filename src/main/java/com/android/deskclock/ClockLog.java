package com.android.deskclock;

import rs.lib.D;

/**
 * The alarm clock's log, written through the app's log (D). The shrunk code knows it as `m`.
 */
public class ClockLog {

	public static void d(String message) {
		D.p("AlarmClock: " + message);
	}

	public static void warn(String message) {
		// Uses the same prefix as d, but goes to D.severe.
		D.severe("AlarmClock: " + message);
	}
}
