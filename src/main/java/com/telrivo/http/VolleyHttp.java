package com.telrivo.http;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.StringRequest;
import com.telrivo.WangApplicaiton;
import com.telrivo.http.param.Params;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

/**
 * Sends the API's form posts through the application's Volley queue. onStart runs before a call returns;
 * onSuccess or onFaile then runs once on the main thread, unless cancel(tag) came first.
 */
public class VolleyHttp {

	private final RequestQueue mQueue;

	public VolleyHttp(Context context) {
		// All instances share the application's queue; cancel still reaches only this instance's
		// requests.
		mQueue = WangApplicaiton.getInstance().mRequestQueue;
	}

	public void post(String tag, String url, Params p, VolleyListener l) {
		send(tag, Request.Method.POST, url, p, l, new DefaultRetryPolicy());
	}

	/** Like post, but never retried: for actions that must not happen twice. */
	public void postOnce(String tag, String url, Params p, VolleyListener l) {
		// Zero retries: a post that times out is reported as failed and not sent again.
		send(tag, Request.Method.POST, url, p, l,
				new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, 0, 1f));
	}

	public void get(String tag, String url, VolleyListener l) {
		send(tag, Request.Method.GET, url, null, l, new DefaultRetryPolicy());
	}

	/** Cancels the requests sent with this tag through this instance. */
	public void cancel(String tag) {
		final Object key = key(tag);
		mQueue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return key.equals(request.getTag());
			}
		});
	}

	private Object key(String tag) {
		// The tag is paired with this instance. Lists compare by their elements, so equal tags
		// from two instances don't match.
		return Arrays.asList(this, tag);
	}

	private void send(String tag, int method, String url, final Params p, final VolleyListener l,
			DefaultRetryPolicy retry) {
		StringRequest request = new StringRequest(method, url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				l.onSuccess(response);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				l.onFaile(error);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				// A GET has no Params, and null means no form parameters.
				return p == null ? null : p.getParams();
			}

			@Override
			protected Response<String> parseNetworkResponse(NetworkResponse response) {
				// The server's text is UTF-8 even when its content type names no charset.
				return Response.success(new String(response.data, StandardCharsets.UTF_8),
						HttpHeaderParser.parseCacheHeaders(response));
			}
		};
		request.setTag(key(tag));
		request.setRetryPolicy(retry);
		// Responses are never cached, so every call reaches the server.
		request.setShouldCache(false);
		// onStart runs on the caller's thread before the request is queued.
		l.onStart();
		mQueue.add(request);
	}
}
