/*
 * On notification, posts any pending URL code to the URL code listener on the UI thread. It then
 * queues a start webservice carrying that code, the custom id and a dispatcher for the listener.
 */
package com.lanriren;

import com.sdk.restore.UrlCodeDispatcher;
import com.sdk.restore.internal.Log2;
import com.sdk.restore.internal.WebserviceQueue;
import com.valnonix.redeem.OfferState;
import com.valnonix.redeem.StateListener;

final class StartWebserviceListener implements StateListener {

    @Override
    public void onStateChanged(OfferState state) {
        // If we've got a pending URL Code, then we need to call the listener
        if (Batch.pendingUrlCode != null) {
            if (BatchUnlock.urlCodeListener != null) {
                // UrlCodeFoundRunnable reads Batch.pendingUrlCode when it runs, not now, and this
                // method sets that field to null at its end.
                Batch.activityTracker.runOnUiThread(new UrlCodeFoundRunnable(this));
            }
        }

        // ----------
        // Start the webservice

        try {
            WebserviceQueue.get(Batch.context).add(new StartWebservice(Batch.context, new UrlCodeDispatcher(Batch.activityTracker, Batch.context, BatchUnlock.urlCodeListener),
                    Batch.pendingUrlCode, BatchUnlock.getCustomId()));
        } catch (Exception e) {
            Log2.logError("Error while initializing StartWebservice", e);
        }

        // The code is cleared even when queuing failed, so each pending code is handed to the
        // start webservice at most once.
        Batch.pendingUrlCode = null;
    }
}
