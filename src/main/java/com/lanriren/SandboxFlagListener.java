/*
 * When notified, copies the configured sandbox flag into a shared AtomicBoolean. If no
 * configuration is set yet, the flag is left as it was.
 */
package com.lanriren;

import com.valnonix.redeem.OfferState;
import com.valnonix.redeem.StateListener;

import java.util.concurrent.atomic.AtomicBoolean;

final class SandboxFlagListener implements StateListener {

    final AtomicBoolean flag;

    SandboxFlagListener(AtomicBoolean b) {
        this.flag = b;
    }

    @Override
    public void onStateChanged(OfferState state) {
        if (Batch.config != null) {
            flag.set(Batch.config.sandbox);
        }
    }
}
