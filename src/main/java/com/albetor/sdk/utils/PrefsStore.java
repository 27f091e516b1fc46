/*
 * Reads and writes key/value settings in one private SharedPreferences file, opened lazily from
 * the Context given to setContext. Every getter and putter goes through getPrefs, which caches the
 * instance on first use. So setContext must be called before any access, and a later setContext
 * does not reopen the file. Writes use commit, so each put is persisted synchronously and reports
 * success as a boolean.
 */
package com.albetor.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore {
    private static String PREFS_NAME = "matosdk_preference";
    /**
     * Stays null until the first getPrefs call; after that the same instance serves all reads and
     * writes.
     */
    private static SharedPreferences prefs = null;
    private static Context appContext = null;

    private static int getIntPref(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    private static long getLongPref(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    private static SharedPreferences getPrefs() {
        if (prefs == null) {
            // appContext must already be set here; otherwise this dereference throws
            // NullPointerException.
            prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        }

        return prefs;
    }

    public static String getStringPref(String key, String defaultValue) {
        return getPrefs().getString(key, defaultValue);
    }

    public static void setContext(Context context) {
        appContext = context;
    }

    private static boolean getBooleanPref(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    private static boolean putIntPref(String key, int value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putInt(key, value);
        // commit blocks until the value is written and returns false when the write fails.
        return editor.commit();
    }

    private static boolean putLongPref(String key, long value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public static boolean putStringPref(String key, String value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putString(key, value);
        return editor.commit();
    }

    private static boolean putBooleanPref(String key, boolean value) {
        SharedPreferences.Editor editor = getPrefs().edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }
}
