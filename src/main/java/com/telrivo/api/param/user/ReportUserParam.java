/*
 * Builds the signed request map for reporting one user on behalf of another. fromUserId and
 * toUserId are added only when non-empty, then an MD5 "sign" entry is added over the resulting
 * map.
 */
package com.telrivo.api.param.user;

import android.text.TextUtils;

import com.telrivo.http.param.Params;
import com.telrivo.util.CryptUtil;

import java.util.TreeMap;

public class ReportUserParam extends Params {
	private String fromUserId;
	private String toUserId;

	@Override
	public TreeMap<String, String> getParams() {
		// Each call starts from a fresh simpleParams() map, so nothing stays behind from an
		// earlier call.
		params = this.simpleParams();
		if (fromUserId != null && !TextUtils.isEmpty(fromUserId)) {
			params.put("fromUserId", fromUserId);
		}
		if (toUserId != null && !TextUtils.isEmpty(toUserId)) {
			params.put("toUserId", toUserId);
		}
		// sign is put last so convertParam() runs once both ids are in place.
		params.put("sign", CryptUtil.md5(convertParam()));
		return params;
	}

	public String getFromUserId() {
		return fromUserId;
	}

	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}

	public String getToUserId() {
		return toUserId;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}
}
