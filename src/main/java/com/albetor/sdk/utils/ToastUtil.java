/*
 * Shows a toast only when the context is non-null, MatoConfig.isEnabled() is true, isFirstTime()
 * is false and getMode() is not 2; otherwise the call does nothing.
 */
package com.albetor.sdk.utils;

import android.content.Context;
import android.widget.Toast;

import com.albetor.sdk.config.MatoConfig;

public final class ToastUtil {
    public static void showToast(Context context, String text, int duration) {
        if (context != null && MatoConfig.isEnabled() && !MatoConfig.isFirstTime() && MatoConfig.getMode() != 2) {
            Toast.makeText(context, text, duration).show();
        }

    }
}
