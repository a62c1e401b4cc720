package com.lanriren;

import java.util.List;

/**
 * Restores attempted without an offer listener, or that fail to queue, end in onRestoreFailed with
 * UNEXPECTED_ERROR.
 */
public interface RestoreListener {

    /**
     * Called when the restore is finished sucessfully
     * 
     * @param purchases
     *            The restored purchases
     */
    public void onRestoreSucceed(List<Purchase> purchases);

    /**
     * Called when the restore failed
     * 
     * @param errorCode
     *            The error code associated to the error
     */
    public void onRestoreFailed(UnlockError errorCode);
}
