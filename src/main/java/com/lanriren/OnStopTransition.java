/*
 * Handles an activity stop. When forced, or when the tracked activity is finishing, it drops both
 * unlock listeners, forgets the activity and moves to FINISHING; otherwise it records the stop
 * time and returns null.
 */
package com.lanriren;

import com.sdk.restore.internal.Log2;
import com.valnonix.redeem.OfferState;
import com.valnonix.redeem.StateTransition;

final class OnStopTransition implements StateTransition {

    final boolean force;

    OnStopTransition(boolean f) {
        this.force = f;
    }

    @Override
    public OfferState apply(OfferState state) {
        Log2.logDebug("onStop called with state " + state);

        // Unless force is true, getActivity() must not be null, because it is dereferenced only
        // when force does not short-circuit the check.
        if (this.force || Batch.activityTracker.getActivity().isFinishing()) {
            // We want to dispose the Batch instance
            BatchUnlock.offerListener = null;
            BatchUnlock.urlCodeListener = null;
            Batch.activityTracker.setActivity(null);
            return OfferState.FINISHING;
        } else {
            // Not finishing
            Log2.logDebug("onStop called but activity is not finishing... saving date");
            Batch.activityTracker.markFinishTime();
        }
        return null;
    }

}
