/*
 * Builds the signed request map for a user's photo-display state from userId and state, each put
 * only when non-null and non-empty. The "sign" entry is put last, as the md5 of convertParam().
 */
package com.telrivo.api.param.user;

import android.text.TextUtils;

import com.telrivo.http.param.Params;
import com.telrivo.util.CryptUtil;

import java.util.TreeMap;

public class ShowPicParam extends Params {
	private String userId;
	private String state;

	@Override
	public TreeMap<String, String> getParams() {
		params = simpleParams();
		if (userId != null && !TextUtils.isEmpty(userId)) {
			params.put("userId", userId);
		}
		// An unset state leaves the key out entirely rather than sending a default.
		if (state != null && !TextUtils.isEmpty(state)) {
			params.put("state", state);
		}
		params.put("sign", CryptUtil.md5(convertParam()));
		return params;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setState(String state) {
		this.state = state;
	}
}
