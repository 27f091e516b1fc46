/*
 * Holds one static host array and returns the very reference that was set.
 */
package com.albetor.sdk.config;

public final class HostList {
	private static String[] hosts = null;

	public static void setHosts(String[] list) {
		hosts = list;
	}
	
	public static String[] getHosts() {
		return hosts;
	}
}
