/*
 * Network callback codes, each offset from EVENT_BASE, that an implementer receives through
 * onError.
 */
package com.telrivo.http;

public interface HttpListener {
	/**
	 * 0x190 is 400, so the codes below run from 401 to 406.
	 */
	int EVENT_BASE = 0X0190;

	/**
	 * 网络没有打开
	 */
	int EVENT_NOT_NETWORD = EVENT_BASE + 1;
	/**
	 * 没有网络
	 */
	int EVENT_NETWORD_EEEOR = EVENT_BASE + 2;
	/**
	 * 网络超时
	 */
	int EVENT_NETWORD_TIMEOUT = EVENT_BASE + 3;
	/**
	 * 获取数据成功
	 */
	int EVENT_GET_DATA_SUCCESS = EVENT_BASE + 4;
	/**
	 * 没有网络(再试也回调用)
	 */
	int EVENT_NETWORD_EEEOR_NEW = EVENT_BASE + 5;
	
	int EVENT_GET_FAILURE_RETRY=EVENT_BASE +6;

	void onError(int what);
}
