package com.lanriren;

import android.content.Context;

import com.sdk.restore.CodeWebservice;
import com.sdk.restore.UrlCodeHandler;
import com.sdk.restore.internal.Log2;
import com.sdk.restore.internal.RunMode;
import com.sdk.restore.internal.WebserviceQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Tells the server of a start: POST /unlock/start {.., "urlCode", "customId"} (both may be
 * missing). The answer is {"dev": .., "offers": [..], "urlCode": ..}, the last only when a URL code
 * was sent, in the form of the code webservice's answer (CodeWebservice). The run mode is kept, the
 * offers go to the app's offer listener and the URL code's answer to the handler.
 */
final class StartWebservice implements Runnable {

    private final Context context;
    private final UrlCodeHandler handler;
    private final String urlCode;
    private final String customId;

    StartWebservice(Context context, UrlCodeHandler handler, String urlCode, String customId) {
        this.context = context;
        this.handler = handler;
        this.urlCode = urlCode;
        this.customId = customId;
    }

    @Override
    public void run() {
        try {
            JSONObject request = Batch.newRequest(this.context);
            // A null urlCode or customId removes its key, since JSONObject.put with null removes
            // rather than stores, so the server sees the field as missing.
            request.put("urlCode", this.urlCode);
            request.put("customId", this.customId);
            JSONObject answer = WebserviceQueue.post("/unlock/start", request);
            // A missing "dev" reads as false, so such an answer stores production mode.
            RunMode.get(this.context).setDevMode(answer.optBoolean("dev"));
            JSONArray list = answer.optJSONArray("offers");
            for (int i = 0; list != null && i < list.length(); i++) {
                // A bad offer stops the loop with JSONException; offers before it are already
                // queued for the UI thread.
                Batch.activityTracker.runOnUiThread(new RedeemAutomaticOfferRunnable(Offer.parse(list.getJSONObject(i))));
            }
            if (this.urlCode != null) {
                // getJSONObject throws when a code was sent but the answer has no "urlCode", and
                // the handler then gets UNEXPECTED_ERROR.
                CodeWebservice.onAnswer(this.urlCode, answer.getJSONObject("urlCode"), this.handler);
            }
        } catch (IOException e) {
            Log2.logError("Start webservice failed", e);
            if (this.urlCode != null) {
                this.handler.onUrlCodeError(UnlockError.NETWORK_ERROR, this.urlCode);
            }
        } catch (JSONException e) {
            Log2.logError("Bad answer to the start webservice", e);
            if (this.urlCode != null) {
                this.handler.onUrlCodeError(UnlockError.UNEXPECTED_ERROR, this.urlCode);
            }
        }
    }
}
