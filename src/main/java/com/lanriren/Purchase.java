package com.lanriren;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One feature that an offer or a restore gives the app, e.g. reference "UNLIMITED". The app reads
 * it through the short names a() and b().
 */
public final class Purchase {

    private final String reference;
    private final String value;

    public Purchase(String reference, String value) {
        this.reference = reference;
        this.value = value;
    }

    /**
     * From the server's {"reference": .., "value": ..}; the value may be missing.
     */
    static Purchase parse(JSONObject json) throws JSONException {
        return new Purchase(json.getString("reference"), json.optString("value", null));
    }

    /**
     * @return the value, may be null
     */
    public String a() {
        return this.value;
    }

    /**
     * @return the reference
     */
    public String b() {
        return this.reference;
    }
}
