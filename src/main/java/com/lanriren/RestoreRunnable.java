/*
 * Starts a purchase restore. With no offer listener registered, it posts a failure to the UI
 * thread; otherwise it queues a restore webservice whose results reach the listener through
 * RestoreCallbackDispatcher.
 */
package com.lanriren;

import com.sdk.restore.RestoreCallbackDispatcher;
import com.sdk.restore.internal.WebserviceQueue;

final class RestoreRunnable implements Runnable {

    final RestoreListener listener;

    RestoreRunnable(RestoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (BatchUnlock.offerListener == null) {
            Batch.activityTracker.runOnUiThread(new RestoreWithoutListenerRunnable(this));
        } else {
            try {
                WebserviceQueue.get(Batch.context).add(new RestoreWebservice(Batch.context, new RestoreCallbackDispatcher(Batch.activityTracker, this.listener)));
            } catch (Exception e) {
                // An exception while building or queuing the request is not propagated; it becomes
                // an UNEXPECTED_ERROR failure on the UI thread.
                Batch.activityTracker.runOnUiThread(new RestoreFailureRunnable(this));
            }

        }
    }
}
