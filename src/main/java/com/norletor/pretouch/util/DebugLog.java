/*
 * Static hooks for logging byte ranges, messages and formatted int arrays, plus size and reset
 * calls; none produce output or keep state.
 */
package com.norletor.pretouch.util;

// Logging is disabled; all methods are no-ops.
public class DebugLog {

    /**
     * No method here reads these priority values.
     */
    public static int PRIORITY_HIGH = 21;
    public static int PRIORITY_MEDIUM = 22;
    public static int PRIORITY_LOW = 19;
    public static int PRIORITY_NONE = 20;

    public static void writeBytes(byte[] data, int start, int end, String origin) {
    }

    public static void setSize(int high, int low) {
    }

    public static void logInfo(String str) {

    }

    public static void logWarning(String str) {

    }

    public static void reset() {

    }

    public static String format(String origin, int[] arr, String commentaryCategory) {
        return "";
    }


}
