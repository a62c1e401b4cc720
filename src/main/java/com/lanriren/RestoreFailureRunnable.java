/*
 * Tells the owning restore request's listener that the restore failed with UNEXPECTED_ERROR.
 */
package com.lanriren;

class RestoreFailureRunnable implements Runnable {

    final RestoreRunnable owner;

    RestoreFailureRunnable(RestoreRunnable r) {
        this.owner = r;
    }

    @Override
    public void run() {
        this.owner.listener.onRestoreFailed(UnlockError.UNEXPECTED_ERROR);
    }
}
