package com.sdk.restore;

import com.sdk.restore.core.Logger;

/**
 * The outcome of a callback webservice: a failure is only logged, the parameters are not sent
 * again.
 */
final class CallbackWebserviceListener {

    /**
     * Only logs; nothing is retried and the parameters are dropped.
     */
    void onFailed(Exception e) {
        Logger.error("Callback webservice failed", e);
    }
}
