/*
 * Keeps the Weibo SSO handler alive between starting sign-in and receiving its result. Call
 * setmWeiboAuthListener before beginAuth, and pass the activity's result on to authorizeCallBack
 * so the handler can finish. shareWeibo then posts a status using a token the caller supplies.
 */
package com.telrivo.shareapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.auth.SsoHandler;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.StatusesAPI;

/** Shares on Weibo: sign in through the Weibo app, then post a status with the token. */
public class WeiboApi extends ShareSDKApi {
	private final Context context;
	private WeiboAuthListener mWeiboAuthListener;
	private SsoHandler ssoHandler;

	public WeiboApi(Context context) {
		this.context = context;
	}

	public void setmWeiboAuthListener(WeiboAuthListener listener) {
		this.mWeiboAuthListener = listener;
	}

	public void beginAuth() {
		// The context must be an Activity here, or the cast throws ClassCastException. Each call
		// replaces any earlier handler.
		ssoHandler = new SsoHandler((Activity) context, WEIBO_APP_KEY, WEIBO_REDIRECT_URL, WEIBO_SCOPE);
		ssoHandler.authorize(mWeiboAuthListener);
	}

	public void authorizeCallBack(int requestCode, int resultCode, Intent data) {
		// A result that arrives before beginAuth has run is dropped.
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	public void shareWeibo(String accessToken, String text, String pic, RequestListener listener) {
		new StatusesAPI(context, WEIBO_APP_KEY, accessToken).update(text, pic, listener);
	}
}
