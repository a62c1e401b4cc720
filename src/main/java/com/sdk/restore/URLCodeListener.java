package com.sdk.restore;

/**
 * The app's listener for a code that came with a link, called on the activity's UI thread.
 */
public interface URLCodeListener {

    void onURLCodeSuccess(String url, Feature feature);

    /**
     * @param data
     *            the server's details, may be null
     */
    void onURLCodeFailed(String url, FailReason error, CodeData data);
}
