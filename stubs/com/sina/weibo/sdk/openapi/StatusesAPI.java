// Stand-in for the Sina Weibo SDK: posting a status. There is no Weibo service to reach, so every
// post answers with an error.
package com.sina.weibo.sdk.openapi;

import android.content.Context;

import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;

public class StatusesAPI {
	public StatusesAPI(Context context, String appKey, String accessToken) {
	}

	/** Posts text, with the picture at picPath when it is not empty. */
	public void update(String text, String picPath, RequestListener listener) {
		listener.onError(new WeiboException("Weibo service not available"));
	}
}
