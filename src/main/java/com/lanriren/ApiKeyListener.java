/*
 * On each state notification, appends the configured API key to the caller's shared StringBuilder;
 * while no configuration is set, the builder is left untouched.
 */
package com.lanriren;

import com.valnonix.redeem.OfferState;
import com.valnonix.redeem.StateListener;

final class ApiKeyListener implements StateListener {

    final StringBuilder builder;

    ApiKeyListener(StringBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onStateChanged(OfferState state) {
        if (Batch.config != null) {
            this.builder.append(Batch.config.apiKey);
        }
    }
}
