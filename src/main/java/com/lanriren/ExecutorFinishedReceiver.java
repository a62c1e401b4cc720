/*
 * A broadcast receiver that calls Batch.onExecutorFinished when it receives the executor-finished
 * action and ignores intents with any other action.
 */
package com.lanriren;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ExecutorFinishedReceiver extends BroadcastReceiver {

    final OnStartTransition owner;

    ExecutorFinishedReceiver(OnStartTransition t) {
        this.owner = t;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Comparing from the constant's side means an intent with a null action simply fails the
        // match instead of throwing.
        if ("com.batch.android.executor.finished".equals(intent.getAction())) {
            Batch.onExecutorFinished();
        }
    }

}
