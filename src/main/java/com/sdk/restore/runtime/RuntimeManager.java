package com.sdk.restore.runtime;

import android.content.Context;

import com.sdk.restore.Feature;
import com.sdk.restore.internal.Storage;
import com.sdk.restore.internal.Timer2;
import com.valnonix.redeem.OfferController;

/**
 * Where the code and restore dispatchers run their work: on the activity's UI thread while the SDK
 * is READY (the offer controller's state), or in the background. Features that a code adds are
 * kept in Storage under "feature.REFERENCE".
 */
public final class RuntimeManager {

    private final Context context;
    private final OfferController tracker;

    public RuntimeManager(Context context, OfferController tracker) {
        this.context = context.getApplicationContext();
        this.tracker = tracker;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * @return false when the SDK is not READY and r will not run
     */
    public boolean runIfReady(Runnable r) {
        return this.tracker.runOnUiThread(r);
    }

    public void runAsync(Runnable r) {
        Timer2.run(r);
    }

    public void addFeature(Feature feature) {
        Storage.get(this.context).put("feature." + feature.reference, feature.value, false);
    }
}
