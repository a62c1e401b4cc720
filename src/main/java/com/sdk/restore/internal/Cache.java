package com.sdk.restore.internal;

import com.lanriren.Offer;

import java.util.ArrayList;
import java.util.List;

/**
 * Offers that could not be handed to the app yet (no offer listener, or the SDK was not ready);
 * the next start hands them over. They are lost when the SDK stops.
 */
public final class Cache {

    private static final List<Offer> offers = new ArrayList<>();

    /**
     * Duplicates are kept; an offer added twice is handed over twice.
     */
    public static synchronized void addOffer(Offer offer) {
        offers.add(offer);
    }

    /**
     * @return the kept offers, which are no longer kept
     */
    public static synchronized List<Offer> takeOffers() {
        // Copy and clear under one lock, so an offer added meanwhile is neither lost nor handed
        // out twice.
        List<Offer> result = new ArrayList<>(offers);
        offers.clear();
        return result;
    }

    public static synchronized void clear() {
        offers.clear();
    }
}
