/*
 * Sends a single postsId on top of simpleParams(), skipped when null or empty, followed by a sign
 * entry from convertParam(); with no postsId the map still gets its sign.
 */
package com.telrivo.api.param.user;

import android.text.TextUtils;

import com.telrivo.http.param.Params;
import com.telrivo.util.CryptUtil;

import java.util.TreeMap;

public class PostsDelParam extends Params {
	private String postsId;
	@Override
	public TreeMap<String, String> getParams() {
		params = simpleParams();
    	if (postsId!=null&&!TextUtils.isEmpty(postsId)) {
			params.put("postsId", postsId);
        }
		params.put("sign", CryptUtil.md5(convertParam()));
		return params;
	}
	public String getPostsId() {
		return postsId;
	}
	public void setPostsId(String postsId) {
		this.postsId = postsId;
	}
}
