package com.sdk.restore;

import com.lanriren.UnlockError;

/**
 * Receiver of a URL code lookup outcome; on error url may be null.
 */
public interface UrlCodeHandler {
    void onUrlCodeResult(UrlCodeResult urlCodeResult);

    void onUrlCodeError(UnlockError error, String url);
}
