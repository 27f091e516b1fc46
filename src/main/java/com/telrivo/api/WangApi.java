/*
 * Wraps one VolleyHttp built from the given context. Every call except postYouKu prefixes
 * ApiConfig.BASE_URL to the endpoint name; postYouKu posts to ApiConfig.YOUKU_URL as is.
 * Subclasses send through these methods, and each request carries a tag that cancel later uses to
 * drop it.
 */
package com.telrivo.api;

import android.content.Context;

import com.telrivo.http.VolleyHttp;
import com.telrivo.http.VolleyListener;
import com.telrivo.http.param.Params;

public class WangApi {
	
	private VolleyHttp mVolleyHttp;
	private Context mContext;

	public WangApi(Context context) {
		mContext = context;
		mVolleyHttp = new VolleyHttp(mContext);
	}

	public void post(String tag, String methodName, Params params, VolleyListener listener,boolean is) {
		mVolleyHttp.post(tag, ApiConfig.BASE_URL + methodName, params, listener);
	}
	
	public void post(String tag, String methodName, Params params, VolleyListener listener) {
		mVolleyHttp.post(tag, ApiConfig.BASE_URL + methodName, params, listener);
	}

	/**
	 * Hands off to VolleyHttp.postOnce instead of post; the URL is built the same way.
	 */
	public void postOnce(String tag, String methodName, Params params, VolleyListener listener) {
		mVolleyHttp.postOnce(tag, ApiConfig.BASE_URL + methodName, params, listener);
	}
	/**
	 * 优酷
	 */
	public void postYouKu(String tag, Params params, VolleyListener listener) {
		mVolleyHttp.post(tag, ApiConfig.YOUKU_URL, params, listener);
	}

	public void get(String tag, String url, VolleyListener mVolleyListener) {
		mVolleyHttp.get(tag, ApiConfig.BASE_URL + url, mVolleyListener);

	}

	public void cancel(String tag) {
		mVolleyHttp.cancel(tag);
	}

}
