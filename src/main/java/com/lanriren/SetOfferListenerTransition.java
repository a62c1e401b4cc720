/*
 * A transition that installs the given listener as BatchUnlock.offerListener without checking the
 * state, and returns the incoming state unchanged.
 */
package com.lanriren;

import com.valnonix.redeem.OfferState;
import com.valnonix.redeem.StateTransition;

final class SetOfferListenerTransition implements StateTransition {

    final OfferListener listener;

    SetOfferListenerTransition(OfferListener l) {
        this.listener = l;
    }

    @Override
    public OfferState apply(OfferState state) {
        BatchUnlock.offerListener = this.listener;
        return state;
    }
}
