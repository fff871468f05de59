/*
 * Thin wrappers over android.util.Log under one fixed tag, except for the overload that takes its
 * own tag. Every message goes through String.valueOf, so a null message is logged as the text
 * "null".
 */
package com.norletor.pretouch.utils;

import android.util.Log;

import com.norletor.pretouch.BuildConfig;

import java.util.Arrays;

/**
 * The app's log: error and info lines under one tag.
 */
public class L {

    private static final String TAG = "pretouch";

    public static void e(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String msg, Throwable tr) {
        Log.e(TAG, String.valueOf(msg), tr);
    }

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void i(Object... values) {
        // A single String argument resolves to i(String), not to this overload; several values are
        // logged as a bracketed list such as [a, 3].
        Log.i(TAG, Arrays.toString(values));
    }

    /**
     * Only in debug builds.
     */
    public static void showLog(String msg) {
        if (BuildConfig.DEBUG) {
            Log.d(TAG, String.valueOf(msg));
        }
    }
}
