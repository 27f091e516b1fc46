/*
 * Sends userId, maxId, page, pageSize and two more user ids, fromUserId and herUserId, each only
 * when non-empty, on top of simpleParams(), then a sign entry from convertParam(). The paging
 * values are strings, so the caller formats the numbers, for example page "2" with pageSize "20".
 * Nothing here chooses between maxId and page, so both are sent when both are set.
 */
package com.telrivo.api.param.user;

import android.text.TextUtils;

import com.telrivo.http.param.Params;
import com.telrivo.util.CryptUtil;

import java.util.TreeMap;

public class PostsMyParam extends Params {
	private String userId;
    private String maxId;
    private String page;
    private String pageSize;
    private String fromUserId;
    private String herUserId;
	/**
	 * With every field set, the keys return as fromUserId, herUserId, maxId, page, pageSize, sign,
	 * userId; page comes before pageSize because a prefix sorts first.
	 */
	@Override
	public TreeMap<String, String> getParams() {
		params = simpleParams();
    	if (userId!=null&&!TextUtils.isEmpty(userId)) {
			params.put("userId", userId);
        }
    	if (maxId!=null&&!TextUtils.isEmpty(maxId)) {
			params.put("maxId", maxId);
        }
    	if (page!=null&&!TextUtils.isEmpty(page)) {
			params.put("page", page);
        }
    	if (pageSize!=null&&!TextUtils.isEmpty(pageSize)) {
			params.put("pageSize", pageSize);
        }
    	if (fromUserId!=null&&!TextUtils.isEmpty(fromUserId)) {
			params.put("fromUserId", fromUserId);
        }
    	if (herUserId!=null&&!TextUtils.isEmpty(herUserId)) {
			params.put("herUserId", herUserId);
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

	public String getMaxId() {
		return maxId;
	}

	public void setMaxId(String maxId) {
		this.maxId = maxId;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public String getPageSize() {
		return pageSize;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public String getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}

	public String getHerUserId() {
		return herUserId;
	}
	public void setHerUserId(String herUserId) {
		this.herUserId = herUserId;
	}
}
