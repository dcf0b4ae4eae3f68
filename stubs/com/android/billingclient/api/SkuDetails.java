// Stand-in for the billing library: a product's details (id, type, price, title), read from JSON.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class SkuDetails {

    private final JSONObject json;

    public SkuDetails(String json) throws JSONException {
        this.json = new JSONObject(json);
    }

    /** The product id. */
    public String getSku() {
        return json.optString("productId");
    }
}
