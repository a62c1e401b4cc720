/*
 * A multi-choice list preference for the weekdays an alarm repeats on, listed Monday first. It
 * keeps two DaysOfWeek values. repeatDays is the committed selection, and dialogDays is a scratch
 * copy that checkbox clicks edit while the dialog is open. Closing the dialog positively copies
 * the scratch copy into repeatDays, refreshes the summary and notifies the change listener.
 * Cancelling leaves repeatDays untouched.
 */
package com.android.deskclock;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.ListPreference;
import android.util.AttributeSet;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public class RepeatPreference extends ListPreference {


    /**
     * The committed days; getRepeatDays returns this same object rather than a copy.
     */
    private com.android.deskclock.provider.DaysOfWeek repeatDays = new com.android.deskclock.provider.DaysOfWeek(0);
    com.android.deskclock.provider.DaysOfWeek dialogDays = new com.android.deskclock.provider.DaysOfWeek(0);

    public RepeatPreference(Context context, AttributeSet attrs) {
        super(context, attrs);

        DateFormatSymbols dfs = new DateFormatSymbols();
        String[] dayList = dfs.getWeekdays();

        // Week starts on Monday
        String[] weekDays = new String[] {
                dayList[Calendar.MONDAY], dayList[Calendar.TUESDAY],
                dayList[Calendar.WEDNESDAY], dayList[Calendar.THURSDAY],
                dayList[Calendar.FRIDAY], dayList[Calendar.SATURDAY],
                dayList[Calendar.SUNDAY],
        };
        // Entries and values are the same localized day names, so a checkbox index equals the
        // position in this Monday-to-Sunday array.
        setEntries(weekDays);
        setEntryValues(weekDays);
    }

    @Override
    protected void onDialogClosed(boolean positiveResult) {
        if (positiveResult) {
            repeatDays.set(dialogDays);
            setSummary(repeatDays.toString(getContext(), true));
            // The listener's return value is ignored: the summary and repeatDays are already
            // updated by the time it runs.
            callChangeListener(repeatDays);
        }
       
    }

    @Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
        CharSequence[] entries = getEntries();
        CharSequence[] entryValues = getEntryValues();
        // The scratch copy is reset from the committed days each time the dialog opens, so edits
        // from an earlier cancelled dialog do not carry over.
        dialogDays.set(repeatDays);
        builder.setMultiChoiceItems(entries,repeatDays.toBooleanArray(),
                new DialogInterface.OnMultiChoiceClickListener() {
            @Override
			public void onClick(DialogInterface di, int which, boolean isChecked) {
                // The index follows the entry order, so 0 is Monday and 6 is Sunday.
                dialogDays.setDay(which, isChecked);
            }
        });
	}

    /**
     * Both copies are set, so a dialog opened next starts from these days.
     */
    public void setRepeatDays(com.android.deskclock.provider.DaysOfWeek repeatDays) {
        this.repeatDays.set(repeatDays);
        this.dialogDays.set(repeatDays);
        setSummary(repeatDays.toString(getContext(), true));
    }
    public com.android.deskclock.provider.DaysOfWeek getRepeatDays() {
    	return repeatDays;
    }


}
