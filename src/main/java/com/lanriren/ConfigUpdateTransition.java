/*
 * A state transition that installs a new Batch configuration, but only while the state is OFF.
 */
package com.lanriren;

import com.sdk.restore.internal.Log2;
import com.valnonix.redeem.OfferState;
import com.valnonix.redeem.StateTransition;

final class ConfigUpdateTransition implements StateTransition {

    final Config config;

    ConfigUpdateTransition(Config config) {
        this.config = config;
    }

    @Override
    public OfferState apply(OfferState state) {
        // Any state other than OFF is refused with an assertion log and a null result, and
        // Batch.config keeps its old value.
        if (state != OfferState.OFF) {
            Log2.logAssert(false, "You cannot update Batch Configuration before stopping it");
            return null;
        }
        Batch.config = this.config;
        return state;
    }
}
