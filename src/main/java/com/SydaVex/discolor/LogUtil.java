/*
 * Forwards info-level messages to the Android log under the caller's tag.
 */
package com.SydaVex.discolor;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
