package com.sdk.restore;

/**
 * Receives the outcome of a restore.
 */
interface RestoreCallback {

    void onRestoreSuccess(RestoreResult result);

    void onRestoreFailure(FailReason error);
}
