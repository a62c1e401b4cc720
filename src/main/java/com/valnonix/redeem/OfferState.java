/*
 * Controller states; runWhenReady and runOnUiThread only run work in READY.
 */
package com.valnonix.redeem;

public enum OfferState {
	OFF,
	READY,
	FINISHING
}
