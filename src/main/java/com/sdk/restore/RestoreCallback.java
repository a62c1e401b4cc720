package com.sdk.restore;

import com.lanriren.UnlockError;

/**
 * Receives the outcome of a restore webservice.
 */
public interface RestoreCallback {

    void onRestoreSuccess(RestoreResult result);

    /**
     * Receives only the reason; a failed restore carries no purchases.
     */
    void onRestoreFailure(UnlockError error);
}
