package com.valnonix.sdk.util;

/**
 * Thrown by a task that OfferController runs when the state it needs is missing (no offer
 * listener to hand an automatic offer to); OfferController catches it and keeps the offer.
 */
public class IllegalStateError extends RuntimeException {
}
