/*
 * Static helpers over android.util.Log at the info, debug and error levels.
 */
package com.albetor.sdk.utils;

import android.util.Log;

/**
 * Writes the SDK's messages to the Android log.
 */
public final class Logger {
    private Logger() {
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void logException(Throwable e, String tag) {
        // String.valueOf turns a null message into "null"; the throwable's stack trace is logged
        // with it.
        Log.e(tag, String.valueOf(e.getMessage()), e);
    }
}
