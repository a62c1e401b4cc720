package com.sdk.restore;

import com.lanriren.Offer;
import com.sdk.restore.internal.Cache;

/**
 * Unlocks an offer by giving it to the app: the next start hands it to the app's offer listener.
 */
final class FeatureUnlocker {

    /**
     * The offer only waits in Cache and is lost if the SDK stops before the next start.
     */
    static void unlock(Offer offer) {
        Cache.addOffer(offer);
    }
}
