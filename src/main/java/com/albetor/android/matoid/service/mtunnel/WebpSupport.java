package com.albetor.android.matoid.service.mtunnel;

/**
 * How much WebP the device decodes. The ordinal is stored in the "wsg_support" pref, so the order
 * must not change.
 */
public enum WebpSupport {
    WEBP_NONE,
    WEBP_NOALPHA,
    /**
     * Last ordinal; a level appended after it leaves every stored ordinal meaning the same.
     */
    WEBP_ALL
}
