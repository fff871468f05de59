/*
 * Provides static hooks for analytics and a LogBuild builder that collects key-value pairs for one
 * event and writes them through L.i on commit. LogBuild and the logInfo/logError methods record
 * the calling site. Each creates a Throwable and reads the frame just above its own, and
 * getMethodNames turns that frame into a TagInfo of file, method and line. LogBuild reuses one
 * shared instance guarded by an AtomicBoolean, and it hands out a fresh instance when the shared
 * one is busy. The Fragment page overloads forward the fragment's simple class name to the String
 * versions.
 */
package com.norletor.pretouch.utils;

import android.content.Context;

import androidx.fragment.app.Fragment;

import org.jetbrains.annotations.NotNull;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class AnalyticsHelper {

    private static final boolean isDebug = false;
    private static final String APP_KEY = "YOUR_APP_KEY";

    public static void init(Context context) {
    }

    public static void report(Exception e) {
    }

    @Deprecated
    public static void onResume(Context context) {
    }

    @Deprecated
    public static void onPause(Context context) {
    }

    public static void onPageStart(Fragment fragment) {
        onPageStart(fragment.getClass().getSimpleName());
    }

    public static void onPageEnd(Fragment fragment) {
        onPageEnd(fragment.getClass().getSimpleName());
    }

    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static LogBuild LogBuild(String eventID) {
        // The Throwable is created inside this method, so frame 0 is LogBuild itself and frame 1
        // is the code that called it; that caller is what gets recorded.
        return LogBuild.getInstance(eventID,getMethodNames(new Throwable().getStackTrace()));
    }

    public static class LogBuild {

        private static LogBuild instance;
        private final AtomicBoolean lock = new AtomicBoolean();
        private String eventID;
        private HashMap<String, Object> logMap = new HashMap<>();

        private LogBuild(@NotNull String mEventID, @NotNull TagInfo info) {
            init(mEventID, info);
        }

        /**
         * Later calls try to claim the shared instance's lock. If the lock was free, the shared
         * instance is reinitialised for this event. Otherwise a separate LogBuild is returned, so
         * two open events do not write into one map.
         */
        public static LogBuild getInstance(String eventID, @NotNull TagInfo info) {
            if (instance == null) {
                synchronized (LogBuild.class) {
                    instance = new LogBuild(eventID, info);
                }
            } else {
                if (!instance.getLock()) {
                    return new LogBuild(eventID, info);
                } else {
                    instance.init(eventID, info);
                }
            }

            return instance;
        }

        private boolean getLock() {
            return lock.compareAndSet(false, true);
        }

        private void init(@NotNull String mEventID, @NotNull TagInfo info) {
            eventID = mEventID;
            putLogInfo("位置", "[" + info.fileName + "." + info.methodName + "():" + info.lineNumber + "]");
        }

        /**
         * Logs the map followed by the event id. The finally block then empties the map and
         * releases the lock even if logging threw, so the shared instance can be claimed again.
         */
        public void commit() {
            try {
                L.i(logMap.toString() + "," + eventID);
            } catch (Exception e) {
                L.e(e.getMessage());
            } finally {
                logMap.clear();
                lock.set(false);
            }
        }

        /**
         * Each overload stores the boxed value unchanged and returns this for chaining; a repeated
         * key replaces its earlier value.
         */
        public LogBuild putLogInfo(@NotNull String key, @NotNull String info) {
            logMap.put(key, info);
            return this;
        }

        public LogBuild putLogInfo(@NotNull String key, @NotNull Long info) {
            logMap.put(key, info);
            return this;
        }

        public LogBuild putLogInfo(@NotNull String key, @NotNull Integer info) {
            logMap.put(key, info);
            return this;
        }

        public LogBuild putLogInfo(@NotNull String key, @NotNull Float info) {
            logMap.put(key, info);
            return this;
        }

        public LogBuild putLogInfo(@NotNull String key, @NotNull Double info) {
            logMap.put(key, info);
            return this;
        }

        public LogBuild putLogInfo(@NotNull String key, @NotNull Short info) {
            logMap.put(key, info);
            return this;
        }
    }


    /**
     * 获取文件名,方法名,和执行到的代码行数.
     */
    private static TagInfo getMethodNames(StackTraceElement[] sElements) {
        TagInfo info = new TagInfo();
        // With one frame or fewer, the fields stay null and 0; index 1 is the frame of whoever
        // called the method that built the Throwable.
        if (sElements.length > 1) {
            info.fileName = sElements[1].getFileName();
            if (info.fileName.endsWith(".java")) {
                // Strips the five characters of ".java": "AdUtil.java" (11 characters) becomes
                // "AdUtil".
                info.fileName = info.fileName.substring(0, info.fileName.length() - 5);
            }
            info.methodName = sElements[1].getMethodName();
            info.lineNumber = sElements[1].getLineNumber();
        }
        return info;
    }

    private static String getStackTrace(Exception e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        return sw.toString();
    }

    private static Map<String, String> createMap(String... args) {
        TreeMap<String, String> treeMap = new TreeMap<>();
        // Takes arguments as key-value pairs. A trailing unpaired argument is dropped and a later
        // duplicate key wins: ("b","2","a","1","c") gives {a=1, b=2} in key order.
        for (int i = 0; i + 1 < args.length; i += 2) {
            treeMap.put(args[i], args[i + 1]);
        }
        return treeMap;
    }

    private static String formatString(String message, Object... args) {
        // With no arguments the message is returned unformatted, so a literal % in it cannot make
        // String.format throw.
        return args.length == 0 ? message : String.format(message, args);
    }

    private static String createLogWithoutFileName(TagInfo info, String msg, Object... args) {
        return "[" + info.methodName + "():" + info.lineNumber + "]" + formatString(msg, args);
    }

    public static void logInfo(String info, String msg) {
        String message = "inf_" + info + ": " + createLogWithoutFileName(getMethodNames(new Throwable().getStackTrace()), msg);
    }

    public static void logError(String info, String msg) {
        String message = "err_" + info + ": " + createLogWithoutFileName(getMethodNames(new Throwable().getStackTrace()), msg);
    }

    static class TagInfo {
        String fileName;
        String methodName;
        int lineNumber;

        @Override
        public String toString() {
            return "TagInfo{" +
                    "fileName='" + fileName + '\'' +
                    ", methodName='" + methodName + '\'' +
                    ", lineNumber=" + lineNumber +
                    '}';
        }
    }


    @Retention(RetentionPolicy.SOURCE)
    public @interface LogEventId {
        String CLICK = "click";
        String INFO = "info";
    }
}
