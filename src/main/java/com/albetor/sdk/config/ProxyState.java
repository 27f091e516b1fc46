/*
 * Tracks proxy use and the report outcome. Whether traffic went through a proxy is cached in
 * memory and persisted encrypted under last_proxy. The last report's success is persisted under
 * last_report, while the report status code lives only in memory. MatoConfig.reset empties both
 * persisted keys.
 */
package com.albetor.sdk.config;

import android.text.TextUtils;

import com.albetor.sdk.utils.Logger;
import com.albetor.sdk.utils.PrefsStore;
import com.albetor.sdk.utils.TripleDesUtil;

public final class ProxyState {
	/**
	 * 是否经过代理的标识
	 * */
	private static boolean viaProxy = false;
	/**
	 * 上报应答状态，-1 未知
	 * */
	private static int reportStatus = -1;
	private static boolean firstCheck = true;

	public static void setReportStatus(int status) {
		reportStatus = status;
	}

	public static void setViaProxy(boolean proxied) {
		viaProxy = proxied;
		try {
			PrefsStore.putStringPref(
					"last_proxy",
					TripleDesUtil.encrypt(String
							.valueOf(viaProxy)));
		} catch (Exception e) {

		}
	}

	/**
	 * Only the first call reads storage, loading the saved flag when it is present and
	 * decryptable. Every later call returns the in-memory field, so a later reset of last_proxy
	 * does not change what this returns.
	 */
	public static boolean isViaProxy() {
		Logger.info("Mato.MatoConfig","the firstTime is:" + firstCheck);
		if (!firstCheck) {
			return viaProxy;
		}
		firstCheck = false;
		String lastProxyStr = PrefsStore.getStringPref("last_proxy", "");

		if (!TextUtils.isEmpty(lastProxyStr)) {
			try {
				viaProxy = Boolean.parseBoolean(TripleDesUtil
						.decrypt(lastProxyStr));
				Logger.info("Mato.MatoConfig","the viaProxy is:" + viaProxy);
			} catch (Exception e) {

			}
		}
		return viaProxy;
	}

	public static void setLastReportSucceed(boolean lastReportSucceed) {
		try {
			PrefsStore.putStringPref(
					"last_report",
					TripleDesUtil.encrypt(String
							.valueOf(lastReportSucceed)));
		} catch (Exception e) {

		}
	}
	
	/**
	 * Reads storage on every call; an absent or unreadable value gives false.
	 */
	public static boolean isLastReportSucceed() {
		boolean lastReportSucceed = false;

		String lastReportStr = PrefsStore.getStringPref("last_report",
				"");

		if (!TextUtils.isEmpty(lastReportStr)) {
			try {
				lastReportSucceed = Boolean.parseBoolean(TripleDesUtil
						.decrypt(lastReportStr));
				Logger.info("Mato.MatoConfig","lastReportSucceed=" + lastReportSucceed);
			} catch (Exception e) {

			}
		}

		return lastReportSucceed;
	}

	public static int getReportStatus() {
		return reportStatus;
	}
	
	public static boolean isReportUnknown() {
		return reportStatus == -1;
	}
}
