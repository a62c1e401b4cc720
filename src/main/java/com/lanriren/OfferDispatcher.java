package com.lanriren;

import com.sdk.restore.redeem.OfferListener;

/**
 * Forwards incoming offers to BatchUnlock according to the current state.
 */
class OfferDispatcher implements OfferListener {

    @Override
    public synchronized void onOffer(Offer offer) {
        Batch.activityTracker.runOnState(new OfferSendListener(this, offer));
    }
}
