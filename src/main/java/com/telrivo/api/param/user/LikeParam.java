/*
 * Builds the signed request map for liking another user from userId and friendId, each put only
 * when non-null and non-empty. The "sign" entry is put last, as the md5 of convertParam().
 */
package com.telrivo.api.param.user;

import android.text.TextUtils;

import com.telrivo.http.param.Params;
import com.telrivo.util.CryptUtil;

import java.util.TreeMap;

public class LikeParam extends Params {
	private String userId;
	private String friendId;

	@Override
	public TreeMap<String, String> getParams() {
		params = simpleParams();
		if (userId != null && !TextUtils.isEmpty(userId)) {
			params.put("userId", userId);
		}
		// UnLikeParam inherits this method, so both requests carry exactly these keys.
		if (friendId != null && !TextUtils.isEmpty(friendId)) {
			params.put("friendId", friendId);
		}
		params.put("sign", CryptUtil.md5(convertParam()));
		return params;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setFriendId(String friendId) {
		this.friendId = friendId;
	}
}
