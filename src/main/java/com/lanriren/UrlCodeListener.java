package com.lanriren;

/**
 * onURLWithCodeFound is posted through the activity tracker when a start finds a URL code; the
 * listener is also handed to UrlCodeDispatcher.
 */
public interface UrlCodeListener {

    /**
     * Called when Batch receives a URL Code
     * 
     * @param code
     *            The code found in the URL
     */
    public void onURLWithCodeFound(String code);

    /**
     * Called when the code has been sucessfully verified
     * 
     * @param code
     *            A String containing the code you just tried
     * @param offer
     *            The offer that corresponds to the code
     */
    public void onURLCodeSuccess(String code, Offer offer);

    /**
     * Called when verifying the code has failed
     * 
     * @param code
     *            The code that the user tried to redeem
     * @param errorCode
     *            The reason of the failure
     * @param serverError
     *            Error details, may be null
     */
    public void onURLCodeFailed(String code, UnlockError errorCode, BatchError serverError);
}
