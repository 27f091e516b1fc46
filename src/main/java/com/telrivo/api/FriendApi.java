/*
 * Wraps the friend-list request: friendList forwards the caller's params and listener to the
 * inherited post with TAG_FRIENDLIST and URL_FRIENDLIST, so all results reach that listener.
 */
package com.telrivo.api;

import android.content.Context;

import com.telrivo.api.ApiConfig.APITAG;
import com.telrivo.api.ApiConfig.APIURL;
import com.telrivo.api.param.user.FriendListParam;
import com.telrivo.http.VolleyListener;

public class FriendApi extends WangApi {

	public FriendApi(Context mContext) {
		super(mContext);
	}

	public void friendList(FriendListParam params,VolleyListener listener) {
		post(APITAG.TAG_FRIENDLIST, APIURL.URL_FRIENDLIST, params, listener);
	}

}
