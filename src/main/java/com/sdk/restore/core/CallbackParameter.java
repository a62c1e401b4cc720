package com.sdk.restore.core;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * A name and value that the server asks to get back with a later request.
 */
public final class CallbackParameter {

    public final String name;
    public final String value;

    public CallbackParameter(String name, String value) {
        this.name = name;
        this.value = value;
    }

    /**
     * Adds the parameters of the server's [{"name": .., "value": ..}] (may be null) to the list.
     */
    public static void parse(JSONArray json, List<CallbackParameter> parameters) throws JSONException {
        // A null array adds nothing. An entry without "name" or "value" throws and stops the loop,
        // with earlier entries already added.
        for (int i = 0; json != null && i < json.length(); i++) {
            JSONObject parameter = json.getJSONObject(i);
            parameters.add(new CallbackParameter(parameter.getString("name"), parameter.getString("value")));
        }
    }

    /**
     * The parameters as the server takes them back: {name: value}.
     */
    public static JSONObject toJSON(List<CallbackParameter> parameters) throws JSONException {
        // A repeated name keeps only the last value, e.g. [a=1, a=2] sends {"a": "2"}. A null
        // value leaves the name out.
        JSONObject json = new JSONObject();
        for (CallbackParameter parameter : parameters) {
            json.put(parameter.name, parameter.value);
        }
        return json;
    }
}
