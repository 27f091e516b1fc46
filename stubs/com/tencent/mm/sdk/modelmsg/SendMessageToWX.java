// Stand-in for the Tencent WeChat SDK: the request that shares a message to a chat or to Moments.
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class SendMessageToWX {
	public static final int WXSceneSession = 0;
	public static final int WXSceneTimeline = 1;

	public static class Req extends BaseReq {
		public WXMediaMessage message;
		public int scene = WXSceneSession;
	}
}
