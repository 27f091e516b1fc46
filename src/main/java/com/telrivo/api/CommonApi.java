/*
 * Sends a TraceParam through the inherited post call to the URL_TRACE path with TAG_TRACE.
 */
package com.telrivo.api;

import android.content.Context;

import com.android.volley.VolleyError;
import com.telrivo.api.ApiConfig.APITAG;
import com.telrivo.api.ApiConfig.APIURL;
import com.telrivo.api.param.common.TraceParam;
import com.telrivo.http.VolleyListener;

public class CommonApi extends WangApi {


	public CommonApi(Context _context) {
		super(_context);
	}



	/**
	 * 地理位置上报 TRACE
	 * 
	 * @param params
	 */
	public void traceLocation(TraceParam params) {
		// Every callback is empty, so start, success and failure are all dropped and the caller
		// learns nothing of the outcome.
		post(APITAG.TAG_TRACE, APIURL.URL_TRACE, params, new VolleyListener() {

			@Override
			public void onSuccess(String json) {

			}

			@Override
			public void onStart() {

			}

			@Override
			public void onFaile(VolleyError volleyError) {

			}
		});
	}

}
