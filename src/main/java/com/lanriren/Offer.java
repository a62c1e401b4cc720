package com.lanriren;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * What a redeemed code or an automatic offer gives: its purchases and its parameters (such as
 * "reward_message"). The app reads them through the short names c() and b().
 */
public final class Offer {

    private final List<Purchase> purchases;
    private final Map<String, String> parameters;

    public Offer(List<Purchase> purchases, Map<String, String> parameters) {
        this.purchases = Collections.unmodifiableList(new ArrayList<>(purchases));
        this.parameters = Collections.unmodifiableMap(new HashMap<>(parameters));
    }

    /**
     * From the server's {"purchases": [..], "parameters": {name: text}}; either may be missing.
     */
    public static Offer parse(JSONObject json) throws JSONException {
        List<Purchase> purchases = new ArrayList<>();
        JSONArray list = json.optJSONArray("purchases");
        for (int i = 0; list != null && i < list.length(); i++) {
            purchases.add(Purchase.parse(list.getJSONObject(i)));
        }
        Map<String, String> parameters = new HashMap<>();
        JSONObject object = json.optJSONObject("parameters");
        if (object != null) {
            for (Iterator<String> names = object.keys(); names.hasNext();) {
                String name = names.next();
                parameters.put(name, object.getString(name));
            }
        }
        return new Offer(purchases, parameters);
    }

    /**
     * @return the parameters, read-only
     */
    public Map<String, String> b() {
        return this.parameters;
    }

    /**
     * @return the purchases, read-only
     */
    public List<Purchase> c() {
        return this.purchases;
    }
}
