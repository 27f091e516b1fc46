/*
 * Holds one process-wide retry limit, 2 by default; any int is accepted, including zero or
 * negative values.
 */
package com.albetor.sdk.config;

/**
 * 加速失败的重试策略。
 */
public final class RetryPolicy {

	private static int maxAttempts = 2;
	
	public static int getMaxAttempts() {
		return maxAttempts;
	}
	/**
	 * 设置加速失败的最大重试次数，默认为2次。
	 * @param attempts    加速失败的最大重试次数。
	 */
	public static void setMaxAttempts(int attempts) {
		maxAttempts = attempts;
	}
}
