/* Replacement for AndroidAutoSize's LogUtils (me.jessyan.autosize), which the registry does not serve: an error line in the log. */
package me.jessyan.autosize.utils;

import android.util.Log;

public class LogUtils {

    /**
     * Always logs; the library's LogUtils.e writes only when its debug switch is on.
     */
    public static void e(String message) {
        Log.e("AndroidAutoSize", message);
    }
}
