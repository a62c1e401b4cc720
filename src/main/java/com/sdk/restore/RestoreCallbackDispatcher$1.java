package com.sdk.restore;

/**
 * Task run by runIfReady that hands the restored data, not the whole result, to the listener.
 */
class RestoreCallbackDispatcher$1 implements Runnable {
    final RestoreCallbackDispatcher dispatcher;
    final RestoreResult result;

    RestoreCallbackDispatcher$1(RestoreCallbackDispatcher dispatcher, RestoreResult result) {
        this.dispatcher = dispatcher;
        this.result = result;
    }

    @Override
    public void run() {
        this.dispatcher.listener.onRestoreSucceed(this.result.data);
    }
}
