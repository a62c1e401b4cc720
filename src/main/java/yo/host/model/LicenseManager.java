package yo.host.model;

import android.content.Context;
import android.content.SharedPreferences;

import rs.lib.event.Event;
import rs.lib.event.Signal;

/**
 * The licence: the app is free until an unlimited purchase is recorded through
 * setUnlimitedPurchased(true), which only a redeemed or restored purchase calls. A free app shows
 * ads and the forecast of its first days only. The purchase is kept in the app's own storage.
 */
public class LicenseManager {
	private static final String PREFERENCES_NAME = "license";
	private static final String KEY_UNLIMITED = "unlimitedPurchased";

	/**
	 * Days from today with forecast weather in the free app.
	 */
	private static final int FREE_DAYS_COUNT = 3;

	public Signal onChange = new Signal();

	private SharedPreferences myPreferences;
	private boolean myIsUnlimitedPurchased;

	public LicenseManager(Context context) {
		myPreferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		myIsUnlimitedPurchased = myPreferences.getBoolean(KEY_UNLIMITED, false);
	}

	public boolean isUnlimitedPurchased() {
		return myIsUnlimitedPurchased;
	}

	public void setUnlimitedPurchased(boolean value) {
		if (myIsUnlimitedPurchased == value) return;
		myIsUnlimitedPurchased = value;
		myPreferences.edit().putBoolean(KEY_UNLIMITED, value).commit();
		onChange.dispatch(new Event("change"));
	}

	public boolean isFree() {
		return !myIsUnlimitedPurchased;
	}

	/**
	 * The unlimited purchase removes the ads too.
	 */
	public boolean isNoAdsPurchased() {
		return myIsUnlimitedPurchased;
	}

	/**
	 * The days from today that may show forecast weather; 0 for no limit.
	 */
	public int getLimitedDaysCount() {
		return myIsUnlimitedPurchased ? 0 : FREE_DAYS_COUNT;
	}
}
