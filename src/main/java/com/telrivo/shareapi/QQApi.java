/*
 * Creates one Tencent SDK instance per QQApi from QQ_APP_ID and the application context, and keeps
 * the activity so Qzone share requests can be sent for it. The caller's listener receives the
 * share result.
 */
package com.telrivo.shareapi;

import android.app.Activity;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;

/** Shares a link with pictures to QQ Zone. */
public class QQApi extends ShareSDKApi {
	private final Activity activity;
	private final Tencent tencent;

	public QQApi(Activity activity) {
		this.activity = activity;
		tencent = Tencent.createInstance(QQ_APP_ID, activity.getApplicationContext());
	}

	public void share2Qzone(String title, String summary, String targetUrl, ArrayList<String> imageUrls, IUiListener listener) {
		tencent.shareToQzone(activity, title, summary, targetUrl, imageUrls, listener);
	}
}
