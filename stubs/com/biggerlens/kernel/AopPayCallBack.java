/*
 * Replaces the maker's own library (com.biggerlens.network / com.biggerlens.kernel): its network
 * set-up and its payment service (AopPay), which can't be had. A plain stand-in: it keeps the
 * settings it is given, and the payment service answers unpaid.
 */
package com.biggerlens.kernel;

import org.json.JSONObject;

public interface AopPayCallBack {

    void onfetchPaymentSignSuccess(JSONObject jsonObject, JSONObject extraJson);

    void onfetchPaymentSignFailed(JSONObject jsonObject, JSONObject extraJson);
}
