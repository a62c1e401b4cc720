package com.sdk.restore;

import com.lanriren.Offer;
import com.valnonix.redeem.OfferRunnable;

/**
 * Success task; getOffer exposes the unlock feature to the runtime that runs it.
 */
class UrlCodeDispatcher$2 implements OfferRunnable {
    final UrlCodeDispatcher dispatcher;
    final UrlCodeResult result;

    UrlCodeDispatcher$2(UrlCodeDispatcher dispatcher, UrlCodeResult result) {
        this.dispatcher = dispatcher;
        this.result = result;
    }

    @Override
    public void run() {
        // With no listener the feature is unlocked here instead, so success still unlocks
        // something.
        if (this.dispatcher.listener != null) {
            this.dispatcher.listener.onURLCodeSuccess(this.result.url, this.result.unlockFeature);
        } else {
            FeatureUnlocker.unlock(this.result.unlockFeature);
        }
    }

    @Override
    public Offer getOffer() {
        return this.result.unlockFeature;
    }
}
