/*
 * Writes into a shared AtomicBoolean whether the run mode for Batch.context is dev mode. When no
 * configuration is set, or the lookup throws, the flag keeps whatever value the caller gave it.
 */
package com.lanriren;

import com.sdk.restore.internal.Log2;
import com.sdk.restore.internal.RunMode;
import com.valnonix.redeem.OfferState;
import com.valnonix.redeem.StateListener;

import java.util.concurrent.atomic.AtomicBoolean;

final class RunModeListener implements StateListener {

    final AtomicBoolean result;

    RunModeListener(AtomicBoolean result) {
        this.result = result;
    }

    @Override
    public void onStateChanged(OfferState state) {
        if (Batch.config == null) {
            Log2.logAssert(false, "You must call Batch.setConfig before asking isRunningInDevMode, returning default value : false");
        } else {
            try {
                // Any exception from the lookup is caught and logged twice, once as an assertion
                // and once as an error with its stack, so it never reaches the caller.
                this.result.set(RunMode.get(Batch.context).isDevMode());
            } catch (Exception e) {
                Log2.logAssert(false, "An internal Batch error occured while retreiving run mode, returning default value : false");
                Log2.logError("Error while retreiving dev mode", e);
            }
        }
    }
}
