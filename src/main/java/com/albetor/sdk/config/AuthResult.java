/*
 * Lists the authorization outcomes; AuthState compares their ordinals with the stored result code.
 */
package com.albetor.sdk.config;

public enum AuthResult {
	/**
	 * 授权成功
	 * */
	AuthSucceed,
	/**
	 * 授权失败，因为网络不好
	 * */
	NetworkError,
	/**
	 * 授权失败，因为应用名错误
	 * */
	AppNameError;
}
