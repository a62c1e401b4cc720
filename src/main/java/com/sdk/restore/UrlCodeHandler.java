package com.sdk.restore;

/**
 * Receiver of a URL code lookup outcome; on error url may be null.
 */
interface UrlCodeHandler {
    void onUrlCodeResult(UrlCodeResult urlCodeResult);

    void onUrlCodeError(FailReason error, String url);
}
