/*
 * Sends one optional userId, dropped when null or empty, followed by a sign entry from
 * convertParam(); with no userId the map is just simpleParams() plus sign.
 */
package com.telrivo.api.param.user;

import android.text.TextUtils;

import com.telrivo.http.param.Params;
import com.telrivo.util.CryptUtil;

import java.util.TreeMap;

public class FriendListParam extends Params {
	private String userId;


	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	
	@Override
	public TreeMap<String, String> getParams() {
		params = simpleParams();
		  if (userId!=null&&!TextUtils.isEmpty(userId)) {
		    	params.put("userId", userId);
		  }
	      params.put("sign", CryptUtil.md5(convertParam()));
		return params;
	}

}
