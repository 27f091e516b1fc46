// Stand-in for the Tencent QQ SDK: sharing to QQ Zone. The QQ app is never there, so every share
// answers with the error a missing app gives.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;

public class Tencent {
	public static final int ERROR_NOT_INSTALLED = -6;

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	public void shareToQzone(Activity activity, String title, String summary, String targetUrl,
			ArrayList<String> imageUrls, IUiListener listener) {
		listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed", null));
	}
}
