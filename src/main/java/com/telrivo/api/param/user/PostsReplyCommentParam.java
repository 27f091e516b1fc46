/*
 * Sends two item ids (postsId, replyId), three user ids (postsUserId, userId, replyUserId) and a
 * content string on top of simpleParams(), each only when non-empty, then a sign entry from
 * convertParam() computed after them. The puts run in a different order from the fields, which
 * changes nothing, because the TreeMap sorts the keys.
 */
package com.telrivo.api.param.user;

import android.text.TextUtils;

import com.telrivo.http.param.Params;
import com.telrivo.util.CryptUtil;

import java.util.TreeMap;

public class PostsReplyCommentParam extends Params {
	/**
	 * replyId and replyUserId are independent fields, and setting one does not fill in the other.
	 */
	private String postsId;
	private String replyId;
	private String postsUserId;
	private String userId;
	private String replyUserId;
	private String content;
	@Override
	public TreeMap<String, String> getParams() {
		params = simpleParams();
    	if (postsId!=null&&!TextUtils.isEmpty(postsId)) {
			params.put("postsId", postsId);
        }
    	if (postsUserId!=null&&!TextUtils.isEmpty(postsUserId)) {
			params.put("postsUserId", postsUserId);
        }
    	if (userId!=null&&!TextUtils.isEmpty(userId)) {
			params.put("userId", userId);
        }
    	if (replyUserId!=null&&!TextUtils.isEmpty(replyUserId)) {
			params.put("replyUserId", replyUserId);
        }
    	if (replyId!=null&&!TextUtils.isEmpty(replyId)) {
			params.put("replyId", replyId);
        }
    	// Content that is null or empty drops the key, but whitespace-only text is sent, since
    	// TextUtils.isEmpty checks only length.
    	if (content!=null&&!TextUtils.isEmpty(content)) {
			params.put("content", content);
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
	public String getReplyId() {
		return replyId;
	}
	public void setReplyId(String replyId) {
		this.replyId = replyId;
	}
	public String getPostsUserId() {
		return postsUserId;
	}
	public void setPostsUserId(String postsUserId) {
		this.postsUserId = postsUserId;
	}
	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getReplyUserId() {
		return replyUserId;
	}

	public void setReplyUserId(String replyUserId) {
		this.replyUserId = replyUserId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

}
