// Stand-in for the Sina Weibo SDK: an access token read from a sign-in's answer. The stand-in never
// signs anyone in, so it only ever holds what a caller hands it.
package com.sina.weibo.sdk.auth;

import android.os.Bundle;
import android.text.TextUtils;

public class Oauth2AccessToken {
	private final String token;
	/** Expiry in epoch milliseconds, 0 when unknown. */
	private final long expiresTime;

	public Oauth2AccessToken(String token, long expiresTime) {
		this.token = token;
		this.expiresTime = expiresTime;
	}

	/** Reads "access_token" and "expires_in" (seconds from now). */
	public static Oauth2AccessToken parseAccessToken(Bundle values) {
		if (values == null) {
			return new Oauth2AccessToken(null, 0);
		}
		long expiresTime = 0;
		String expiresIn = values.getString("expires_in");
		if (!TextUtils.isEmpty(expiresIn)) {
			try {
				expiresTime = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
			} catch (NumberFormatException e) {
				expiresTime = 0;
			}
		}
		return new Oauth2AccessToken(values.getString("access_token"), expiresTime);
	}

	public boolean isSessionValid() {
		// Expiry 0 never ends here; in the SDK it makes the session invalid.
		return !TextUtils.isEmpty(token) && (expiresTime == 0 || System.currentTimeMillis() < expiresTime);
	}

	public String getToken() {
		return token;
	}

	public long getExpiresTime() {
		return expiresTime;
	}
}
