package com.sdk.restore;

import com.sdk.restore.core.Logger;
import com.sdk.restore.core.WebserviceExecutor;

/**
 * Async task that issues a follow-up code request for a CONDITIONAL result with its code
 * parameters.
 */
class UrlCodeDispatcher$3 implements Runnable {
    final UrlCodeDispatcher dispatcher;
    final UrlCodeResult result;

    UrlCodeDispatcher$3(UrlCodeDispatcher dispatcher, UrlCodeResult result) {
        this.dispatcher = dispatcher;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            // The new listener reuses the same runtime manager and possibly null listener, so the
            // follow-up reports to the same receiver.
            WebserviceExecutor.getInstance(this.dispatcher.context).submit(new CodeWebservice(this.dispatcher.context, this.result.url, true, new CodeWebserviceListener(this.dispatcher.runtimeManager, this.dispatcher.listener), this.result.codeParams));
        } catch (Exception e) {
            Logger.error("Error while building code callback ws", e);
        }
    }
}
