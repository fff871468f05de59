/*
 * Starts a VIP purchase through PayManager and, when the payment succeeds, stores the VIP and save
 * rights in preferences and posts purchase, task and UI-refresh events. purchase checks the shared
 * isPurchase flag so that only one payment is pending at a time, then hands an order built by
 * AopPay and outTradeNo to PayManager together with the callback field. The callback clears the
 * flag on either outcome, which lets the next purchase call start a new payment.
 */
package com.norletor.pretouch.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.norletor.pretouch.R;
import com.norletor.pretouch.l.TaskMessage;
import com.norletor.pretouch.payment.PayCallback;
import com.norletor.pretouch.payment.PayManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class PurchaseUtil {
    /**
     * VIP purchase type
     */
    public static final int VIP_PURCHASE = 1;

    public static final boolean isVip = false;
    /**
     * Static, so it is shared by every PurchaseUtil instance: a payment pending in one instance
     * makes purchase on any other instance show the paying toast and return.
     */
    static boolean isPurchase = false;

    /**
     * Both outcomes reset isPurchase. The success path reads helper only when the callback fires.
     * By then the field initializer below has run, even though helper is declared after this
     * field.
     */
    PayCallback callback = new PayCallback() {
        @Override
        public void onAlipayFailed(JSONObject jsonObject, JSONObject jsonObject1) {
            isPurchase = false;
        }

        @Override
        public void onAlipaySuccess(JSONObject jsonObject, JSONObject jsonObject1) {
            isPurchase = false;
            // The setters are chained on one PrefHelper and written with a single commit. The
            // events are posted only after that commit.
            helper.setPayVip().setCanSaveVideo().setCanSavePhoto().commit();
            EventBusUtil.postPurchase(VIP_PURCHASE);
            EventBusUtil.post(new TaskMessage(1006));
            EventBusUtil.postUpdateUI();
        }
    };

    private PrefHelper helper = new PrefHelper();

    public PurchaseUtil(Context context) {
    }

    /**
     * Only what == VIP_PURCHASE does anything; any other value returns silently. When
     * MMKVUtils.getIsVInitFirstEnter() is true, only the pay-again toast is shown and no payment
     * starts.
     */
    public void purchase(Activity activity, int what, float price) {
        if (isPurchase) {
            EventBusUtil.postToast(1000, R.string.paying);
            return;
        }
        if (what == VIP_PURCHASE) {
            if (MMKVUtils.getIsVInitFirstEnter()) {
                EventBusUtil.postToast(1000, R.string.label_pay_again);
            } else {
                // Set only when a payment starts; the pay callbacks clear it.
                isPurchase = true;
                // A price of 0 means "use the default", so 0 becomes 18, while 12.5 is passed on
                // as 12.5.
                float p = 18;
                if (price != 0) {
                    p = price;
                }
                AopPay(activity, "abc", p, activity.getResources().getString(R.string.goods_vip), callback);
            }
        }
    }

    public boolean isPurchased(){
        return isVip;
    }

    public void freed() {

    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    /**
     * Formats the current time as 14 digits and appends the text of a random int, then keeps the
     * first 15 characters. The result is the timestamp followed by the first character of the
     * random number's text.
     */
    private static String outTradeNo() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss",
                Locale.getDefault());
        Date date = new Date();
        String key = format.format(date);

        Random r = new Random();
        key = key + r.nextInt();
        key = key.substring(0, 15);
        return key;
    }

    /**
     * pay is reached only after all four JSON fields are put. JSONObject.put rejects a NaN or
     * infinite total with JSONException, which is printed and ends the method without a payment.
     */
    public void AopPay(Activity activity, String devId, float total, String description, PayCallback callback) {
        PayManager payManager = new PayManager();
        JSONObject params = new JSONObject();
        try {
            params.put("pubid", devId);
            params.put("old", outTradeNo());
            params.put("tot", total);
            params.put("name", description);
            payManager.pay(params, callback, activity);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
