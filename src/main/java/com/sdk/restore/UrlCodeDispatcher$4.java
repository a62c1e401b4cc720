package com.sdk.restore;

import com.lanriren.UnlockError;
import com.sdk.restore.core.CodeStatus;

/**
 * Failure task for a url result that neither succeeded nor qualified as conditional.
 */
class UrlCodeDispatcher$4 implements Runnable {
    final UrlCodeDispatcher dispatcher;
    final UrlCodeResult result;

    UrlCodeDispatcher$4(UrlCodeDispatcher dispatcher, UrlCodeResult result) {
        this.dispatcher = dispatcher;
        this.result = result;
    }

    @Override
    public void run() {
        if (this.dispatcher.listener != null) {
            UnlockError error;
            // Only INVALID maps to INVALID_CODE; every other status, including CONDITIONAL without
            // parameters, becomes UNEXPECTED_ERROR.
            if (this.result.status == CodeStatus.INVALID) {
                error = UnlockError.INVALID_CODE;
            } else {
                error = UnlockError.UNEXPECTED_ERROR;
            }
            this.dispatcher.listener.onURLCodeFailed(this.result.url, error, this.result.data);
        }
    }
}
