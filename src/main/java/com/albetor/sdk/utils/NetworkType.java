/*
 * Connection states that SystemUtils uses to classify the active network as none, mobile or Wi-Fi.
 */
package com.albetor.sdk.utils;

public enum NetworkType {
    NoConnection,
    Mobile,
    Wifi
}
