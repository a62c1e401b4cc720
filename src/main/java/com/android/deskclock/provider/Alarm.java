package com.android.deskclock.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import com.android.deskclock.AlarmHelper;

/**
 * An alarm as the alarm provider stores it: a time of day, the days it repeats on, its sound,
 * vibration and label. An id of -1 marks an alarm that is not stored yet.
 */
public final class Alarm implements d_2 {
	// The positions of YoAppContentProvider.ALARM_COLUMNS in the provider's cursors.
	private static final int ID_INDEX = 0;
	private static final int HOUR_INDEX = 1;
	private static final int MINUTES_INDEX = 2;
	private static final int DAYS_OF_WEEK_INDEX = 3;
	private static final int ENABLED_INDEX = 4;
	private static final int VIBRATE_INDEX = 5;
	private static final int LABEL_INDEX = 6;
	private static final int RINGTONE_INDEX = 7;

	public static Alarm getAlarm(ContentResolver cr, long alarmId) {
		Cursor cursor = cr.query(ContentUris.withAppendedId(j, alarmId), null, null, null, null);
		try {
			return cursor.moveToFirst() ? new Alarm(cursor) : null;
		} finally {
			cursor.close();
		}
	}

	public static List<Alarm> getAlarms(ContentResolver cr) {
		List<Alarm> alarms = new ArrayList<Alarm>();
		Cursor cursor = cr.query(j, null, null, null, null);
		try {
			while (cursor.moveToNext()) {
				alarms.add(new Alarm(cursor));
			}
		} finally {
			cursor.close();
		}
		return alarms;
	}

	/**
	 * Inserts the alarm and gives it the id the provider chose.
	 */
	public static Alarm addAlarm(ContentResolver cr, Alarm alarm) {
		Uri uri = cr.insert(j, createContentValues(alarm));
		alarm.id = ContentUris.parseId(uri);
		return alarm;
	}

	public static void updateAlarm(ContentResolver cr, Alarm alarm) {
		cr.update(ContentUris.withAppendedId(j, alarm.id), createContentValues(alarm), null, null);
	}

	public static void deleteAlarm(ContentResolver cr, long alarmId) {
		cr.delete(ContentUris.withAppendedId(j, alarmId), null, null);
	}

	private static ContentValues createContentValues(Alarm alarm) {
		ContentValues values = new ContentValues();
		values.put("hour", alarm.hour);
		values.put("minutes", alarm.minutes);
		values.put("daysofweek", alarm.daysOfWeek.getBitSet());
		values.put("enabled", alarm.enabled ? 1 : 0);
		values.put("vibrate", alarm.vibrate ? 1 : 0);
		values.put("label", alarm.label);
		values.put("ringtone", alarm.alert.toString());
		return values;
	}

	public long id;
	public boolean enabled;
	public int hour;
	public int minutes;
	public DaysOfWeek daysOfWeek;
	public boolean vibrate;
	public String label;
	public Uri alert;

	/**
	 * A new alarm, off, at the current time, ringing once with the app's sound and vibration.
	 */
	public Alarm() {
		Calendar now = Calendar.getInstance();
		id = -1;
		hour = now.get(Calendar.HOUR_OF_DAY);
		minutes = now.get(Calendar.MINUTE);
		daysOfWeek = new DaysOfWeek(0);
		vibrate = true;
		label = "";
		alert = AlarmHelper.APP_SOUND_URI;
	}

	private Alarm(Cursor c) {
		id = c.getLong(ID_INDEX);
		enabled = c.getInt(ENABLED_INDEX) == 1;
		hour = c.getInt(HOUR_INDEX);
		minutes = c.getInt(MINUTES_INDEX);
		daysOfWeek = new DaysOfWeek(c.getInt(DAYS_OF_WEEK_INDEX));
		vibrate = c.getInt(VIBRATE_INDEX) == 1;
		label = c.getString(LABEL_INDEX);
		alert = Uri.parse(c.getString(RINGTONE_INDEX));
	}

	/**
	 * The alarm's first ring after `time`: today or a later day at the alarm's time, on a repeat day
	 * if the alarm repeats.
	 */
	public AlarmInstance createInstanceAfter(Calendar time) {
		Calendar next = (Calendar) time.clone();
		next.set(Calendar.HOUR_OF_DAY, hour);
		next.set(Calendar.MINUTE, minutes);
		next.set(Calendar.SECOND, 0);
		next.set(Calendar.MILLISECOND, 0);
		if (!next.after(time)) {
			next.add(Calendar.DAY_OF_YEAR, 1);
		}
		int addDays = daysOfWeek.calculateDaysToNextAlarm(next);
		if (addDays > 0) {
			next.add(Calendar.DAY_OF_YEAR, addDays);
		}
		AlarmInstance instance = new AlarmInstance(next, id);
		instance.mVibrate = vibrate;
		instance.mLabel = label;
		instance.mRingtone = alert;
		return instance;
	}
}
