package com.telrivo.shareapi;

/**
 * What the share targets have in common: the app's ids with each platform and the picture that
 * goes with a share.
 */
public class ShareSDKApi {
	public static final String SHAREIMAGE = "http://share.example/liker.png";
	/**
	 * The Weibo key, redirect URL and scope are passed together to the SsoHandler in
	 * WeiboApi.beginAuth.
	 */
	public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
	public static final String WEIBO_REDIRECT_URL = "http://share.example";
	public static final String WEIBO_SCOPE = "statuses_to_me_read";
	public static final String WEIXIN_APP_ID = "YOUR_WEIXIN_APP_ID";
	public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
}
