/*
 * A runnable that hands its offer to the registered offer listener for automatic redemption and
 * exposes that offer through getOffer.
 */
package com.lanriren;

import com.valnonix.sdk.util.IllegalStateError;
import com.sdk.restore.internal.Log2;
import com.valnonix.redeem.OfferRunnable;

final class RedeemAutomaticOfferRunnable implements OfferRunnable {

    final Offer offer;

    RedeemAutomaticOfferRunnable(Offer o) {
        this.offer = o;
    }

    @Override
    public void run() {
        // A missing configuration is only logged; execution continues past this check.
        if (Batch.config == null) {
            Log2.logError("dispatchUnlockOffer fail : null config");
        }
        // Without a listener the offer cannot be delivered, so run throws IllegalStateError
        // instead.
        if (BatchUnlock.offerListener == null) {
            throw new IllegalStateError();
        }
        BatchUnlock.offerListener.onRedeemAutomaticOffer(this.offer);
    }

    @Override
    public Offer getOffer() {
        return this.offer;
    }
}
