package com.sdk.restore;

import com.sdk.restore.runtime.RuntimeManager;

/**
 * Takes the answer of a code webservice to a UrlCodeDispatcher for the given app listener (may be
 * null).
 */
final class CodeWebserviceListener implements UrlCodeHandler {

    private final UrlCodeDispatcher dispatcher;

    CodeWebserviceListener(RuntimeManager runtimeManager, URLCodeListener listener) {
        this.dispatcher = new UrlCodeDispatcher(runtimeManager, runtimeManager.getContext(), listener);
    }

    @Override
    public void onUrlCodeResult(UrlCodeResult urlCodeResult) {
        this.dispatcher.onUrlCodeResult(urlCodeResult);
    }

    @Override
    public void onUrlCodeError(FailReason error, String url) {
        this.dispatcher.onUrlCodeError(error, url);
    }
}
