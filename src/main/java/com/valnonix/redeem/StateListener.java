/*
 * Called by OfferController with the current state while its read lock is held.
 */
package com.valnonix.redeem;

public interface StateListener {

	void onStateChanged(OfferState newState);

}
