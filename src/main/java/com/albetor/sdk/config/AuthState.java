/*
 * Tracks authorization state. The valid-day count and the last authorization time live only in
 * static fields. The result code and the authorization time are persisted through PrefsStore as
 * TripleDesUtil-encrypted strings. setAuthResult writes the code that isAuthSucceed and
 * isNetworkError read back and compare with AuthResult ordinals.
 */
package com.albetor.sdk.config;

import android.text.TextUtils;

import com.albetor.sdk.utils.PrefsStore;
import com.albetor.sdk.utils.TripleDesUtil;

import java.util.Date;

/**
 * 授权状态类。
 */
public final class AuthState {

	private static int authValidDays = 0;
	private static long lastAuthMillis = 0L;
	
	public static void setAuthValidDays(int days) {
		authValidDays = days;
	}

	public static void setLastAuthMillis(long millis) {
		lastAuthMillis = millis;
	}

	/**
	 * Returns true whenever either static field is still 0; otherwise the result comes from
	 * comparing the current time with lastAuthMillis.
	 */
	public static boolean isAuthExpired() {
		boolean expired = true;

		if (authValidDays == 0 || lastAuthMillis == 0L) {
			return expired;
		}

		Date now = new Date();
		
		if (lastAuthMillis != 0L) {
			expired = now.getTime() - lastAuthMillis > 0L;
		} else {
			long lastDate = 100L;

			String lastDateStr = PrefsStore.getStringPref("auth_time", "");

			if (!TextUtils.isEmpty(lastDateStr)) {
				try {
					lastDate = Long
							.parseLong(TripleDesUtil.decrypt(lastDateStr));
				} catch (Exception e) {

				}
			}

			expired = (now.getTime() - lastDate) / 1000L > 86400 * authValidDays;
		}

		return expired;
	}
	
	/**
	 * Any exception from encryption or storing is swallowed, so the caller gets no signal that
	 * nothing was saved.
	 */
	public static void setAuthResult(int result) {
		try {
			PrefsStore.putStringPref(
					"auth_result",
					TripleDesUtil.encrypt(String
							.valueOf(result)));
		} catch (Exception e) {

		}
	}

	public static boolean isAuthSucceed() {
		return getAuthResult() == AuthResult.AuthSucceed.ordinal();
	}

	public static boolean isNetworkError() {
		return getAuthResult() == AuthResult.NetworkError.ordinal();
	}

	public static void saveAuthTime() {
		try {
			PrefsStore.putStringPref(
					"auth_time",
					TripleDesUtil.encrypt(String.valueOf(new Date()
							.getTime())));
		} catch (Exception e) {

		}
	}
	
	private static int getAuthValidDays() {
		return authValidDays;
	}

	private static long getLastAuthMillis() {
		return lastAuthMillis;
	}
	
	/**
	 * An absent key yields 0, the same value as AuthSucceed's ordinal; a stored value that fails
	 * to decrypt or parse yields -1, which matches no AuthResult constant.
	 */
	private static int getAuthResult() {
		int result = 0;

		String resultStr = PrefsStore.getStringPref(
				"auth_result", "");

		if (!TextUtils.isEmpty(resultStr)) {
			result = -1;

			try {
				result = Integer.parseInt(TripleDesUtil.decrypt(resultStr));
			} catch (Exception e) {

			}
		}

		return result;
	}

}
