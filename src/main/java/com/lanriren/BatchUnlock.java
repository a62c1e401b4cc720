package com.lanriren;

import com.sdk.restore.internal.Cache;
import com.sdk.restore.internal.Log2;

/**
 * Batch.Unlock: redeeming a code, restoring the purchases of the device's accounts, and the
 * listeners for automatic offers and URL codes. Redeem and restore need a started SDK with an offer
 * listener; their outcome comes to the given listener on the activity's UI thread.
 */
public final class BatchUnlock {

    static OfferListener offerListener;
    static UrlCodeListener urlCodeListener;

    public static void setOfferListener(OfferListener listener) {
        Batch.activityTracker.transition(new SetOfferListenerTransition(listener));
    }

    public static void setUrlCodeListener(UrlCodeListener listener) {
        Batch.activityTracker.transition(new SetUrlCodeListenerTransition(listener));
    }

    public static void redeemCode(String code, RedeemListener listener) {
        if (!Batch.activityTracker.runWhenReady(new RedeemRunnable(listener, code))) {
            Log2.logError("Batch.Unlock.redeemCode called before Batch.onStart, code ignored");
        }
    }

    public static void restore(RestoreListener listener) {
        if (!Batch.activityTracker.runWhenReady(new RestoreRunnable(listener))) {
            Log2.logError("Batch.Unlock.restore called before Batch.onStart, ignored");
        }
    }

    /**
     * Keeps an offer that could not be handed to the app; the next start hands it over.
     */
    static void sendOffer(Offer offer) {
        Cache.addOffer(offer);
    }

    static void clearListeners() {
        offerListener = null;
        urlCodeListener = null;
    }

    static String getCustomId() {
        return Batch.accountInfo.getCustomId();
    }
}
