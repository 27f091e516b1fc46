/*
 * A lazily created, process-wide singleton that registers WEIXIN_APP_ID once with a WeChat API
 * object. Every later share is sent through that object as a web-page message with a thumbnail.
 */
package com.telrivo.shareapi;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/** Shares a web page with a picture to a WeChat friend or to the moments timeline. */
public class WeixinApi extends ShareSDKApi {
	private static WeixinApi instance;
	private final IWXAPI api;

	private WeixinApi(Context context) {
		api = WXAPIFactory.createWXAPI(context, WEIXIN_APP_ID);
		api.registerApp(WEIXIN_APP_ID);
	}

	/**
	 * The method is synchronized, so two threads asking at the same time cannot each build and
	 * register an instance.
	 */
	public static synchronized WeixinApi getInstance(Context context) {
		if (instance == null) {
			// The application context is stored rather than the caller's, so the singleton does
			// not keep an activity alive.
			instance = new WeixinApi(context.getApplicationContext());
		}
		return instance;
	}

	public boolean shareImg(Bitmap thumb, String title, String description, String webpageUrl, boolean toTimeline) {
		WXMediaMessage message = new WXMediaMessage();
		message.title = title;
		message.description = description;
		message.webpageUrl = webpageUrl;
		message.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = message;
		// When toTimeline is true the message goes to the moments timeline; when false it goes to
		// a chat session.
		req.scene = toTimeline ? SendMessageToWX.WXSceneTimeline : SendMessageToWX.WXSceneSession;
		// The boolean returned is sendReq's own result.
		return api.sendReq(req);
	}
}
