package com.android.deskclock;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.Preference;
import android.support.v4.g.a_2;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import com.android.deskclock.provider.Alarm;

import yo.app.R;

/**
 * SetAlarm's list of preferences: shows the alarm the intent names (AlarmHelper.EXTRA_ALARM_ID),
 * or a new one, hands the preferences to SetAlarm, and saves the alarm whenever one of them
 * changes. Tapping the time opens a time picker, tapping the sound opens SetAlarm's picker.
 */
public class SetAlarmFragment extends a_2 implements Preference.OnPreferenceChangeListener,
		Preference.OnPreferenceClickListener, TimePickerDialog.OnTimeSetListener {
	private SetAlarm mySetAlarm;

	public SetAlarmFragment(SetAlarm setAlarm) {
		mySetAlarm = setAlarm;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.alarm_prefs);
		SetAlarm s = mySetAlarm;
		// The keys must match alarm_prefs, and each cast fails if an entry has another type.
		s.summaryPreference = findPreference("time");
		s.enabledPreference = (CheckBoxPreference) findPreference("enabled");
		s.ringtonePreference = (AlarmPreference) findPreference("alarm");
		s.vibratePreference = (CheckBoxPreference) findPreference("vibrate");
		s.repeatPreference = (RepeatPreference) findPreference("setRepeat");
		s.labelPreference = (EditTextPreference) findPreference("label");
		s.summaryPreference.setOnPreferenceClickListener(this);
		s.ringtonePreference.setOnPreferenceClickListener(this);
		s.enabledPreference.setOnPreferenceChangeListener(this);
		s.vibratePreference.setOnPreferenceChangeListener(this);
		s.repeatPreference.setOnPreferenceChangeListener(this);
		s.labelPreference.setOnPreferenceChangeListener(this);

		// -1 means the extra is absent, which gives a new, unsaved alarm.
		long id = s.getIntent().getLongExtra(AlarmHelper.EXTRA_ALARM_ID, -1);
		Alarm alarm = id == -1 ? new Alarm() : Alarm.getAlarm(s.getContentResolver(), id);
		s.alarm = alarm;
		s.alarmId = alarm.id;
		s.hour = alarm.hour;
		s.minute = alarm.minutes;
		s.enabledPreference.setChecked(alarm.enabled);
		s.vibratePreference.setChecked(alarm.vibrate);
		s.repeatPreference.setRepeatDays(alarm.daysOfWeek);
		s.ringtonePreference.setRingtoneUri(alarm.alert);
		s.labelPreference.setText(alarm.label);
		// The summary shows the label text; onPreferenceChange refreshes it after each edit.
		s.labelPreference.setSummary(alarm.label);
		updateTime();
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		// Only the time and sound preferences get this listener, so anything other than the time
		// is the sound.
		if (preference == mySetAlarm.summaryPreference) {
			new TimePickerDialog(mySetAlarm, this, mySetAlarm.hour, mySetAlarm.minute,
					DateFormat.is24HourFormat(mySetAlarm)).show();
		} else {
			mySetAlarm.pickRingtone();
		}
		return true;
	}

	/**
	 * The preference takes the new value only after this returns, so the save waits for the next
	 * turn of the main loop. Changing anything but the switch itself turns the alarm on.
	 */
	@Override
	public boolean onPreferenceChange(final Preference preference, Object newValue) {
		SetAlarm.handler.post(new Runnable() {
			@Override
			public void run() {
				// By now enabledPreference holds the user's new value, so only changes to other
				// preferences force it on.
				if (preference != mySetAlarm.enabledPreference) {
					mySetAlarm.enabledPreference.setChecked(true);
				}
				// The label may be the preference that changed; its text is read back only after
				// it is stored.
				mySetAlarm.labelPreference.setSummary(mySetAlarm.labelPreference.getText());
				long time = mySetAlarm.saveAlarm();
				if (time != -1) {
					SetAlarm.showTimeToast(mySetAlarm, time);
				}
			}
		});
		return true;
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		mySetAlarm.hour = hourOfDay;
		mySetAlarm.minute = minute;
		updateTime();
		// Setting the time turns the alarm on. It saves at once, since no preference value is
		// pending.
		mySetAlarm.enabledPreference.setChecked(true);
		SetAlarm.showTimeToast(mySetAlarm, mySetAlarm.saveAlarm());
	}

	private void updateTime() {
		mySetAlarm.summaryPreference.setSummary(AlarmHelper.formatTime(mySetAlarm, mySetAlarm.hour, mySetAlarm.minute));
	}
}
