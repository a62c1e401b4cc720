package com.lanriren;

import com.valnonix.redeem.OfferListener;

/**
 * Forwards incoming offers to BatchUnlock according to the current state.
 */
class OfferDispatcher implements OfferListener {

    @Override
    public synchronized void onOffer(Offer offer) {
        Batch.activityTracker.notifyState(new OfferSendListener(this, offer));
    }
}
