/*
 * Receives offers that OfferController hands over through deliverOffer.
 */
package com.valnonix.redeem;

import com.lanriren.Offer;

public interface OfferListener {
	public void onOffer(Offer offer);
}
