package com.android.deskclock.provider;

import android.content.Context;

import java.text.DateFormatSymbols;
import java.util.Calendar;

import yo.app.R;

/**
 * The days an alarm repeats on, as a bit set: bit 0 is Monday and bit 6 is Sunday. No bit set
 * means the alarm rings once.
 */
public final class DaysOfWeek {
	private static final int DAYS_IN_A_WEEK = 7;
	private static final int ALL_DAYS_SET = 0x7f;

	private int myBitSet;

	public DaysOfWeek(int bitSet) {
		myBitSet = bitSet;
	}

	public void set(DaysOfWeek other) {
		myBitSet = other.myBitSet;
	}

	public int getBitSet() {
		return myBitSet;
	}

	/**
	 * dayIndex is a position in the Monday-first week.
	 */
	public void setDay(int dayIndex, boolean set) {
		if (set) {
			myBitSet |= 1 << dayIndex;
		} else {
			myBitSet &= ~(1 << dayIndex);
		}
	}

	public boolean[] toBooleanArray() {
		boolean[] days = new boolean[DAYS_IN_A_WEEK];
		for (int i = 0; i < DAYS_IN_A_WEEK; i++) {
			days[i] = isDaySet(i);
		}
		return days;
	}

	public boolean isRepeating() {
		return myBitSet != 0;
	}

	/**
	 * Days from the day of `current` to the next repeat day, 0 when that day is one; -1 for an alarm
	 * that does not repeat.
	 */
	public int calculateDaysToNextAlarm(Calendar current) {
		if (!isRepeating()) return -1;
		// Calendar counts Sunday as 1, so Monday (2) becomes index 0.
		int today = (current.get(Calendar.DAY_OF_WEEK) + 5) % DAYS_IN_A_WEEK;
		int dayCount = 0;
		while (!isDaySet((today + dayCount) % DAYS_IN_A_WEEK)) {
			dayCount++;
		}
		return dayCount;
	}

	/**
	 * The day names, long for a single day and short for several. No day gives "Never" when
	 * showNever is set, else "".
	 */
	public String toString(Context context, boolean showNever) {
		if (myBitSet == 0) {
			return showNever ? context.getString(R.string.never) : "";
		}
		if (myBitSet == ALL_DAYS_SET) {
			return context.getString(R.string.every_day);
		}
		int dayCount = Integer.bitCount(myBitSet);
		DateFormatSymbols dfs = new DateFormatSymbols();
		String[] dayList = dayCount == 1 ? dfs.getWeekdays() : dfs.getShortWeekdays();
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < DAYS_IN_A_WEEK; i++) {
			if (!isDaySet(i)) continue;
			if (text.length() != 0) {
				text.append(context.getString(R.string.day_concat));
			}
			// Index 0 (Monday) is Calendar.MONDAY, 2; index 6 (Sunday) is Calendar.SUNDAY, 1.
			text.append(dayList[(i + 1) % DAYS_IN_A_WEEK + 1]);
		}
		return text.toString();
	}

	private boolean isDaySet(int dayIndex) {
		return (myBitSet & (1 << dayIndex)) != 0;
	}
}
