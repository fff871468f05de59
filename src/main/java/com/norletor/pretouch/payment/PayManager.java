/*
 * Runs one payment at a time. pay() stores the callback and the caller's data in a shared holder
 * and asks AopPay for a signed order string. While the holder is set, further pay() calls return
 * early. When resultHandler gets a WHAT_PAY_RESULT message whose obj is a string map, it parses
 * the map, clears the holder, posts a toast for the status and calls the stored callback. A
 * signing failure clears the holder and reports failure directly.
 */
package com.norletor.pretouch.payment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.biggerlens.kernel.AopPay;
import com.biggerlens.kernel.AopPayCallBack;
import com.biggerlens.network.BLNetwork;
import com.norletor.pretouch.BaseApp;
import com.norletor.pretouch.R;
import com.norletor.pretouch.utils.EventBusUtil;
import com.norletor.pretouch.utils.L;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 支付类
 */
public class PayManager {

    private static final int WHAT_PAY_RESULT = 1;
    private static final int WHAT_AUTH_RESULT = 2;

    /**
     * Built with the no-argument Handler constructor, so it uses the looper of the thread that
     * creates PayManager, and messages are handled on that thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages with any other code are ignored.
            if (msg.what == WHAT_PAY_RESULT) {
                @SuppressWarnings("unchecked")
                ResultParser resultParser = new ResultParser((Map<String, String>) msg.obj);
                final String result = resultParser.getResult();
                final String resultCode = resultParser.getResultStatus();

                // The holder is copied and then cleared, so the callback and extra stay usable
                // here while a new pay() call can start at once.
                ResultHolder<PayCallback> copy = new ResultHolder<>(holder);
                holder.reset();

                PayCallback jServiceCallback = null;
                if (copy.value != null) {
                    jServiceCallback = (PayCallback) copy.value;
                }
                // When no payment is pending, the result is dropped, but the holder has already
                // been cleared.
                if (jServiceCallback == null) {
                    return;
                }

                // errCode and err carry the status and the result text; the extra object repeats
                // the result and returns the data passed to pay() as userdata.
                JSONObject jsonObject = new JSONObject();
                JSONObject exJson = new JSONObject();
                try {
                    jsonObject.put("errCode", resultCode);
                    jsonObject.put("err", result);

                    exJson.put("result", result);
                    exJson.put("userdata", copy.extra);
                } catch (JSONException e) {
                    e.printStackTrace();
                    // After a JSON error the callback is not called.
                    return;
                }

                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultCode, "9000")) {
                    showToast(R.string.label_pay_success);
                    jServiceCallback.onAlipaySuccess(jsonObject, exJson);
                } else {
                    // 判断resultStatus 为非"9000"则代表可能支付失败、
                    // "8000"代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
                    if (TextUtils.equals(resultCode, "8000")) {
                        showToast(R.string.label_pay_err_8000);
                    } else if (TextUtils.equals(resultCode, "6001")) {
                        showToast(R.string.label_pay_err_6001);
                    } else if (TextUtils.equals(resultCode, "4000")) {
                        showToast(R.string.label_pay_err_4000);
                    } else {
                        // Any status other than the four listed gets the generic failure toast;
                        // every status other than 9000, including 8000, goes to onAlipayFailed.
                        showToast(R.string.label_pay_err_failed);
                    }
                    jServiceCallback.onAlipayFailed(jsonObject, exJson);
                }
            }
        }
    };

    /**
     * A non-null value marks a payment in progress; pay(), both signing callbacks and the handler
     * share it.
     */
    ResultHolder<PayCallback> holder = new ResultHolder<>();

    /**
     * 获取支付宝支付签名
     */
    public void pay(final JSONObject ex, final PayCallback callback, final Activity activity) throws JSONException {
        Log.e("test_", "------------------doPay ");
        // A second call while a payment is pending returns without calling its own callback.
        if (holder.value != null) {
            return;
        }

        holder.value = callback;
        holder.extra = ex;

        // The network layer is set up with the application context on every call, before signing
        // is requested.
        BLNetwork.getInstance().init(BaseApp.getAppContext());
        AopPay aopPay = new AopPay();
        Log.e("test_", "------------------AopPay " + ex);
        aopPay.fetchPaymentSign(ex, new AopPayCallBack() {

            @Override
            public void onfetchPaymentSignSuccess(JSONObject jsonObject, JSONObject extraJson) {
                Log.e("test_", "------------------onfetchPaymentSignSuccess ");
                // The extra holds a JSON string under result. Its paymentInfoEnc and signurlencode
                // fields are joined, so "a=1" and "xyz" give "a=1&sign=xyz".
                final String strResult = extraJson.opt("result").toString();
                Log.d("test_", "onfetchPaymentSignSuccess strResult : " + strResult);
                String paymentInfo;
                String signurlencode;
                String orderInfo = "";
                try {
                    JSONObject jsonObject1 = new JSONObject(strResult);
                    paymentInfo = jsonObject1.opt("paymentInfoEnc").toString();
                    signurlencode = jsonObject1.opt("signurlencode").toString();

                    orderInfo = paymentInfo + "&sign=" + signurlencode;
                    Log.d("aop", "orderInfo  : " + orderInfo);
                } catch (JSONException e) {
                    e.printStackTrace();
                    L.i(e.getMessage());
                    return;
                }

                Runnable payRunnable = new Runnable() {

                    @Override
                    public void run() {
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
            }

            @Override
            public void onfetchPaymentSignFailed(JSONObject jsonObject, JSONObject extraJson) {
                Log.e("test_", "------------------onfetchPaymentSignFailed ");
                // Releases the pending request and tells the caller, as a failed payment does.
                holder.reset();
                showToast(R.string.label_pay_err_failed);
                callback.onAlipayFailed(jsonObject, extraJson);
            }
        });
    }

    /**
     * Posts the string resource id as a toast event through EventBusUtil, with 1000 as the first
     * argument.
     */
    public void showToast(int label_pay_success) {
        EventBusUtil.postToast(1000, label_pay_success);
    }

}
