package com.albetor.android.matoid.service.mtunnel;

/**
 * The kind of data network the device is on, as SystemUtils.getNetworkKind reports it.
 */
public enum NetworkKind {
    /**
     * No data connection; the other constants name a mobile generation or Wi-Fi.
     */
    NETWORK_NONE,
    NETWORK_2G,
    NETWORK_3G,
    NETWORK_4G,
    NETWORK_WIFI
}
