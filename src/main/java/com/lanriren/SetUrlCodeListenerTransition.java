/*
 * A transition that stores the given listener in BatchUnlock.urlCodeListener without checking the
 * state, and returns the incoming state unchanged; passing null clears the listener.
 */
package com.lanriren;

import com.valnonix.redeem.OfferState;
import com.valnonix.redeem.StateTransition;

final class SetUrlCodeListenerTransition implements StateTransition {

    final UrlCodeListener listener;

    SetUrlCodeListenerTransition(UrlCodeListener l) {
        this.listener = l;
    }

    @Override
    public OfferState apply(OfferState state) {
        BatchUnlock.urlCodeListener = this.listener;
        return state;
    }
}
