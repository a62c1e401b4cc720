package com.lanriren;

import android.content.Context;

import com.sdk.restore.internal.Log2;
import com.sdk.restore.internal.WebserviceQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Tells the server of a start: POST /unlock/start {.., "urlCode", "customId"} (both may be
 * missing). The answer is {"dev": .., "offers": [..], "urlCode": {"offer": ..} or {"error": ..}},
 * the last only when a URL code was sent.
 */
final class StartWebservice implements Runnable {

    private final Context context;
    private final WebserviceCallback callback;
    private final String urlCode;
    private final String customId;

    StartWebservice(Context context, WebserviceCallback callback, String urlCode, String customId) {
        this.context = context;
        this.callback = callback;
        this.urlCode = urlCode;
        this.customId = customId;
    }

    @Override
    public void run() {
        try {
            JSONObject request = Batch.newRequest(this.context);
            request.put("urlCode", this.urlCode);
            request.put("customId", this.customId);
            JSONObject answer = WebserviceQueue.post("/unlock/start", request);
            List<Offer> offers = new ArrayList<>();
            JSONArray list = answer.optJSONArray("offers");
            for (int i = 0; list != null && i < list.length(); i++) {
                offers.add(Offer.parse(list.getJSONObject(i)));
            }
            this.callback.onStarted(answer.optBoolean("dev"), offers);
            if (this.urlCode == null) {
                return;
            }
            JSONObject urlCodeAnswer = answer.getJSONObject("urlCode");
            JSONObject error = urlCodeAnswer.optJSONObject("error");
            if (error != null) {
                this.callback.onUrlCodeFailed(this.urlCode, UnlockError.from(error.optString("reason")), new BatchError(error.optString("message", null)));
            } else {
                this.callback.onUrlCodeSuccess(this.urlCode, Offer.parse(urlCodeAnswer.getJSONObject("offer")));
            }
        } catch (IOException e) {
            Log2.logError("Start webservice failed", e);
            if (this.urlCode != null) {
                this.callback.onUrlCodeFailed(this.urlCode, UnlockError.NETWORK_ERROR, null);
            }
        } catch (JSONException e) {
            Log2.logError("Bad answer to the start webservice", e);
            if (this.urlCode != null) {
                this.callback.onUrlCodeFailed(this.urlCode, UnlockError.UNEXPECTED_ERROR, null);
            }
        }
    }
}
