package com.telrivo.flingswipe;

import android.util.Log;

/**
 * Log helpers for the card stack classes.
 */
class LogUtil {

	/**
	 * E.g. "flingswipe.FlingCardListener" for FlingCardListener.
	 */
	static String makeTag(Class<?> cls) {
		return "flingswipe." + cls.getSimpleName();
	}

	static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
