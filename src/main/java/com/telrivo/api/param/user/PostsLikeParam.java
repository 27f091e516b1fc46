/*
 * Sends three optional ids (userId, postsId and postsUserId) on top of simpleParams(), leaving
 * each out when it is null or empty, then adds a sign entry from convertParam() computed after
 * them.
 */
package com.telrivo.api.param.user;

import android.text.TextUtils;

import com.telrivo.http.param.Params;
import com.telrivo.util.CryptUtil;

import java.util.TreeMap;

public class PostsLikeParam extends Params {
	private String userId;
    private String postsId;
    private String postsUserId;
   
	/**
	 * postsId and postsUserId are separate keys; with all three set, the TreeMap returns postsId,
	 * postsUserId, sign, userId, because 'I' sorts before 'U'.
	 */
	@Override
	public TreeMap<String, String> getParams() {
		params = simpleParams();
    	if (userId!=null&&!TextUtils.isEmpty(userId)) {
			params.put("userId", userId);
        }
    	if (postsId!=null&&!TextUtils.isEmpty(postsId)) {
			params.put("postsId", postsId);
        }
    	if (postsUserId!=null&&!TextUtils.isEmpty(postsUserId)) {
			params.put("postsUserId", postsUserId);
        }
		params.put("sign", CryptUtil.md5(convertParam()));
		return params;
	}
	
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getPostsId() {
		return postsId;
	}
	public void setPostsId(String postsId) {
		this.postsId = postsId;
	}
	public String getPostsUserId() {
		return postsUserId;
	}
	public void setPostsUserId(String postsUserId) {
		this.postsUserId = postsUserId;
	}
}
