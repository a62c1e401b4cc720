package com.lanriren;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sdk.restore.internal.Cache;
import com.sdk.restore.internal.Log2;
import com.sdk.restore.internal.WebserviceQueue;
import com.sdk.restore.runtime.RuntimeManager;
import com.valnonix.redeem.OfferState;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK's entry: the app sets the configuration once, then calls onStart and onStop from its
 * activity, and onNewIntent from its onNewIntent. A start makes it READY and sends the start
 * webservice with the URL code of the activity's intent or of the new intent; a stop of a finishing
 * activity stops it once its webservices are done. Redeem and restore are in BatchUnlock.
 */
public final class Batch {

    static final RuntimeManager activityTracker = new RuntimeManager(new OfferDispatcher());

    static Config config;
    static Context context;
    static Intent pendingIntent;
    static String pendingUrlCode;
    static boolean hasPendingCustomId = false;
    static String pendingCustomId;
    static InstallationStore installationStore;
    static DeviceInfo deviceInfo;
    static AccountInfo accountInfo;
    static ExecutorFinishedReceiver executorReceiver;

    public static void setConfig(Config config) {
        activityTracker.transition(new ConfigUpdateTransition(config));
    }

    /**
     * Also hands over the offers that were kept because they could not be handed over before.
     */
    public static void onStart(Activity activity) {
        if (activityTracker.transition(new OnStartTransition(activity))) {
            activityTracker.notifyIfState(OfferState.READY, new StartWebserviceListener());
            for (Offer offer : Cache.takeOffers()) {
                activityTracker.runOnUiThread(new RedeemAutomaticOfferRunnable(offer));
            }
        }
    }

    /**
     * The next start reads the URL code from this intent.
     */
    public static void onNewIntent(Intent intent) {
        activityTracker.notifyState(new IntentListener(intent));
    }

    public static void onStop() {
        if (activityTracker.transitionFrom(OfferState.READY, new OnStopTransition(false)) && WebserviceQueue.get(context).isIdle()) {
            onExecutorFinished();
        }
    }

    static void initialize() {
        Log2.debug = config.debug;
    }

    /**
     * The webservices are done: a finishing SDK stops.
     */
    static void onExecutorFinished() {
        activityTracker.transitionFrom(OfferState.FINISHING, new StopTransition());
    }

    /**
     * The fields that every request to the server carries.
     */
    static JSONObject newRequest(Context context) throws JSONException {
        JSONObject request = new JSONObject();
        request.put("apiKey", config.apiKey);
        request.put("sandbox", config.sandbox);
        request.put("bundle", context.getPackageName());
        request.put("installId", installationStore.getInstallationId());
        request.put("device", deviceInfo.toJSON());
        return request;
    }
}
