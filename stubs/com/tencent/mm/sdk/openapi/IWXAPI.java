// Stand-in for the Tencent WeChat SDK: the link to the WeChat app.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	/** false when the request could not be handed to WeChat. */
	boolean sendReq(BaseReq req);

	/** Reads WeChat's answer from an intent; false when the intent holds none. */
	boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}
