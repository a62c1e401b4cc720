/*
 * Delivers one offer to BatchUnlock.sendOffer when notified of the current state. In the OFF state
 * the offer is dropped with an error log and is not retried.
 */
package com.lanriren;

import com.sdk.restore.internal.Log2;
import com.valnonix.redeem.OfferState;
import com.valnonix.redeem.StateListener;

class OfferSendListener implements StateListener {

    final OfferDispatcher dispatcher;
    final Offer offer;

    OfferSendListener(OfferDispatcher o, Offer offer) {
        this.dispatcher = o;
        this.offer = offer;
    }

    @Override
    public void onStateChanged(OfferState state) {
        if (state == OfferState.OFF) {
            Log2.logError("Failed send to app while in stop state, items lost");
        } else {
            BatchUnlock.sendOffer(this.offer);
        }
    }
}
