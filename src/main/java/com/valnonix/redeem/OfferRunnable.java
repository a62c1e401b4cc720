/*
 * Runnable carrying an offer that OfferController hands over when it cannot run.
 */
package com.valnonix.redeem;

import com.lanriren.Offer;

public interface OfferRunnable extends Runnable {
	public Offer getOffer();
}
