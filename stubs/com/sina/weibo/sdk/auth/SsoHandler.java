// Stand-in for the Sina Weibo SDK: the sign-in. No Weibo app is installed and there is no web
// sign-in, so every sign-in answers as cancelled and no token is ever made.
package com.sina.weibo.sdk.auth;

import android.app.Activity;
import android.content.Intent;

public class SsoHandler {
	public SsoHandler(Activity activity, String appKey, String redirectUrl, String scope) {
	}

	public void authorize(WeiboAuthListener listener) {
		listener.onCancel();
	}

	/** The result of the sign-in activity; the stand-in starts none, so there is nothing to read. */
	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
	}
}
