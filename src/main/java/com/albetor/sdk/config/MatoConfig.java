/*
 * Central static configuration. Run mode, app key, device id, the enable flag and the server base
 * URL live only in memory. First-run flags, WSG support, NDK version and the raw config string are
 * persisted through PrefsStore as TripleDesUtil-encrypted strings. A map keyed by network type
 * holds one ServerConfig per access class, and getCurrentConfig picks an entry from the network
 * type name that SystemUtils reports. Persisted getters fall back to a default when the key is
 * absent or decrypting or parsing fails, and setters swallow every exception.
 */
package com.albetor.sdk.config;

import android.text.TextUtils;

import com.albetor.sdk.utils.Logger;
import com.albetor.sdk.utils.PrefsStore;
import com.albetor.sdk.utils.SystemUtils;
import com.albetor.sdk.utils.TripleDesUtil;

import java.util.HashMap;
import java.util.Map;

public final class MatoConfig {

	private static final String TAG = "Mato.MatoConfig";
	/**
	 * 标识是否为第一次运行
	 * */
	private static final String firstTimeKey = "first_time";
	/**
	 * 标识是否为绝对第一次运行，标识要一直保存
	 * */
	private static final String absoluteFirstTimeKey = "absolute_first_time";
	/**
	 * 接入点的配置信息
	 * */
	private static String type2G = "_2g";
	private static String type3G = "_3g";
	private static String type4G = "_4g";
	private static String typeWifi = "wifi";
	/**
	 * config保存的key
	 * */
	private static String configKey = "config";
	/**
	 * WSG支持的标识
	 * */
	private static final String wsgSupportKey = "wsg_support";
	/**
	 * 授权时间的key值
	 * */
	private static final String authTimeKey = "auth_time";
	/**
	 * 授权结果的key值
	 * */
	private static final String authResultKey = "auth_result";
	/**
	 * 本地ndk的版本
	 * */
	private static final String ndkVersionKey = "ndk_ver";
	/**
	 * 上次是否经过代理的标识保存
	 * */
	private static final String lastProxyKey = "last_proxy";
	/**
	 * 最近一次数据上报是否成功的标记
	 * */
	private static final String lastReportKey = "last_report";
	/**
	 * 是否被停用的标识
	 * */
	private static boolean suspended = false;

	/**
	 * 用于授权、上报和NDK版本检查的服务器
	 * */
	private static String baseUrl = "http://auth.example";

	/**
	 * 运行模式，0为普通模式，1为测试模式
	 * */
	private static int mode = 0;
	/**
	 * Kept only in memory, so it is null until setAppKey is called.
	 */
	private static String appKey = null;
	/**
	 * 使能标识
	 * */
	private static boolean enabled = true;
	/**
	 * 设备号
	 * */
	private static String deviceId = null;
	/**
	 * 接入点的配置信息
	 * */
	private static Map configMap = new HashMap();
	static {
		// The wifi entry starts with a null host, while the three cellular entries keep
		// ServerConfig's default host.
		ServerConfig wifiConfig = new ServerConfig();
		wifiConfig.setHost(null);
		configMap.put(typeWifi, wifiConfig);
		configMap.put(type2G, new ServerConfig());
		configMap.put(type3G, new ServerConfig());
		configMap.put(type4G, new ServerConfig());
	}
	
	/**
	 * "3G" maps to the 3G entry, "EDGE" or "GPRS" to 2G, and "LTE" to 4G; null and any other name
	 * fall back to 3G, so this never returns the wifi entry.
	 */
	public static ServerConfig getCurrentConfig() {
		String type = SystemUtils.getNetworkTypeName();

		if (type == null) {
			return getConfigByType(type3G);
		}
		
		ServerConfig config = null;
		if (type.equals("3G")) {
			config = getConfigByType(type3G);
		} else if (type.equals("EDGE") || type.equals("GPRS")) {
			config = getConfigByType(type2G);
		} else if (type.equals("LTE")) {
			config = getConfigByType(type4G);
		} else {
			config = getConfigByType(type3G);
		}
		
		return config;
	}
	
	/**
	 * Returns the shared instance stored in the map, so changing it changes the config for every
	 * later caller; an unknown key, null included, falls back to the 3G entry.
	 */
	public static ServerConfig getConfigByType(String type) {
		ServerConfig config = null;
		config = (ServerConfig) configMap.get(type);
		if (config == null) {
			config = (ServerConfig) configMap.get(type3G);
		}
		return config;
	}

	public static void setMode(int newMode) {
		mode = newMode;
	}

	public static void setFirstTime(boolean firstTime) {
		try {
			PrefsStore.putStringPref(MatoConfig.firstTimeKey,
					TripleDesUtil.encrypt(String.valueOf(firstTime)));
		} catch (Exception e) {
			
		}
	}

	public static ServerConfig getWifiConfig() {
		return getConfigByType(MatoConfig.typeWifi);
	}

	public static void setWsgSupport(int support) {
		try {
			PrefsStore.putStringPref(MatoConfig.wsgSupportKey,
					TripleDesUtil.encrypt(String.valueOf(support)));
		} catch (Exception e) {
			
		}
	}

	public static void setConfig(String config) {
		try {
			PrefsStore.putStringPref(MatoConfig.configKey,
					TripleDesUtil.encrypt(config));
		} catch (Exception e) {
			
		}
	}

	public static void setEnabled(boolean on) {
		enabled = on;
	}

	public static int getMode() {
		return mode;
	}

	public static void setNdkVersion(int version) {
		try {
			PrefsStore.putStringPref(MatoConfig.ndkVersionKey,
					TripleDesUtil.encrypt(String.valueOf(version)));
		} catch (Exception e) {
			
		}
	}

	public static void setAppKey(String key) {
		appKey = key;
	}
	
	public static void setDeviceId(String id) {
		deviceId = id;
	}

	public static boolean isNormalMode() {
		return mode == 0;
	}

	/**
	 * Returns -1 when nothing is stored or the stored text fails to decrypt or parse.
	 */
	public static int getWsgSupport() {
		int support = -1;

		String supportStr = PrefsStore.getStringPref(MatoConfig.wsgSupportKey, "");

		if (!TextUtils.isEmpty(supportStr)) {
			try {
				support = Integer.parseInt(TripleDesUtil.decrypt(supportStr));
			} catch (Exception e) {
				
			}
		}

		return support;
	}

	private static void setBaseUrl(String url) {
		baseUrl = url;
	}

	/**
	 * Any mode other than 0 or 1 makes both isNormalMode and isTestMode false.
	 */
	public static boolean isTestMode() {
		return mode == 1;
	}

	public static String getAuthorityUrl() {
		return baseUrl + "/frontoffice/checkAuthority";
	}

	/**
	 * baseUrl must end at the host, because the port is appended directly after it.
	 */
	public static String getUploadUrl() {
		return baseUrl + ":8888/client/upload";
	}

	public static String getNdkVersionUrl() {
		return baseUrl + "/frontoffice/checkNdkVersion";
	}

	/**
	 * Returns the decrypted string, or null when the key is empty or decryption throws.
	 */
	public static String loadConfig() {
		String config = PrefsStore.getStringPref(MatoConfig.configKey, "");
		Logger.info(TAG,"the config is " + config);
		if (!TextUtils.isEmpty(config)) {
			Logger.info(TAG,"is not empty");
			try {
				return TripleDesUtil.decrypt(config);
			} catch (Exception e) {
				Logger.info(TAG,"decrypt error");
			}
		}
		Logger.info(TAG,"the config is empty,so return null");
		return null;
	}

	/**
	 * Defaults to 0 when the value is absent or unreadable, unlike SdkStatus, whose version
	 * defaults to -1.
	 */
	public static int getNdkVersion() {
		int version = 0;

		String versionStr = PrefsStore.getStringPref(MatoConfig.ndkVersionKey, "");

		if (!TextUtils.isEmpty(versionStr)) {
			try {
				version = Integer.parseInt(TripleDesUtil.decrypt(versionStr));
			} catch (Exception e) {
				
			}
		}

		return version;
	}

	/**
	 * Defaults to true when the value is absent or unreadable; any decrypted text other than true,
	 * ignoring case, gives false.
	 */
	public static boolean isFirstTime() {
		boolean first = true;

		String firstStr = PrefsStore.getStringPref(MatoConfig.firstTimeKey, "");

		if (!TextUtils.isEmpty(firstStr)) {
			try {
				first = Boolean.parseBoolean(TripleDesUtil.decrypt(firstStr));
			} catch (Exception e) {
				
			}
		}

		return first;
	}

	/**
	 * Reading has a side effect: the first call on an empty key stores an encrypted marker and
	 * returns true, and later calls see the key and return false. If the write throws, the next
	 * call returns true again, and reset leaves this key in place.
	 */
	public static boolean isAbsoluteFirstTime() {
		boolean first = true;

		String firstStr = PrefsStore.getStringPref(MatoConfig.absoluteFirstTimeKey, "");

		if (TextUtils.isEmpty(firstStr)) {
			String value = "H2";
			try {
				PrefsStore.putStringPref(MatoConfig.absoluteFirstTimeKey,
						TripleDesUtil.encrypt(value));
			} catch (Exception e) {
				
			}
		} else {
			first = false;
		}

		return first;
	}

	public static String getAppKey() {
		return appKey;
	}

	public static boolean isEnabled() {
		return enabled;
	}
	
	public static String getDeviceId() {
		return deviceId;
	}

	/**
	 * Auth time, WSG support and NDK version are kept; AuthState then reads the emptied
	 * auth_result as 0.
	 */
	public static void reset() {
		MatoConfig.setFirstTime(true);
		PrefsStore.putStringPref(MatoConfig.configKey, null);
		PrefsStore.putStringPref(MatoConfig.authResultKey, "");
		PrefsStore.putStringPref(MatoConfig.lastProxyKey, "");
		PrefsStore.putStringPref(MatoConfig.lastReportKey, "");
	}

	private static void resume() {
		suspended = false;
	}

	private static void suspend() {
		suspended = true;
	}

	private static boolean isSuspended() {
		return suspended;
	}
	
}
