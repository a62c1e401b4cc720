package com.sdk.restore;

import android.content.Context;
import com.lanriren.Offer;
import com.lanriren.UnlockError;
import com.lanriren.UrlCodeListener;
import com.sdk.restore.core.CodeStatus;
import com.sdk.restore.core.Logger;
import com.sdk.restore.runtime.RuntimeManager;

/**
 * Applies a URL code result: features first, then callbacks, then listener notification. The
 * listener may be null.
 */
public final class UrlCodeDispatcher implements UrlCodeHandler {
    Context context;
    UrlCodeListener listener;
    RuntimeManager runtimeManager;

    /**
     * listener is not null-checked; every task that uses it tests for null.
     */
    public UrlCodeDispatcher(RuntimeManager runtimeManager, Context context, UrlCodeListener listener) {
        if (runtimeManager == null) {
            throw new NullPointerException("runtimeManager==null");
        } else if (context == null) {
            throw new NullPointerException("context==null");
        }
        this.runtimeManager = runtimeManager;
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onUrlCodeResult(UrlCodeResult urlCodeResult) {
        // Features are added before any unlock below, so unlocks can act on newly added features.
        if (!urlCodeResult.featuresToAdd.isEmpty()) {
            for (Offer feature : urlCodeResult.featuresToAdd) {
                this.runtimeManager.addFeature(feature);
            }
        }
        if (!urlCodeResult.grantedFeatures.isEmpty()) {
            for (Offer feature : urlCodeResult.grantedFeatures) {
                FeatureUnlocker.unlock(feature);
            }
        }
        // Callback parameters are sent off the caller thread, independently of the status handling
        // below.
        if (urlCodeResult.hasCallParams()) {
            this.runtimeManager.runAsync(new UrlCodeDispatcher$1(this, urlCodeResult));
        }
        for (Offer feature : urlCodeResult.featuresToUnlock) {
            FeatureUnlocker.unlock(feature);
        }
        // Without a url no listener callback or follow-up request is made, though features were
        // still applied.
        if (urlCodeResult.hasUrl()) {
            if (urlCodeResult.status == CodeStatus.SUCCESS) {
                if (!this.runtimeManager.runIfReady(new UrlCodeDispatcher$2(this, urlCodeResult))) {
                    Logger.warn("urlSchemeCodeUnlockFeature send fail");
                }
            } else if (urlCodeResult.status == CodeStatus.CONDITIONAL && urlCodeResult.hasCodeParams()) {
                this.runtimeManager.runAsync(new UrlCodeDispatcher$3(this, urlCodeResult));
            } else {
                this.runtimeManager.runIfReady(new UrlCodeDispatcher$4(this, urlCodeResult));
            }
        }
    }

    @Override
    public void onUrlCodeError(UnlockError error, String url) {
        // Errors with no url are dropped silently.
        if (url != null) {
            this.runtimeManager.runIfReady(new UrlCodeDispatcher$5(this, url, error));
        }
    }
}
