/*
 * Holds ad identifier strings behind a private constructor. init queries the package manager for
 * the app's label resource and catches every Throwable, so a failing lookup never reaches the
 * caller.
 */
package com.norletor.pretouch.utils;

import android.content.Context;

public class AdUtil {
    private static final String TTAD_APPID = "YOUR_TTAD_APP_ID";
    private static final String TTAD_SPLASHID = "YOUR_TTAD_SPLASH_ID";
    private static final String TTAD_BANNERID = "YOUR_TTAD_BANNER_ID";
    private static final String TTAD_INTERID = "";
    private static final String TTAD_REWAREID = "YOUR_TTAD_REWARD_ID";

    private static AdUtil instance;

    private AdUtil() {}

    public static void init(final Context context) {
        try {
            final int icon = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).
                    applicationInfo.labelRes;
        } catch (final Throwable throwable) {
            // Failures are ignored.
        }
    }
}
