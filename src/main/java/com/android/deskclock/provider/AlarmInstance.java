package com.android.deskclock.provider;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import yo.app.BuildConfig;

/**
 * One ring of an alarm, as the alarm provider stores it: the date and time it rings at, with the
 * alarm's sound, vibration and label copied in. Snoozing moves its time; it is deleted when it is
 * dismissed or its alarm changes.
 */
public final class AlarmInstance {
	private static final Uri CONTENT_URI = Uri.parse("content://" + BuildConfig.AUTHORITY + "/instances");

	// The positions of YoAppContentProvider.ALARM_INSTANCE_COLUMNS in the provider's cursors.
	private static final int ID_INDEX = 0;
	private static final int YEAR_INDEX = 1;
	private static final int MONTH_INDEX = 2;
	private static final int DAY_INDEX = 3;
	private static final int HOUR_INDEX = 4;
	private static final int MINUTES_INDEX = 5;
	private static final int LABEL_INDEX = 6;
	private static final int VIBRATE_INDEX = 7;
	private static final int RINGTONE_INDEX = 8;
	private static final int ALARM_ID_INDEX = 10;

	public static Uri getUri(long instanceId) {
		return ContentUris.withAppendedId(CONTENT_URI, instanceId);
	}

	/**
	 * Null when the instance is gone (dismissed, or its alarm changed).
	 */
	public static AlarmInstance getInstance(ContentResolver cr, long instanceId) {
		Cursor cursor = cr.query(getUri(instanceId), null, null, null, null);
		try {
			return cursor.moveToFirst() ? new AlarmInstance(cursor) : null;
		} finally {
			cursor.close();
		}
	}

	public static List<AlarmInstance> getInstancesByAlarmId(ContentResolver cr, long alarmId) {
		List<AlarmInstance> instances = new ArrayList<AlarmInstance>();
		// The provider reads "column=value" terms (QueryHelper) and takes no selection arguments.
		Cursor cursor = cr.query(CONTENT_URI, null, "alarm_id=" + alarmId, null, null);
		try {
			while (cursor.moveToNext()) {
				instances.add(new AlarmInstance(cursor));
			}
		} finally {
			cursor.close();
		}
		return instances;
	}

	public static AlarmInstance addInstance(ContentResolver cr, AlarmInstance instance) {
		Uri uri = cr.insert(CONTENT_URI, createContentValues(instance));
		instance.mId = ContentUris.parseId(uri);
		return instance;
	}

	public static void updateInstance(ContentResolver cr, AlarmInstance instance) {
		cr.update(getUri(instance.mId), createContentValues(instance), null, null);
	}

	public static void deleteInstance(ContentResolver cr, long instanceId) {
		cr.delete(getUri(instanceId), null, null);
	}

	private static ContentValues createContentValues(AlarmInstance instance) {
		ContentValues values = new ContentValues();
		values.put("year", instance.mYear);
		values.put("month", instance.mMonth);
		values.put("day", instance.mDay);
		values.put("hour", instance.mHour);
		values.put("minutes", instance.mMinute);
		values.put("label", instance.mLabel);
		values.put("vibrate", instance.mVibrate ? 1 : 0);
		values.put("ringtone", instance.mRingtone.toString());
		values.put("alarm_id", instance.mAlarmId);
		return values;
	}

	public long mId;
	public int mYear;
	public int mMonth;
	public int mDay;
	public int mHour;
	public int mMinute;
	public String mLabel;
	public boolean mVibrate;
	public Uri mRingtone;
	public long mAlarmId;

	public AlarmInstance(Calendar time, long alarmId) {
		mId = -1;
		setAlarmTime(time);
		mAlarmId = alarmId;
	}

	private AlarmInstance(Cursor c) {
		mId = c.getLong(ID_INDEX);
		mYear = c.getInt(YEAR_INDEX);
		mMonth = c.getInt(MONTH_INDEX);
		mDay = c.getInt(DAY_INDEX);
		mHour = c.getInt(HOUR_INDEX);
		mMinute = c.getInt(MINUTES_INDEX);
		mLabel = c.getString(LABEL_INDEX);
		mVibrate = c.getInt(VIBRATE_INDEX) == 1;
		mRingtone = Uri.parse(c.getString(RINGTONE_INDEX));
		mAlarmId = c.getLong(ALARM_ID_INDEX);
	}

	public void setAlarmTime(Calendar time) {
		mYear = time.get(Calendar.YEAR);
		mMonth = time.get(Calendar.MONTH);
		mDay = time.get(Calendar.DAY_OF_MONTH);
		mHour = time.get(Calendar.HOUR_OF_DAY);
		mMinute = time.get(Calendar.MINUTE);
	}

	public Calendar getAlarmTime() {
		Calendar time = Calendar.getInstance();
		time.set(mYear, mMonth, mDay, mHour, mMinute, 0);
		time.set(Calendar.MILLISECOND, 0);
		return time;
	}
}
