package com.android.deskclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import com.android.deskclock.alarms.AlarmStateManager;
import com.android.deskclock.provider.Alarm;
import com.android.deskclock.provider.AlarmInstance;
import com.android.deskclock.provider.RingtoneUris;

import yo.app.BuildConfig;
import yo.app.R;
import yo.app.provider.YoAppContentProvider;

/**
 * SetAlarm stores the alarm through the alarm provider and schedules its next ring with the
 * AlarmManager; the ringing screen's answers (snooze, dismiss) go through AlarmStateManager.
 */
@RunWith(RobolectricTestRunner.class)
public class SetAlarmTest {
	/**
	 * A minute in milliseconds, the unit of AlarmManager trigger times.
	 */
	private static final long MINUTE = 60 * 1000L;

	private Context myContext;
	private ContentResolver myResolver;

	@Before
	public void setUp() {
		// Registered before the resolver is taken, so Alarm and AlarmInstance queries reach the
		// app's provider under the build's authority.
		Robolectric.setupContentProvider(YoAppContentProvider.class, BuildConfig.AUTHORITY);
		myContext = RuntimeEnvironment.getApplication();
		myResolver = myContext.getContentResolver();
	}

	@Test
	public void settingTheTimeStoresTheAlarmAndSchedulesItsNextRing() {
		setTime(new Intent(myContext, SetAlarm.class), 7, 30);

		List<Alarm> alarms = Alarm.getAlarms(myResolver);
		assertEquals(1, alarms.size());
		Alarm alarm = alarms.get(0);
		assertEquals(7, alarm.hour);
		assertEquals(30, alarm.minutes);
		assertTrue(alarm.enabled);
		// This fails unless exactly one ring is scheduled.
		AlarmInstance instance = getScheduledInstance();
		assertEquals(alarm.id, instance.mAlarmId);
		assertRingsNextAt(instance, 7, 30);

		// Editing the stored alarm moves its ring instead of adding an alarm or a ring.
		setTime(new Intent(myContext, SetAlarm.class).putExtra(AlarmHelper.EXTRA_ALARM_ID, alarm.id), 8, 15);

		alarms = Alarm.getAlarms(myResolver);
		assertEquals(1, alarms.size());
		assertEquals(8, alarms.get(0).hour);
		assertEquals(15, alarms.get(0).minutes);
		// The single-ring check inside getScheduledInstance proves the old ring was replaced
		// rather than joined by a second.
		assertRingsNextAt(getScheduledInstance(), 8, 15);
	}

	@Test
	public void snoozeMovesTheRingAndDismissTurnsAOneTimeAlarmOff() {
		setTime(new Intent(myContext, SetAlarm.class), 6, 0);

		// Snoozing reschedules that same single ring.
		AlarmStateManager.setSnoozeState(myContext, getScheduledInstance());
		// now is read after the snooze was set, so a ten-minute snooze ends at most at now + 10
		// min. The lower bound leaves a minute for a slow run.
		long now = Calendar.getInstance().getTimeInMillis();
		long ring = getScheduledAlarms().get(0).triggerAtTime;
		assertTrue(ring > now + 9 * MINUTE && ring <= now + 10 * MINUTE);

		// The alarm has no repeat days, so dismissing it leaves nothing scheduled and turns it
		// off.
		AlarmStateManager.setDismissState(myContext, getScheduledInstance());
		assertTrue(getScheduledAlarms().isEmpty());
		assertFalse(Alarm.getAlarms(myResolver).get(0).enabled);
	}

	@Test
	public void theSoundChosenInTheAppsPickerIsStored() {
		SetAlarm activity = Robolectric.buildActivity(SetAlarm.class, new Intent(myContext, SetAlarm.class)).setup().get();
		activity.pickRingtone();
		// The pick intent has to resolve to the app's own picker.
		Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(RingtonePickerActivity.class.getName(),
				myContext.getPackageManager().resolveActivity(pick, 0).activityInfo.name);

		RingtonePickerActivity picker = Robolectric.buildActivity(RingtonePickerActivity.class, pick).setup().get();
		// the app's sound, then silence, then the device's alarm sounds
		assertEquals(myContext.getString(R.string.silent_alarm_summary), picker.getListAdapter().getItem(1));
		// Item 1 is silence, in the order noted above, and the click finishes the picker with a
		// result.
		shadowOf(picker.getListView()).performItemClick(1);
		assertTrue(picker.isFinishing());
		// Hands the picker's result code and intent to SetAlarm, which stores the alert.
		activity.onActivityResult(1, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		// Lets work posted to the main looper run before the stored alert is read.
		ShadowLooper.idleMainLooper();

		assertEquals(RingtoneUris.SILENT, Alarm.getAlarms(myResolver).get(0).alert);
	}

	@Test
	public void daysToggledInACancelledRepeatDialogAreNotSaved() {
		SetAlarm activity = Robolectric.buildActivity(SetAlarm.class, new Intent(myContext, SetAlarm.class)).setup().get();
		SetAlarmFragment fragment = (SetAlarmFragment) activity.getSupportFragmentManager().a(R.id.content);
		ListView list = fragment.getListView();
		// enabled, time, repeat, ...
		int repeat = 2;

		// Opens the repeat dialog.
		shadowOf(list).performItemClick(repeat);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Monday checked, then Cancel; reopened with nothing checked, then OK
		shadowOf(dialog).clickOnItem(0);
		// Cancel has to drop the Monday toggled in this dialog.
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Runs the dialog's posted work before the dialog is opened again.
		ShadowLooper.idleMainLooper();
		shadowOf(list).performItemClick(repeat);
		// OK with nothing checked; had Cancel kept Monday, it would be saved here.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		assertEquals(myContext.getString(R.string.never), activity.repeatPreference.getSummary());
		assertFalse(Alarm.getAlarms(myResolver).get(0).daysOfWeek.isRepeating());
	}

	private void setTime(Intent intent, int hour, int minute) {
		// Each call builds a new SetAlarm. With EXTRA_ALARM_ID it edits that alarm; without it, it
		// adds one.
		SetAlarm activity = Robolectric.buildActivity(SetAlarm.class, intent).setup().get();
		SetAlarmFragment fragment = (SetAlarmFragment) activity.getSupportFragmentManager().a(R.id.content);
		// The picker argument is null, which works only while onTimeSet reads just the hour and
		// minute.
		fragment.onTimeSet(null, hour, minute);
	}

	private List<ShadowAlarmManager.ScheduledAlarm> getScheduledAlarms() {
		return shadowOf((AlarmManager) myContext.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	/**
	 * The one scheduled ring, read back from the provider through the instance its intent names.
	 */
	private AlarmInstance getScheduledInstance() {
		List<ShadowAlarmManager.ScheduledAlarm> scheduled = getScheduledAlarms();
		assertEquals(1, scheduled.size());
		// The saved intent names the instance by the id at the end of its data Uri.
		Intent intent = shadowOf(scheduled.get(0).operation).getSavedIntent();
		assertEquals(AlarmStateManager.ALARM_ALERT_ACTION, intent.getAction());
		AlarmInstance instance = AlarmInstance.getInstance(myResolver, ContentUris.parseId(intent.getData()));
		// The scheduled trigger has to match the instance's stored time.
		assertEquals(scheduled.get(0).triggerAtTime, instance.getAlarmTime().getTimeInMillis());
		return instance;
	}

	private void assertRingsNextAt(AlarmInstance instance, int hour, int minute) {
		Calendar ring = instance.getAlarmTime();
		assertEquals(hour, ring.get(Calendar.HOUR_OF_DAY));
		assertEquals(minute, ring.get(Calendar.MINUTE));
		long now = Calendar.getInstance().getTimeInMillis();
		// The next ring is after now and within a day, so a time already past today rings
		// tomorrow.
		assertTrue(ring.getTimeInMillis() > now && ring.getTimeInMillis() <= now + 24 * 60 * MINUTE);
	}
}
