package com.android.deskclock;

import android.content.Context;
import android.net.Uri;
import android.text.format.DateFormat;

import java.util.Calendar;

import com.android.deskclock.alarms.AlarmStateManager;
import com.android.deskclock.provider.Alarm;
import com.android.deskclock.provider.AlarmInstance;

/**
 * The app's glue around the alarm clock: the mark of the app's own alarm sound, the extra that
 * names the alarm SetAlarm edits, an alarm's time as text, and setting up an alarm's next ring.
 */
public class AlarmHelper {

	/**
	 * Stands for the app's own alarm sound, which the main screen plays itself; new alarms have it.
	 */
	public static final Uri APP_SOUND_URI = Uri.parse("yowindow:alarm");

	/**
	 * The long extra of the intent opening SetAlarm: the id of the alarm to edit, none for a new one.
	 */
	public static final String EXTRA_ALARM_ID = "alarm_id";

	/**
	 * Stores the alarm's next instance after now and schedules it.
	 */
	public static AlarmInstance setupAlarmInstance(Context context, Alarm alarm) {
		// The next instance after the current moment, in the default time zone.
		AlarmInstance instance = alarm.createInstanceAfter(Calendar.getInstance());
		// The returned instance, not the one passed in, is the one registered and returned.
		instance = AlarmInstance.addInstance(context.getContentResolver(), instance);
		AlarmStateManager.registerInstance(context, instance);
		return instance;
	}

	/**
	 * The time of day in the user's 12 or 24 hour format.
	 */
	public static String formatTime(Context context, int hour, int minute) {
		// Today's date and the current seconds stay in c; the time format shows neither.
		Calendar c = Calendar.getInstance();
		c.set(Calendar.HOUR_OF_DAY, hour);
		c.set(Calendar.MINUTE, minute);
		return DateFormat.getTimeFormat(context).format(c.getTime());
	}
}
