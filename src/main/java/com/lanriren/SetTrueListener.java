/*
 * Sets the shared AtomicBoolean to true whenever notified, regardless of state, so a caller can
 * tell that the notification ran.
 */
package com.lanriren;

import com.valnonix.redeem.OfferState;
import com.valnonix.redeem.StateListener;

import java.util.concurrent.atomic.AtomicBoolean;

final class SetTrueListener implements StateListener {

    final AtomicBoolean flag;

    SetTrueListener(AtomicBoolean b) {
        this.flag = b;
    }

    @Override
    public void onStateChanged(OfferState state) {
        flag.set(true);
    }
}
