/*
 * Reports whether the active network is connected, and whether it is Wi-Fi, using
 * ConnectivityManager's active network info.
 */
package com.norletor.pretouch.utils.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.norletor.pretouch.R;
import com.norletor.pretouch.utils.EventBusUtil;

public class NetWorkUtils {

    /**
     * @param showTip whether a toast tells the user that there is no network
     */
    public static boolean isNetworkConnected(Context context, boolean showTip) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        if (!connected && showTip) {
            // The toast goes out as an EventBus ToastEvent with code 1002, for whichever screen
            // subscribes.
            EventBusUtil.postToast(1002, R.string.err_no_network);
        }
        return connected;
    }

    public static boolean isWifiConnnection(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // Only the active network is checked, so a connected Wi-Fi while another network is active
        // gives false.
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
