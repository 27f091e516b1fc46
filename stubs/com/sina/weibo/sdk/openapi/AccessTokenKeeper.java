// Stand-in for the Sina Weibo SDK: keeps an access token in the app's SharedPreferences.
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

public class AccessTokenKeeper {
	private static final String PREFERENCES_NAME = "weibo_access_token";

	public static void writeAccessToken(Context context, Oauth2AccessToken token) {
		if (context == null || token == null) {
			return;
		}
		context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
				.putString("access_token", token.getToken())
				.putLong("expires_time", token.getExpiresTime())
				.apply();
	}
}
