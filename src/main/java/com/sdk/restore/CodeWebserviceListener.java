package com.sdk.restore;

import com.lanriren.UnlockError;
import com.lanriren.UrlCodeListener;
import com.sdk.restore.runtime.RuntimeManager;

/**
 * Takes the answer of a code webservice to a UrlCodeDispatcher for the given app listener (may be
 * null), with the started activity as its context.
 */
final class CodeWebserviceListener implements UrlCodeHandler {

    private final UrlCodeDispatcher dispatcher;

    CodeWebserviceListener(RuntimeManager runtimeManager, UrlCodeListener listener) {
        // The activity is read once, here, and the dispatcher keeps it even if another activity is
        // shown before the answer arrives.
        this.dispatcher = new UrlCodeDispatcher(runtimeManager, runtimeManager.getActivity(), listener);
    }

    @Override
    public void onUrlCodeResult(UrlCodeResult urlCodeResult) {
        // Called on whatever thread ran the webservice.
        this.dispatcher.onUrlCodeResult(urlCodeResult);
    }

    @Override
    public void onUrlCodeError(UnlockError error, String url) {
        this.dispatcher.onUrlCodeError(error, url);
    }
}
