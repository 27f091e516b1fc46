/*
 * Debug levels whose ordinals run from 0 for NONE to 3 for HIGH.
 */
package com.albetor.sdk.config;

/**
 * MatoSDK的调试级别。
 */
public enum Level {
	NONE,
    LOW,
	MEDIUM,
	HIGH
}
