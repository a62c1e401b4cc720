package com.sdk.restore;

import com.lanriren.RestoreListener;
import com.lanriren.UnlockError;
import com.sdk.restore.core.Logger;
import com.sdk.restore.runtime.RuntimeManager;

/**
 * Forwards restore outcomes to a listener, but only through runtimeManager.runIfReady, so the
 * listener is never called directly from here.
 */
public class RestoreCallbackDispatcher implements RestoreCallback {

    private RuntimeManager runtimeManager;
    RestoreListener listener;

    public RestoreCallbackDispatcher(RuntimeManager runtimeManager, RestoreListener listener) {
        if (runtimeManager == null) {
            throw new NullPointerException("runtimeManager==null");
        } else if (listener == null) {
            throw new NullPointerException("listener==null");
        }
        this.runtimeManager = runtimeManager;
        this.listener = listener;
    }

    @Override
    public void onRestoreSuccess(RestoreResult result) {
        // A false return means the success task was not run; only this path logs the lost
        // callback.
        if (!runtimeManager.runIfReady(new RestoreCallbackDispatcher$1(this, result))) {
            Logger.log(false, "Unable to call restore listener due to Orbitly stop, restore has fail");
        }
    }

    @Override
    public void onRestoreFailure(UnlockError error) {
        // The runIfReady result is ignored, so a failure dropped while not ready goes unlogged.
        runtimeManager.runIfReady(new RestoreCallbackDispatcher$2(this, error));
    }
}
