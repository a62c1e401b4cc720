package com.sdk.restore;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A feature of the app that a code can add or unlock, e.g. reference "UNLIMITED".
 */
public final class Feature {

    public final String reference;
    public final String value;

    Feature(String reference, String value) {
        this.reference = reference;
        this.value = value;
    }

    /**
     * From the server's {"reference": .., "value": ..}; a missing value is "".
     */
    static Feature parse(JSONObject json) throws JSONException {
        return new Feature(json.getString("reference"), json.optString("value", ""));
    }
}
