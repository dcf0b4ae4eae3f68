// Stand-in for the billing library: one purchase, read from its JSON (field c); only a test creates one.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    /** The purchase's JSON; acknowledging a purchase sets "acknowledged" here. */
    public final JSONObject c;


    public Purchase(String json, String signature) throws JSONException {
        this.c = new JSONObject(json);
    }

    public String getPurchaseToken() {
        return c.optString("token", c.optString("purchaseToken"));
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }

    public static class PurchasesResult {
        private final List<Purchase> purchases;

        PurchasesResult(List<Purchase> purchases) {
            this.purchases = purchases;
        }

        public List<Purchase> getPurchasesList() {
            return purchases == null ? null : Collections.unmodifiableList(purchases);
        }
    }
}
