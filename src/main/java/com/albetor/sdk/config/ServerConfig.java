/*
 * Mutable settings for one access point. Each instance starts with connection type 2, one retry, a
 * 3000 ms timeout, a default host, enabled, no forced proxy, priority 0 and no HTTPS. Setters
 * store values unchecked, so isValidConnectionType tells whether the type is 1, 2 or 3. MatoConfig
 * shares instances through its map, so a setter call changes the config for all later readers.
 */
package com.albetor.sdk.config;

/**
 * 外网接入服务器设置类。
 */
public final class ServerConfig {
	/**
	 * 连接类型，有效值为1、2、3
	 */
	private int connectionType = 2;
	/**
	 * 接入点的最大失败重试次数
	 */
	private int retryTimes = 1;
	/**
	 * 接入点的timeout毫秒数
	 */
	private int timeoutMillis = 3000;
	/**
	 * 接入点的外网host
	 */
	private String host = "gateway.example";
	/**
	 * 接入点的有效／无效使能
	 */
	private boolean enabled = true;
	/**
	 * 是否强制走代理
	 */
	private boolean forceProxy = false;
	/**
	 * 接入点的优先级
	 */
	private int priority = 0;
	/**
	 * 接入点是否使用https，缺省不使用https
	 */
	private boolean useHttps = false;

	public final void setConnectionType(int connectionType) {
		this.connectionType = connectionType;
	}

	public final void setHost(String host) {
		this.host = host;
	}

	public final void setForceProxy(boolean forceProxy) {
		this.forceProxy = forceProxy;
	}

	public final boolean isForceProxy() {
		return this.forceProxy;
	}

	public final int getConnectionType() {
		return connectionType;
	}

	public final void setRetryTimes(int retryTimes) {
		this.retryTimes = retryTimes;
	}

	public final void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Maps connection type 1, 2 and 3 to codes 1, 3 and 5, and any other type to 0; the default
	 * type 2 gives 3.
	 */
	public final int getNetworkCode() {
		int networkCode = 0;
		switch (connectionType) {
		case 1:
			networkCode = 1;
			break;
		case 2:
			networkCode = 3;
			break;
		case 3:
			networkCode = 5;
			break;
		default:
			break;
		}

		return networkCode;
	}

	public final void setTimeoutMillis(int timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}

	public final void setUseHttps(boolean useHttps) {
		this.useHttps = useHttps;
	}

	public final boolean isValidConnectionType() {
		return connectionType == 1 || connectionType == 2
				|| connectionType == 3;
	}

	public final void setPriority(int priority) {
		this.priority = priority;
	}

	public final int getRetryTimes() {
		return retryTimes;
	}

	public final String getHost() {
		return host;
	}

	public final int getTimeoutMillis() {
		return timeoutMillis;
	}

	public final boolean isEnabled() {
		return enabled;
	}

	public final int getPriority() {
		return priority;
	}

	public final boolean isUseHttps() {
		return useHttps;
	}
}
