package com.sdk.restore;

import com.sdk.restore.core.Logger;
import com.sdk.restore.core.WebserviceExecutor;

/**
 * Async task that submits the callback webservice with the result's call parameters.
 */
class UrlCodeDispatcher$1 implements Runnable {
    final UrlCodeDispatcher dispatcher;
    final UrlCodeResult result;

    UrlCodeDispatcher$1(UrlCodeDispatcher dispatcher, UrlCodeResult result) {
        this.dispatcher = dispatcher;
        this.result = result;
    }

    @Override
    public void run() {
        try {
            WebserviceExecutor.getInstance(this.dispatcher.context).submit(new CallbackWebservice(this.dispatcher.context, new CallbackWebserviceListener(), this.result.callParams));
        } catch (Exception e) {
            // Building or submitting failures are logged and swallowed, so the other handling of
            // the result still goes ahead.
            Logger.error("Error while building callback ws", e);
        }
    }
}
