/*
 * Keeps runtime status in static fields only, with nothing persisted. Only an auth status of 2
 * counts as OK, an NDK version of -1 means unknown, and the update mode defaults to 1.
 */
package com.albetor.sdk.config;

/**
 * 保存MatoSDK运行时的状态：授权状态、Native层的版本信息、更新模式。
 * */
public final class SdkStatus {

	/**
	 * 授权状态，0 未授权，2 授权OK
	 * */
	private static int authStatus = 0;
	private static int ndkVersion = -1;
	private static int updateMode = 1;

	public static int getAuthStatus() {
		return authStatus;
	}

	public static void setAuthStatus(int status) {
		authStatus = status;
	}

	public static int getNdkVersion() {
		return ndkVersion;
	}

	public static void setNdkVersion(int version) {
		ndkVersion = version;
	}

	public static void setUpdateMode(int mode) {
		updateMode = mode;
	}
	
	public static boolean isAuthOk() {
		return authStatus == 2;
	}
	
	private static boolean isNdkVersionUnknown() {
		return ndkVersion == -1;
	}
	
	private static int readUpdateMode() {
		return updateMode;
	}
}
