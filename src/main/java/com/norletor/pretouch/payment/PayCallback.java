/*
 * Receives the outcome of PayManager.pay() as a pair of JSON objects. The pair is either built
 * from the payment result or passed on from a failed signing request.
 */
package com.norletor.pretouch.payment;

import org.json.JSONObject;

public interface PayCallback {

    //支付成功
    void onAlipaySuccess(JSONObject jsonObject, JSONObject extraJson);

    //支付失败
    void onAlipayFailed(JSONObject jsonObject, JSONObject extraJson);

}
