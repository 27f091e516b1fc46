/*
 * Builds the signed request map for one post's details from postsId and userId, each put only when
 * non-null and non-empty. The "sign" entry is put last, as the md5 of convertParam().
 */
package com.telrivo.api.param.user;

import android.text.TextUtils;

import com.telrivo.http.param.Params;
import com.telrivo.util.CryptUtil;

import java.util.TreeMap;

public class PostsDetailParam extends Params {
	private String postsId;
	private String userId;

	@Override
	public TreeMap<String, String> getParams() {
		params = simpleParams();
		// The post id is held as a string; a caller with a Long id converts it first.
		if (postsId != null && !TextUtils.isEmpty(postsId)) {
			params.put("postsId", postsId);
		}
		if (userId != null && !TextUtils.isEmpty(userId)) {
			params.put("userId", userId);
		}
		params.put("sign", CryptUtil.md5(convertParam()));
		return params;
	}

	public void setPostsId(String postsId) {
		this.postsId = postsId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
