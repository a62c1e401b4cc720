package com.lanriren;

/**
 * Failures that happen before a request is queued arrive as UNEXPECTED_ERROR with a null
 * serverError.
 */
public interface RedeemListener {

    /**
     * Called when a code has been redeemed successfully
     * 
     * @param code
     *            A String containing the code you just tried
     * @param offer
     *            The offer that corresponds to the code
     */
    public void onRedeemCodeSuccess(String code, Offer offer);

    /**
     * Called when redeeming a code has failed
     * 
     * @param code
     *            The code that the user tried to redeem
     * @param errorCode
     *            The reason of the failure
     * @param serverError
     *            Error details, may be null
     */
    public void onRedeemCodeFailed(String code, UnlockError errorCode, BatchError serverError);
}
