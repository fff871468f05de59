/*
 * Starts a payment through PurchaseUtil.AopPay and maps its two JSON outcomes onto the simpler
 * PayCallback: success passes nothing on, failure passes only the err field.
 */
package com.norletor.pretouch.payment.helper

import android.app.Activity
import com.norletor.pretouch.utils.PurchaseUtil
import org.json.JSONObject

/**
 * Pays a price through the app's payment service and tells the caller how it ended.
 */
class PayHelper {

    interface PayCallback {
        fun onSuccess()

        fun onError(msg: String)
    }

    companion object {
        /**
         * @param what the kind of purchase, as PurchaseUtil counts them
         */
        fun pay(activity: Activity, what: Int, callback: PayCallback, price: Float, description: String) {
            // A fresh PurchaseUtil is built for every payment, bound to the given activity.
            PurchaseUtil(activity).AopPay(activity, "abc", price, description, object : com.norletor.pretouch.payment.PayCallback {
                override fun onAlipaySuccess(jsonObject: JSONObject, extraJson: JSONObject) {
                    callback.onSuccess()
                }

                override fun onAlipayFailed(jsonObject: JSONObject, extraJson: JSONObject) {
                    // optString returns an empty string when err is absent, so onError never gets
                    // null from here.
                    callback.onError(jsonObject.optString("err"))
                }
            })
        }
    }
}
