package com.lanriren;

import android.app.Activity;
import android.content.IntentFilter;

import com.sdk.restore.internal.ConfigReader;
import com.sdk.restore.internal.Log2;
import com.valnonix.redeem.OfferState;
import com.valnonix.redeem.StateTransition;

/**
 * Runs on activity start. It returns READY once started, and null on every abort and when already
 * READY without a fresh start.
 */
final class OnStartTransition implements StateTransition {

    final Activity activity;

    OnStartTransition(Activity a) {
        this.activity = a;
    }

    @Override
    public OfferState apply(OfferState state) {
        // Error case: config == null
        if (Batch.config == null) {
            Log2.logAssert(false, "You must set the configuration before starting Batch. Please call setConfig on onCreate of your activity");
            return null;
        }
        // Else, we can start
        else {
            // State tracking
            boolean justStarted = Batch.activityTracker.wasFinishedRecently();
            Log2.logDebug("onStart called on state " + state + ", should start : " + justStarted);

            if (BatchUnlock.urlCodeListener != null) {
                Log2.logDebug("onStart called with url listener");
            }
            if (this.activity == null) {
                Log2.logAssert(false, "Batch.onStart called with null activity, aborting start");
                return null;
            }

            // The activity is recorded before the READY check below, so it is tracked even when
            // nothing else runs.
            Batch.activityTracker.setActivity(this.activity);
            // Get the pendingUrlCode
            if (Batch.pendingIntent != null) {
                // An intent stored by IntentListener takes precedence over the activity as the
                // source of the URL code.
                ConfigReader configReader = new ConfigReader(Batch.pendingIntent);
                Batch.pendingUrlCode = configReader.read(this.activity.getApplicationContext());
            } else {
                // Otherwise read it from the activity
                ConfigReader configReader = new ConfigReader(this.activity);
                Batch.pendingUrlCode = configReader.read(this.activity.getApplicationContext());
            }
            // Cleared so a later start does not read the same intent again.
            Batch.pendingIntent = null; // not used anymore. reset it.

            // State depends on if it's already started or not, and if we just started
            if (state == OfferState.READY && justStarted == false && Batch.pendingUrlCode == null) {
                // Already running, not a fresh start and no URL code to send.
                return null;
            }

            // Only the OFF state sets up the holders and the receiver; any other state goes
            // straight to READY.
            if (state == OfferState.OFF) {
                // This is the "first start ever" situation
                // We initialize vars

                // Context
                Batch.context = this.activity.getApplicationContext();
                // Set first, since the permission check and the holders below read Batch.context.
                Batch.initialize();

                // Check for the permissions
                if (!AndroidUtils.hasPermission("android.permission.INTERNET", Batch.context)) {
                    Log2.logAssert(false, "Batch needs android.permission.INTERNET, please update your manifest, aborting start");
                    return null;
                }
                // Check for the presence of API key
                if (Batch.config.apiKey == null) {
                    Log2.logAssert(false, "API key provided in Config is null, aborting start");
                    return null;
                }

                // Initialize all the object holders
                Batch.installationStore = new InstallationStore(Batch.context);
                Batch.deviceInfo = new DeviceInfo(Batch.context);
                Batch.accountInfo = new AccountInfo(Batch.context);
                // Hook custom id
                if (Batch.hasPendingCustomId) {
                    // A custom id set before start is applied once AccountInfo exists, and then
                    // the pending slot is cleared.
                    Batch.accountInfo.setCustomId(Batch.pendingCustomId);
                    Batch.hasPendingCustomId = false;
                    Batch.pendingCustomId = null;
                }
                // Register the receiver
                Batch.executorReceiver = new ExecutorFinishedReceiver(this);
                IntentFilter filter = new IntentFilter();
                filter.addAction("com.batch.android.executor.finished");
                // Registered on the application context; StopTransition unregisters it from that
                // same context.
                AndroidUtils.registerOwnReceiver(Batch.context, Batch.executorReceiver, filter);
            }
            return OfferState.READY;
        }
    }
}
