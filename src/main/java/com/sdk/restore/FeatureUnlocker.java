package com.sdk.restore;

import com.lanriren.Offer;
import com.lanriren.Purchase;
import com.sdk.restore.internal.Cache;

import java.util.Collections;
import java.util.HashMap;

/**
 * Unlocks a feature by giving it to the app: it becomes an offer that the next start hands to the
 * app's offer listener.
 */
final class FeatureUnlocker {

    static void unlock(Feature feature) {
        Cache.addOffer(new Offer(Collections.singletonList(new Purchase(feature.reference, feature.value)), new HashMap<String, String>()));
    }
}
