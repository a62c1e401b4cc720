/*
 * Maps the current state to the next; returning null keeps the state unchanged.
 */
package com.valnonix.redeem;

public interface StateTransition {
	public OfferState apply(OfferState state);
}
