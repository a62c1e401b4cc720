/*
 * Reports the owning redeem request's code to its listener as an UNEXPECTED_ERROR failure, with no
 * server error details.
 */
package com.lanriren;

class RedeemFailureRunnable implements Runnable {

    final RedeemRunnable owner;

    RedeemFailureRunnable(RedeemRunnable r) {
        this.owner = r;
    }

    @Override
    public void run() {
        this.owner.listener.onRedeemCodeFailed(this.owner.code, UnlockError.UNEXPECTED_ERROR, null);
    }
}
