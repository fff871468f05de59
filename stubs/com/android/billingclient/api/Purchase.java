/* Part of the Play Billing stand-in (billing is a store service, not rebuilt; see BillingClient): a purchase as its JSON describes it. */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {

    private final String originalJson;
    private final JSONObject json;

    public Purchase(String jsonPurchaseInfo, String signature) throws JSONException {
        originalJson = jsonPurchaseInfo;
        json = new JSONObject(jsonPurchaseInfo);
    }

    /** 0 unspecified, 1 purchased, 2 pending. */
    public int getPurchaseState() {
        // Raw JSON value; the library maps raw 4 to pending, others to purchased.
        return json.optInt("purchaseState", 0);
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged", false);
    }

    public String getOriginalJson() {
        return originalJson;
    }
}
