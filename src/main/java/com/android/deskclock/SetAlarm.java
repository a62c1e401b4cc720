/*
 * An activity that hosts SetAlarmFragment for editing one alarm and saves the alarm when the user
 * backs out. The preference fields and the hour, minute and alarm id are read by saveAlarm.
 * saveAlarm builds an Alarm from them and either inserts it or updates the stored row,
 * rescheduling enabled alarms. It returns the next trigger time in milliseconds, or -1 when the
 * alarm is disabled. Ringtone picking goes through an activity result with request code 1.
 * formatTimeUntil turns a trigger time into a localized "time until" text for a toast.
 */
package com.android.deskclock;

import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.widget.Toast;

import com.android.deskclock.alarms.AlarmStateManager;
import com.android.deskclock.provider.Alarm;

import yo.app.R;

public class SetAlarm extends android.support.v7.a.p {

	static final Handler handler=new Handler();
	
	/**
	 * -1 means the alarm is not stored yet. After the first insert, saveAlarm replaces it with the
	 * new id, so a later save updates instead of inserting again.
	 */
	long alarmId;
    boolean saved;
    
	int hour,minute;
	Alarm alarm;
    AlarmPreference ringtonePreference;
	EditTextPreference labelPreference;
	RepeatPreference repeatPreference;
	CheckBoxPreference enabledPreference;
	CheckBoxPreference vibratePreference;
	Preference summaryPreference;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_alarm);
		// The fragment is only created on a fresh start; after recreation savedInstanceState is
		// non-null and no second fragment is made.
		if(savedInstanceState==null) {
        	SetAlarmFragment fragment = new com.android.deskclock.SetAlarmFragment(SetAlarm.this);
        	getSupportFragmentManager().a().a(R.id.content, fragment).b();
        }
	}

	@Override
    public void onBackPressed() {
		// When saved is already true, the activity finishes without writing again.
		if(!saved) {
			saveAlarm();	
		}
    	finish();
    }
    
    final long saveAlarm() {
    	final Alarm alarm=new Alarm();
    	alarm.id=alarmId;
    	
    	alarm.enabled=enabledPreference.isChecked();
    	alarm.hour=hour;
    	alarm.minutes=minute;
    	alarm.daysOfWeek=this.repeatPreference.getRepeatDays();
    	alarm.vibrate=vibratePreference.isChecked();
    	alarm.label=labelPreference.getText();
    	alarm.alert=ringtonePreference.getRingtoneUri();
    
    	// A new alarm is inserted, and its id is taken from the returned row. It is only scheduled
    	// when enabled; a disabled alarm returns -1.
    	if(alarm.id==-1) {
    		Alarm alarm2=com.android.deskclock.provider.Alarm.addAlarm(this.getContentResolver(), alarm);
    		this.alarmId=alarm2.id;
    		if(alarm2.enabled) {
    			return AlarmHelper.setupAlarmInstance(this,alarm2).getAlarmTime().getTimeInMillis();
    		}
    		return -1;
    	} else {
    		return scheduleAlarm(alarm);
    	}
    }
	/**
	 * Existing instances are cancelled before the row is updated and a fresh instance is set up,
	 * so no instance for the old time or days stays scheduled.
	 */
	private long scheduleAlarm(Alarm updatedAlarm) {
		AlarmStateManager.cancelAlarmInstances(this,updatedAlarm.id);
    	com.android.deskclock.provider.Alarm.updateAlarm(this.getContentResolver(), updatedAlarm);
		if(updatedAlarm.enabled) {
			return AlarmHelper.setupAlarmInstance(this,updatedAlarm).getAlarmTime().getTimeInMillis();
		}
		return -1;
	}

    /**
     * Instances are cancelled first, then the alarm row is deleted.
     */
    private void cancelAlarm(long id) {
        // Remove alarm from the DB
        AlarmStateManager.cancelAlarmInstances(this,id);
        com.android.deskclock.provider.Alarm.deleteAlarm(SetAlarm.this.getContentResolver(), id);
	
    }


	static void onRepeatChosen(Context c, int hour, int minute, com.android.deskclock.provider.DaysOfWeek daysOfWeek) {
	}
	
	 /**
	  * The toast is registered with ToastTracker before it is shown.
	  */
	 static void showTimeToast(Context c, long timeUntil) {
	        String result = formatTimeUntil(c, timeUntil);
	        Toast t = Toast.makeText(c, result, Toast.LENGTH_LONG);
	        ToastTracker.track(t);
	        t.show();
	    }
	 
	    /**
	     * Times are truncated to whole minutes, and seconds are dropped. Example: 26 hours 5
	     * minutes ahead gives 1565 total minutes, so days 1, hours 2, minutes 5.
	     */
	    static String formatTimeUntil(Context c, long timeUntil) {
	        long delta = timeUntil - System.currentTimeMillis();
	        long totalMinutes = delta / 60000L;
	        long totalHours = totalMinutes / 60;
	        long minutes = totalMinutes % 60;
	        long days = totalHours / 24;
	        long hours = totalHours % 24;

	        String daysLabel = (days == 0) ? "" : ((days == 1) ? c.getString(R.string.day) :
	                c.getString(R.string.days, Long.toString(days)));
	        String hoursLabel = (hours == 0) ? "" : ((hours == 1) ? c.getString(R.string.hour) :
	                c.getString(R.string.hours, Long.toString(hours)));
	        String minutesLabel = (minutes == 0) ? "" : ((minutes == 1) ? c.getString(R.string.minute) :
	                c.getString(R.string.minutes, Long.toString(minutes)));
	
	        boolean includeMinutes = minutes > 0;
	        boolean includeHours = hours > 0;
	        boolean includeDays = days > 0;
	
	        // Bit 1 marks days, 2 marks hours and 4 marks minutes, which selects one of eight
	        // format strings. The example above gives 1|2|4 = 7. A time less than a minute away,
	        // or in the past, gives index 0.
	        int index = (includeDays ? 1 : 0) | (includeHours ? 2 : 0) | (includeMinutes ? 4 : 0);

	        String[] formats = c.getResources().getStringArray(R.array.alarm_set);
	        // Every format receives all three labels in the order days, hours, minutes, including
	        // empty ones.
	        return String.format(formats[index], daysLabel, hoursLabel, minutesLabel);
	    }


    /**
     * The URI currently stored in the alarm field is passed as the existing choice. Request code 1
     * is what onActivityResult matches.
     */
    final void pickRingtone() {
    	Uri currentRingtone = alarm.alert;
    	Intent yourIntent = new Intent("my.alarm.yowindow.PICK_RINGTONE");
    	yourIntent.setPackage(getPackageName());
    	yourIntent.putExtra(RingtoneManager.EXTRA_RINGTONE_EXISTING_URI,currentRingtone);
		this.startActivityForResult(yourIntent,1);
    	
	}
    /**
     * Only a RESULT_OK reply to request 1 is handled. The picked URI updates the preference and is
     * then passed, as a string, to the fragment's onPreferenceChange.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			case 1:
				Uri ringtoneUri = data.getParcelableExtra(RingtoneManager.EXTRA_RINGTONE_PICKED_URI);
				ringtonePreference.setRingtoneUri(ringtoneUri);
				SetAlarmFragment list = (SetAlarmFragment) getSupportFragmentManager().a(R.id.content);
				list.onPreferenceChange(ringtonePreference, ringtoneUri.toString());
				break;
			default:
				ClockLog.warn("Unhandled request code in onActivityResult: "+requestCode);
			}
		}
	}
    
}
