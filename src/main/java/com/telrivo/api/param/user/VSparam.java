/*
 * Builds the signed request map for a user setting from userId, type and state, each put only when
 * non-null and non-empty. The "sign" entry is put last, as the md5 of convertParam().
 */
package com.telrivo.api.param.user;

import android.text.TextUtils;

import com.telrivo.http.param.Params;
import com.telrivo.util.CryptUtil;

import java.util.TreeMap;

public class VSparam extends Params {
	private String userId;
	private String type;
	private String state;

	@Override
	public TreeMap<String, String> getParams() {
		params = simpleParams();
		if (userId != null && !TextUtils.isEmpty(userId)) {
			params.put("userId", userId);
		}
		// type and state are sent as given; nothing here limits their values.
		if (type != null && !TextUtils.isEmpty(type)) {
			params.put("type", type);
		}
		if (state != null && !TextUtils.isEmpty(state)) {
			params.put("state", state);
		}
		params.put("sign", CryptUtil.md5(convertParam()));
		return params;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setState(String state) {
		this.state = state;
	}
}
