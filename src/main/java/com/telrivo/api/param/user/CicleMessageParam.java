/*
 * Builds the signed request map for one page of a user's circle messages from userId, page and
 * pageSize, each put only when non-null and non-empty. The "sign" entry is put last, as the md5 of
 * convertParam().
 */
package com.telrivo.api.param.user;

import android.text.TextUtils;

import com.telrivo.http.param.Params;
import com.telrivo.util.CryptUtil;

import java.util.TreeMap;

public class CicleMessageParam extends Params {
	private String userId;
	private String page;
	private String pageSize;

	@Override
	public TreeMap<String, String> getParams() {
		params = simpleParams();
		if (userId != null && !TextUtils.isEmpty(userId)) {
			params.put("userId", userId);
		}
		// page and pageSize are strings, so a caller converts numbers first, e.g. "2" and "20".
		if (page != null && !TextUtils.isEmpty(page)) {
			params.put("page", page);
		}
		if (pageSize != null && !TextUtils.isEmpty(pageSize)) {
			params.put("pageSize", pageSize);
		}
		params.put("sign", CryptUtil.md5(convertParam()));
		return params;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}
}
