/*
 * Replaces the maker's own library (com.biggerlens.network / com.biggerlens.kernel): its network
 * set-up and its payment service (AopPay), which can't be had. A plain stand-in: it keeps the
 * settings it is given, and the payment service answers unpaid.
 */
package com.biggerlens.kernel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * No payment service is reachable: every request for a payment signature fails, so nothing is
 * ever paid.
 */
public class AopPay {

    public void fetchPaymentSign(JSONObject params, AopPayCallBack callBack) {
        JSONObject error = new JSONObject();
        try {
            error.put("errCode", "4000");
            error.put("err", "the payment service is not available");
        } catch (JSONException ignored) {
        }
        callBack.onfetchPaymentSignFailed(error, params);
    }
}
