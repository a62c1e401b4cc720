package com.lanriren;

import android.content.Context;

import com.sdk.restore.internal.Log2;
import com.sdk.restore.internal.WebserviceQueue;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Asks the server to redeem a code: POST /unlock/redeem {.., "code"}. The answer is {"offer": ..}
 * or {"error": {"reason", "message"}}.
 */
final class RedeemWebservice implements Runnable {

    private final Context context;
    private final String code;
    private final RedeemCallback callback;

    RedeemWebservice(Context context, String code, RedeemCallback callback) {
        this.context = context;
        this.code = code;
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            JSONObject request = Batch.newRequest(this.context);
            request.put("code", this.code);
            JSONObject answer = WebserviceQueue.post("/unlock/redeem", request);
            JSONObject error = answer.optJSONObject("error");
            if (error != null) {
                this.callback.onFailure(UnlockError.from(error.optString("reason")), new BatchError(error.optString("message", null)));
            } else {
                this.callback.onSuccess(Offer.parse(answer.getJSONObject("offer")));
            }
        } catch (IOException e) {
            Log2.logError("Redeem webservice failed", e);
            this.callback.onFailure(UnlockError.NETWORK_ERROR, null);
        } catch (JSONException e) {
            Log2.logError("Bad answer to the redeem webservice", e);
            this.callback.onFailure(UnlockError.UNEXPECTED_ERROR, null);
        }
    }
}
