package com.sdk.restore;

import android.content.Context;

import com.lanriren.BatchError;
import com.lanriren.Offer;
import com.lanriren.UnlockError;
import com.sdk.restore.core.CallbackParameter;
import com.sdk.restore.core.CodeStatus;
import com.sdk.restore.internal.WebserviceQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.List;

/**
 * Asks the server again about a link's code that it answered CONDITIONAL: POST /unlock/code
 * {"bundle", "url", "conditional", "parameters": {name: value}}. The server answers about a code
 * (here, and in the start webservice's "urlCode") with {"status": SUCCESS|CONDITIONAL|INVALID,
 * "offer", "unlock", "granted", "add" (offers), "callbackParameters", "codeParameters", "message"},
 * all but the status optional.
 */
public final class CodeWebservice implements Runnable {

    private final Context context;
    private final String url;
    private final boolean conditional;
    private final UrlCodeHandler handler;
    private final List<CallbackParameter> parameters;

    CodeWebservice(Context context, String url, boolean conditional, UrlCodeHandler handler, List<CallbackParameter> parameters) {
        this.context = context;
        this.url = url;
        this.conditional = conditional;
        this.handler = handler;
        this.parameters = parameters;
    }

    @Override
    public void run() {
        try {
            JSONObject request = new JSONObject();
            request.put("bundle", this.context.getPackageName());
            request.put("url", this.url);
            request.put("conditional", this.conditional);
            request.put("parameters", CallbackParameter.toJSON(this.parameters));
            // A non-200 answer is an IOException and so NETWORK_ERROR; an unreadable body is
            // UNEXPECTED_ERROR.
            onAnswer(this.url, WebserviceQueue.post("/unlock/code", request), this.handler);
        } catch (IOException e) {
            this.handler.onUrlCodeError(UnlockError.NETWORK_ERROR, this.url);
        } catch (JSONException e) {
            this.handler.onUrlCodeError(UnlockError.UNEXPECTED_ERROR, this.url);
        }
    }

    /**
     * Gives the server's answer about the code to the handler.
     */
    public static void onAnswer(String url, JSONObject answer, UrlCodeHandler handler) {
        UrlCodeResult result = new UrlCodeResult(url);
        try {
            // getString throws on a missing status and valueOf throws IllegalArgumentException on
            // an unknown one. In both cases the handler gets UNEXPECTED_ERROR and never a partial
            // result.
            result.status = CodeStatus.valueOf(answer.getString("status"));
            JSONObject offer = answer.optJSONObject("offer");
            if (offer != null) {
                result.unlockFeature = Offer.parse(offer);
            }
            addOffers(answer.optJSONArray("unlock"), result.featuresToUnlock);
            addOffers(answer.optJSONArray("granted"), result.grantedFeatures);
            addOffers(answer.optJSONArray("add"), result.featuresToAdd);
            CallbackParameter.parse(answer.optJSONArray("callbackParameters"), result.callParams);
            CallbackParameter.parse(answer.optJSONArray("codeParameters"), result.codeParams);
            // A missing message gives BatchError a null, not an empty string.
            result.data = new BatchError(answer.optString("message", null));
        } catch (JSONException | IllegalArgumentException e) {
            handler.onUrlCodeError(UnlockError.UNEXPECTED_ERROR, url);
            return;
        }
        // Outside the try, so an exception thrown by the handler is not turned into a second,
        // error callback.
        handler.onUrlCodeResult(result);
    }

    /**
     * A null array adds nothing. The first bad entry throws and leaves earlier offers in a result
     * that is then dropped.
     */
    private static void addOffers(JSONArray json, List<Offer> offers) throws JSONException {
        for (int i = 0; json != null && i < json.length(); i++) {
            offers.add(Offer.parse(json.getJSONObject(i)));
        }
    }
}
