package com.sdk.restore.internal;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own key-value storage, kept in the app's preferences file "com.lanriren". One instance
 * while the SDK runs; clear() drops it when the SDK stops (the stored values stay).
 */
public final class Storage {

    private static Storage instance;

    private final SharedPreferences preferences;

    private Storage(Context context) {
        // The application context keeps the singleton from holding an activity; MODE_PRIVATE keeps
        // the file to this app.
        this.preferences = context.getApplicationContext().getSharedPreferences("com.lanriren", Context.MODE_PRIVATE);
    }

    public static synchronized Storage get(Context context) {
        if (instance == null) {
            instance = new Storage(context);
        }
        return instance;
    }

    public static synchronized void clear() {
        // The values stay on disk, and the next get() opens the same file.
        instance = null;
    }

    public String get(String key) {
        // null when the key was never written or was removed.
        return this.preferences.getString(key, null);
    }

    /**
     * @param now
     *            true writes the value to disk before returning, false in the background
     */
    public void put(String key, String value, boolean now) {
        SharedPreferences.Editor editor = this.preferences.edit().putString(key, value);
        if (now) {
            // commit() blocks the calling thread on the disk write; apply() returns at once.
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public void remove(String key) {
        // Removed in the background, like put with now false.
        this.preferences.edit().remove(key).apply();
    }
}
