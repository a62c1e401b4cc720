package com.sdk.restore;

import com.lanriren.BatchError;
import com.lanriren.Offer;
import com.sdk.restore.core.CallbackParameter;
import com.sdk.restore.core.CodeStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Outcome of one URL code lookup. Lists start empty and never null, so callers test isEmpty rather
 * than null.
 */
final class UrlCodeResult {
    protected CodeStatus status;
    protected Offer unlockFeature;
    protected BatchError data;
    protected String url;
    protected List<Offer> featuresToUnlock = new ArrayList<>();
    protected List<Offer> grantedFeatures = new ArrayList<>();
    protected List<Offer> featuresToAdd = new ArrayList<>();
    protected List<CallbackParameter> callParams = new ArrayList<>();
    protected List<CallbackParameter> codeParams = new ArrayList<>();

    /**
     * url may be null; hasUrl then reports false and no listener callback is sent.
     */
    protected UrlCodeResult(String url) {
        this.url = url;
    }

    public boolean hasCallParams() {
        return !this.callParams.isEmpty();
    }

    public boolean hasUrl() {
        return this.url != null;
    }

    public boolean hasCodeParams() {
        return !this.codeParams.isEmpty();
    }
}
