/*
 * Shows centered toasts through a single static Toast. Any previous toast is cancelled before a
 * new one is made, so quick repeated calls replace the message on screen instead of queuing behind
 * it. toast() uses the context from BaseApp.getAppContext().
 */
package com.norletor.pretouch.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

import androidx.annotation.StringRes;

import com.norletor.pretouch.BaseApp;

public class ToastUtils {

    private static Toast mToast;

    public static void showToast(Context context, String message, int duraction) {
        if (mToast == null) {
            mToast = Toast.makeText(context, message, duraction);
        } else {
            mToast.cancel();
            mToast = Toast.makeText(context, message, duraction);
        }
        // Gravity is set on each new Toast, because the one built by makeText does not keep the
        // settings of the cancelled toast.
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }

    public static void toast(String string) {
        L.e("App.getcontext--" + BaseApp.getAppContext());
        L.e("string--" + string);
        ToastUtils.showToast(BaseApp.getAppContext(), string, Toast.LENGTH_SHORT);
    }

    public static void showToast(Context context, @StringRes int resId, int duraction) {
        if (mToast == null) {
            mToast = Toast.makeText(context, resId, duraction);
        } else {
            mToast.cancel();
            mToast = Toast.makeText(context, resId, duraction);
        }
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.show();
    }
}
