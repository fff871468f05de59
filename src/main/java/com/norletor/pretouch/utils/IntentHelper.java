/*
 * Opens view intents for URLs and app-store listings and reports start failures instead of
 * throwing. openURL and writeReview both go through one start helper that adds the new-task flag
 * when the context is not an Activity, catches any exception and returns success as a boolean.
 * writeReview stores the rated flag only after its store page actually opened.
 */
package com.norletor.pretouch.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class IntentHelper {
    private IntentHelper() {
    }

    /**
     * Store package names kept as public mutable fields. getMarketLink(String) can build a details
     * link for any package name.
     */
    public static String markeBaidutPkg = "com.baidu.appsearch";
    public static String market360Pkg = "com.qihoo.appstore";
    public static String marketGooglePlayPkg = "com.android.vending";
    public static String marketHuaweiPkg = "com.huawei.appmarket";
    public static String marketQQPkg = "com.tencent.android";
    public static String marketTaobaoPkg = "com.taobao.appcenter";
    public static String marketWandoujiaPkg = "com.wandoujia.phoenix2";
    public static String marketXiaomiPkg = "com.xiaomi.market";

    private static String getMarketLink(Context context) {
        // Appends this app's own package name to the market details scheme prefix, so the link
        // opens the app's own listing.
        return "market://details?id=" + context.getPackageName();
    }
    private static String getPlayStoreURL(Context context) {
        return "http://play.google.com/store/apps/details?id="
                    + context.getPackageName();
    }
    /**
     * Same prefix as the private overload, but with a caller-supplied package name.
     */
    public static String getMarketLink(String packageName) {
        return "market://details?id=" + packageName;
    }


    public static boolean openURL(Context context, String url) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        return startActivity(context, intent);
    }


    private static boolean startActivity(Context context, Intent intent) {
        // Starting an activity from a non-Activity context requires the new-task flag. setFlags
        // replaces any flags the intent already had.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            AnalyticsHelper.report(e);
        }
        return false;
    }
    public static boolean writeReview(Context context) {
        if (!openURL(context, getMarketLink(context))) {
            return false;
        }
        // Reached only when the store page opened, so a failed open leaves the rated flag unset.
        new PrefHelper().setRateApp(true)
                .commit();
        return true;
    }

}
