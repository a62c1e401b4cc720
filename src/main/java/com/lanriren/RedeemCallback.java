package com.lanriren;

import com.sdk.restore.internal.Log2;
import com.valnonix.redeem.OfferController;

/**
 * Hands the outcome of a redeem webservice to the app's listener on the activity's UI thread; an
 * outcome that arrives when the SDK is no longer READY is lost.
 */
final class RedeemCallback {

    private final OfferController tracker;
    private final String code;
    private final RedeemListener listener;

    RedeemCallback(OfferController tracker, String code, RedeemListener listener) {
        this.tracker = tracker;
        this.code = code;
        this.listener = listener;
    }

    void onSuccess(final Offer offer) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onRedeemCodeSuccess(code, offer);
            }
        });
    }

    void onFailure(final UnlockError error, final BatchError serverError) {
        post(new Runnable() {
            @Override
            public void run() {
                listener.onRedeemCodeFailed(code, error, serverError);
            }
        });
    }

    private void post(Runnable r) {
        if (!this.tracker.runOnUiThread(r)) {
            Log2.logError("Redeem result lost, Batch is not started");
        }
    }
}
