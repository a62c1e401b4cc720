package com.sdk.restore.internal;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The SDK's background thread for short jobs that must not run on the caller's thread. stop()
 * ends it when the SDK stops; a later job starts a new one.
 */
public final class Timer2 {

    private static Timer timer;

    public static synchronized void run(final Runnable job) {
        if (timer == null) {
            // A daemon thread, so it never keeps the process alive.
            timer = new Timer("Batch", true);
        }
        // Delay 0: runs as soon as earlier jobs are done, one at a time on this single thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                job.run();
            }
        }, 0);
    }

    public static synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            // A cancelled Timer takes no more jobs, so the field is cleared and run() makes a new
            // one.
            timer = null;
        }
    }
}
