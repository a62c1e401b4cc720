package com.android.deskclock.alarms;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

import com.android.deskclock.AlarmHelper;
import com.android.deskclock.provider.Alarm;
import com.android.deskclock.provider.AlarmInstance;

import yo.app.activity.AppActivity;

/**
 * Schedules alarm instances with the framework's AlarmManager. At its time an instance opens the
 * main screen (AppActivity, whose alarm prompt rings it) with ALARM_ALERT_ACTION and the
 * instance's URI as data. The prompt's answer comes back here: snooze moves the instance on,
 * dismiss deletes it and sets up the alarm's next ring, or turns off an alarm that rings once.
 */
public final class AlarmStateManager {
	public static final String ALARM_ALERT_ACTION = "com.android.deskclock.ALARM_ALERT";
	private static final int SNOOZE_MINUTES = 10;

	public static void registerInstance(Context context, AlarmInstance instance) {
		long time = instance.getAlarmTime().getTimeInMillis();
		getAlarmManager(context).setAlarmClock(new AlarmManager.AlarmClockInfo(time, null), createAlertIntent(context, instance.mId));
	}

	/**
	 * Unschedules and deletes every instance of the alarm.
	 */
	public static void cancelAlarmInstances(Context context, long alarmId) {
		ContentResolver cr = context.getContentResolver();
		for (AlarmInstance instance : AlarmInstance.getInstancesByAlarmId(cr, alarmId)) {
			getAlarmManager(context).cancel(createAlertIntent(context, instance.mId));
			AlarmInstance.deleteInstance(cr, instance.mId);
		}
	}

	public static void setSnoozeState(Context context, AlarmInstance instance) {
		Calendar time = Calendar.getInstance();
		time.add(Calendar.MINUTE, SNOOZE_MINUTES);
		instance.setAlarmTime(time);
		AlarmInstance.updateInstance(context.getContentResolver(), instance);
		registerInstance(context, instance);
	}

	public static void setDismissState(Context context, AlarmInstance instance) {
		ContentResolver cr = context.getContentResolver();
		getAlarmManager(context).cancel(createAlertIntent(context, instance.mId));
		AlarmInstance.deleteInstance(cr, instance.mId);
		Alarm alarm = Alarm.getAlarm(cr, instance.mAlarmId);
		if (alarm.daysOfWeek.isRepeating()) {
			AlarmHelper.setupAlarmInstance(context, alarm);
		} else {
			alarm.enabled = false;
			Alarm.updateAlarm(cr, alarm);
		}
	}

	private static AlarmManager getAlarmManager(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * One intent per instance: the request code and the data tell them apart.
	 */
	private static PendingIntent createAlertIntent(Context context, long instanceId) {
		Intent intent = new Intent(ALARM_ALERT_ACTION, AlarmInstance.getUri(instanceId), context, AppActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		return PendingIntent.getActivity(context, (int) instanceId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
