package com.lanriren;

import android.content.Context;

import com.sdk.restore.internal.Log2;
import com.sdk.restore.internal.RunMode;
import com.valnonix.redeem.OfferController;

import java.util.List;

/**
 * Takes the answer of the start webservice: the run mode, the offers to redeem automatically and
 * the outcome of a URL code, which goes to the URL code listener (may be null) on the activity's
 * UI thread.
 */
final class WebserviceCallback {

    private final OfferController tracker;
    private final Context context;
    private final UrlCodeListener listener;

    WebserviceCallback(OfferController tracker, Context context, UrlCodeListener listener) {
        this.tracker = tracker;
        this.context = context;
        this.listener = listener;
    }

    /**
     * An offer that cannot run now is kept by the tracker (see OfferController.runOnUiThread).
     */
    void onStarted(boolean devMode, List<Offer> offers) {
        RunMode.get(this.context).setDevMode(devMode);
        for (Offer offer : offers) {
            this.tracker.runOnUiThread(new RedeemAutomaticOfferRunnable(offer));
        }
    }

    void onUrlCodeSuccess(final String code, final Offer offer) {
        if (this.listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onURLCodeSuccess(code, offer);
            }
        });
    }

    void onUrlCodeFailed(final String code, final UnlockError error, final BatchError serverError) {
        if (this.listener == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                listener.onURLCodeFailed(code, error, serverError);
            }
        });
    }

    private void post(Runnable r) {
        if (!this.tracker.runOnUiThread(r)) {
            Log2.logError("URL code result lost, Batch is not started");
        }
    }
}
