/*
 * Installs one shared instance as the process-wide uncaught-exception handler and keeps the
 * handler it replaced; each crash is logged through L, then passed on.
 */
package com.norletor.pretouch.utils;

import android.app.Application;

/**
 * Logs an uncaught exception, then hands it to the handler that was there before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler instance = new CrashHandler();

    private Thread.UncaughtExceptionHandler defaultHandler;

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Application application) {
        // The check stops a second init call from storing this handler as its own predecessor,
        // which would make uncaughtException call itself forever.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        L.e("crash in " + t.getName(), e);
        // If no handler was installed before, the crash is only logged.
        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
