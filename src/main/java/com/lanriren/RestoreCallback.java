package com.lanriren;

import com.sdk.restore.internal.Log2;
import com.valnonix.redeem.OfferController;

import java.util.List;

/**
 * Hands the outcome of a restore webservice to the app's listener on the activity's UI thread; an
 * outcome that arrives when the SDK is no longer READY is lost.
 */
final class RestoreCallback {

    private final OfferController tracker;
    private final RestoreListener listener;

    RestoreCallback(OfferController tracker, RestoreListener listener) {
        this.tracker = tracker;
        this.listener = listener;
    }

    void onSuccess(final List<Purchase> purchases) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onRestoreSucceed(purchases);
            }
        });
    }

    void onFailure(final UnlockError error) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onRestoreFailed(error);
            }
        });
    }

    private void post(Runnable r) {
        if (!this.tracker.runOnUiThread(r)) {
            Log2.logError("Restore result lost, Batch is not started");
        }
    }
}
