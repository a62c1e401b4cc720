/*
 * Stores the held intent as Batch.pendingIntent whatever the state, so the next start reads its
 * URL code from this intent instead of the activity.
 */
package com.lanriren;

import android.content.Intent;

import com.valnonix.redeem.OfferState;
import com.valnonix.redeem.StateListener;

final class IntentListener implements StateListener {

    final Intent intent;

    IntentListener(Intent i) {
        this.intent = i;
    }

    @Override
    public void onStateChanged(OfferState state) {
        Batch.pendingIntent = this.intent;
    }
}
