/*
 * Runs on the UI thread when a redeem is attempted without an offer listener. It logs the error
 * and fails the code with UNEXPECTED_ERROR.
 */
package com.lanriren;

import com.sdk.restore.internal.Log2;

class RedeemWithoutListenerRunnable implements Runnable {

    final RedeemRunnable owner;

    RedeemWithoutListenerRunnable(RedeemRunnable r) {
        this.owner = r;
    }

    @Override
    public void run() {
        Log2.logError("Batch.Unlock.redeemCode called without UnlockListener set. You must set an UnlockListener to redeem code");
        this.owner.listener.onRedeemCodeFailed(this.owner.code, UnlockError.UNEXPECTED_ERROR, null);
    }
}
