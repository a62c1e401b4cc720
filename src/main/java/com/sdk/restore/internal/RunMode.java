package com.sdk.restore.internal;

import android.content.Context;

/**
 * Whether the SDK runs with a development API key. The server tells it in its answer to the start
 * webservice; it is kept in Storage and read once per run (reset() forgets it when the SDK stops).
 */
public final class RunMode {

    private static final String KEY = "run.mode.dev";

    private static RunMode instance;

    private final Storage storage;
    private Boolean devMode;

    private RunMode(Context context) {
        this.storage = Storage.get(context);
    }

    public static synchronized RunMode get(Context context) {
        if (instance == null) {
            instance = new RunMode(context);
        }
        return instance;
    }

    public static synchronized void reset() {
        // Drops only the instance; the stored mode stays and the next instance reads it again.
        instance = null;
    }

    public synchronized boolean isDevMode() {
        if (this.devMode == null) {
            // Storage is read only on the first call per instance; a missing value means not dev
            // mode.
            this.devMode = "true".equals(this.storage.get(KEY));
        }
        return this.devMode;
    }

    public synchronized void setDevMode(boolean devMode) {
        this.devMode = devMode;
        // Written in the background; the field answers at once, and a crash before the write
        // leaves the old stored mode.
        this.storage.put(KEY, String.valueOf(devMode), false);
    }
}
