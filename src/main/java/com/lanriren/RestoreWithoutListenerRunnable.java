/*
 * Used when a restore is requested with no offer listener registered. It logs an error, then
 * reports UNEXPECTED_ERROR to the restore listener.
 */
package com.lanriren;

import com.sdk.restore.internal.Log2;

class RestoreWithoutListenerRunnable implements Runnable {

    final RestoreRunnable owner;

    RestoreWithoutListenerRunnable(RestoreRunnable r) {
        this.owner = r;
    }

    @Override
    public void run() {
        Log2.logError("Batch.Unlock.restore called without UnlockListener set. You must set an UnlockListener to use restore");
        this.owner.listener.onRestoreFailed(UnlockError.UNEXPECTED_ERROR);
    }
}
