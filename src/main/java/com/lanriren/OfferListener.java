package com.lanriren;

/**
 * Receives the offers that Batch hands over for automatic redemption.
 */
public interface OfferListener {

    /**
     * Called when Batch gives your app an offer to redeem automatically
     * 
     * @param offer
     *            The offer to redeem
     */
    public void onRedeemAutomaticOffer(Offer offer);

}
