package com.sdk.restore;

import android.content.Context;

import com.sdk.restore.core.CallbackParameter;
import com.sdk.restore.core.CodeStatus;
import com.sdk.restore.internal.WebserviceQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

/**
 * Asks the server about the code of a link: POST /unlock/code {"bundle", "url", "conditional",
 * "parameters": {name: value}}. The answer is {"status": SUCCESS|CONDITIONAL|INVALID, "feature",
 * "unlock", "granted", "add" (features), "callbackParameters", "codeParameters", "message"}, all
 * but the status optional.
 */
final class CodeWebservice implements Runnable {

    private final Context context;
    private final String url;
    private final boolean conditional;
    private final CodeWebserviceListener listener;
    private final List<CallbackParameter> parameters;

    /**
     * @param conditional
     *            true for the second request about a CONDITIONAL code, with the parameters the
     *            server gave
     */
    CodeWebservice(Context context, String url, boolean conditional, CodeWebserviceListener listener, List<CallbackParameter> parameters) {
        this.context = context;
        this.url = url;
        this.conditional = conditional;
        this.listener = listener;
        this.parameters = parameters;
    }

    @Override
    public void run() {
        UrlCodeResult result = new UrlCodeResult(this.url);
        try {
            JSONObject request = new JSONObject();
            request.put("bundle", this.context.getPackageName());
            request.put("url", this.url);
            request.put("conditional", this.conditional);
            request.put("parameters", CallbackParameter.toJSON(this.parameters));
            JSONObject answer = WebserviceQueue.post("/unlock/code", request);
            result.status = CodeStatus.valueOf(answer.getString("status"));
            JSONObject feature = answer.optJSONObject("feature");
            if (feature != null) {
                result.unlockFeature = Feature.parse(feature);
            }
            addFeatures(answer.optJSONArray("unlock"), result.featuresToUnlock);
            addFeatures(answer.optJSONArray("granted"), result.grantedFeatures);
            addFeatures(answer.optJSONArray("add"), result.featuresToAdd);
            CallbackParameter.parse(answer.optJSONArray("callbackParameters"), result.callParams);
            CallbackParameter.parse(answer.optJSONArray("codeParameters"), result.codeParams);
            result.data = new CodeData(answer.optString("message", null));
        } catch (IOException e) {
            this.listener.onUrlCodeError(FailReason.NETWORK_ERROR, this.url);
            return;
        } catch (JSONException | IllegalArgumentException e) {
            this.listener.onUrlCodeError(FailReason.UNEXPECTED_ERROR, this.url);
            return;
        }
        this.listener.onUrlCodeResult(result);
    }

    private static void addFeatures(JSONArray json, List<Feature> features) throws JSONException {
        for (int i = 0; json != null && i < json.length(); i++) {
            features.add(Feature.parse(json.getJSONObject(i)));
        }
    }
}
