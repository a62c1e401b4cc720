package com.sdk.restore;

import android.content.Context;

import com.sdk.restore.core.CallbackParameter;
import com.sdk.restore.internal.WebserviceQueue;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

/**
 * Gives the server back the parameters it asked for with a code: POST /unlock/callback {"bundle",
 * "parameters": {name: value}}.
 */
final class CallbackWebservice implements Runnable {

    private final Context context;
    private final CallbackWebserviceListener listener;
    private final List<CallbackParameter> parameters;

    CallbackWebservice(Context context, CallbackWebserviceListener listener, List<CallbackParameter> parameters) {
        this.context = context;
        this.listener = listener;
        this.parameters = parameters;
    }

    @Override
    public void run() {
        // Sent once; the server's answer is ignored, and a non-200 answer arrives here as
        // IOException.
        try {
            JSONObject request = new JSONObject();
            request.put("bundle", this.context.getPackageName());
            // Parameters with the same name collapse to the last value (see
            // CallbackParameter.toJSON).
            request.put("parameters", CallbackParameter.toJSON(this.parameters));
            WebserviceQueue.post("/unlock/callback", request);
        } catch (IOException | JSONException e) {
            this.listener.onFailed(e);
        }
    }
}
