/*
 * Starts the redemption of one code. With no offer listener set, it posts a failure to the UI
 * thread; otherwise it queues a redeem webservice whose callback reports to the given listener.
 */
package com.lanriren;

import com.sdk.restore.internal.WebserviceQueue;

final class RedeemRunnable implements Runnable {

    final RedeemListener listener;
    final String code;

    RedeemRunnable(RedeemListener listener, String code) {
        this.listener = listener;
        this.code = code;
    }

    @Override
    public void run() {
        if (BatchUnlock.offerListener == null) {
            Batch.activityTracker.runOnUiThread(new RedeemWithoutListenerRunnable(this));
        } else {
            try {
                WebserviceQueue.get(Batch.context).add(new RedeemWebservice(Batch.context, code, new RedeemCallback(Batch.activityTracker, code, listener)));
            } catch (Exception e) {
                // Any exception while building or queuing the request becomes an UNEXPECTED_ERROR
                // failure posted to the UI thread, so the listener still gets a result.
                Batch.activityTracker.runOnUiThread(new RedeemFailureRunnable(this));
            }
        }
    }
}
