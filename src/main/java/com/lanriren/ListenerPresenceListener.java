/*
 * Reports through a shared AtomicInteger whether an offer listener is registered. On each
 * notification it writes 1 when BatchUnlock.offerListener is set and 0 when it is null.
 */
package com.lanriren;

import com.valnonix.redeem.OfferState;
import com.valnonix.redeem.StateListener;

import java.util.concurrent.atomic.AtomicInteger;

final class ListenerPresenceListener implements StateListener {

    final AtomicInteger result;

    ListenerPresenceListener(AtomicInteger result) {
        this.result = result;
    }

    @Override
    public void onStateChanged(OfferState newState) {
        this.result.set((BatchUnlock.offerListener == null) ? 0 : 1);
    }
}
