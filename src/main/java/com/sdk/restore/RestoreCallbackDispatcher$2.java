package com.sdk.restore;

import com.lanriren.UnlockError;

/**
 * Task run by runIfReady that passes the failure reason to the listener unchanged.
 */
class RestoreCallbackDispatcher$2 implements Runnable {
    final RestoreCallbackDispatcher dispatcher;
    final UnlockError error;

    RestoreCallbackDispatcher$2(RestoreCallbackDispatcher dispatcher, UnlockError error) {
        this.dispatcher = dispatcher;
        this.error = error;
    }

    @Override
    public void run() {
        this.dispatcher.listener.onRestoreFailed(this.error);
    }
}
