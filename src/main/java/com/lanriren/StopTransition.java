/*
 * Tears Batch down to OFF. It clears the unlock listeners, unregisters the executor receiver,
 * drops the context and the per-start holders, and resets the shared run-mode, storage,
 * webservice-queue, cache and timer state.
 */
package com.lanriren;

import com.sdk.restore.internal.Cache;
import com.sdk.restore.internal.Log2;
import com.sdk.restore.internal.RunMode;
import com.sdk.restore.internal.Storage;
import com.sdk.restore.internal.Timer2;
import com.sdk.restore.internal.WebserviceQueue;
import com.valnonix.redeem.OfferState;
import com.valnonix.redeem.StateTransition;

final class StopTransition implements StateTransition {

    @Override
    public OfferState apply(OfferState state) {
        Log2.logDebug("doStop, called with state " + state);

        BatchUnlock.clearListeners();

        // Clean everything
        Batch.context.unregisterReceiver(Batch.executorReceiver);
        // Unregistering has to happen before this line, because it is called on the context that
        // this line drops.
        Batch.context = null;
        Batch.installationStore = null;
        Batch.deviceInfo = null;
        Batch.accountInfo = null;
        Batch.executorReceiver = null;

        RunMode.reset();
        Storage.clear();
        WebserviceQueue.clear();
        Cache.clear();
        Timer2.stop();

        return OfferState.OFF;
    }
}
