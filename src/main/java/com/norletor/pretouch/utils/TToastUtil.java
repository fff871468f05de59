/*
 * Shows short text toasts from the application context. Each call replaces the single cached Toast
 * with a new one. With a null context the last Toast is reused. When there is none, because
 * nothing was shown yet or reset() cleared it, the message only goes to the log.
 */
package com.norletor.pretouch.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

/**
 * 自定义Toast工具类
 * Note:使用应用级的Context来实现,避免内存泄漏
 */
public class TToastUtil {

    private static Toast sToast;

    @SuppressLint("ShowToast")
    private static Toast getToast(Context context) {
        // 如果外部传递的context为null,则直接返回
        if (context == null)
            return sToast;
        // Using getApplicationContext keeps the static field from holding on to an Activity.
        sToast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
        return sToast;
    }

    public static void reset() {
        sToast = null;
    }

    public static void show(Context context, String toastMsg) {
        show(context, toastMsg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String toastMsg, int toastDuration) {
        Toast toast = getToast(context);
        if (toast != null) {
            toast.setDuration(toastDuration);
            toast.setText(String.valueOf(toastMsg));
            toast.show();
            return;
        }
        Log.i("TToast", "toast msg: " + toastMsg);
    }

}
