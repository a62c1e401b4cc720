package com.sdk.restore.runtime;

import com.lanriren.Offer;
import com.lanriren.Purchase;
import com.sdk.restore.internal.Storage;
import com.sdk.restore.internal.Timer2;
import com.valnonix.redeem.OfferController;
import com.valnonix.redeem.OfferListener;

/**
 * The SDK's state (Batch.activityTracker) as the code and restore dispatchers use it: their work
 * runs on the activity's UI thread while the SDK is READY, or in the background. The features of
 * an offer that a code adds are kept in Storage under "feature.REFERENCE".
 */
public final class RuntimeManager extends OfferController {

    public RuntimeManager(OfferListener listener) {
        super(listener);
    }

    /**
     * @return false when the SDK is not READY and r will not run
     */
    public boolean runIfReady(Runnable r) {
        return runOnUiThread(r);
    }

    public void runAsync(Runnable r) {
        // Runs on Timer2's single thread, after any job queued before it.
        Timer2.run(r);
    }

    public void addFeature(Offer offer) {
        // One key per purchase; a key already stored is overwritten, in the background.
        for (Purchase purchase : offer.c()) {
            // The activity only serves as a context, which Storage.get uses only when it makes the
            // instance.
            Storage.get(getActivity()).put("feature." + purchase.b(), purchase.a(), false);
        }
    }
}
