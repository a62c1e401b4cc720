package com.sdk.restore;

import com.lanriren.UnlockError;

/**
 * Reports a lookup error for a known url.
 */
class UrlCodeDispatcher$5 implements Runnable {
    final UrlCodeDispatcher dispatcher;
    final String url;
    final UnlockError error;

    UrlCodeDispatcher$5(UrlCodeDispatcher dispatcher, String url, UnlockError error) {
        this.dispatcher = dispatcher;
        this.url = url;
        this.error = error;
    }

    @Override
    public void run() {
        if (this.dispatcher.listener != null) {
            // No code data exists on this path, so null is passed.
            this.dispatcher.listener.onURLCodeFailed(this.url, this.error, null);
        }
    }
}
