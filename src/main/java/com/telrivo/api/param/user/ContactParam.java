/*
 * Builds the signed request map for a contact call from userId and mask, each put only when
 * non-null and non-empty. The "sign" entry is put last, as the md5 of convertParam().
 */
package com.telrivo.api.param.user;

import android.text.TextUtils;

import com.telrivo.http.param.Params;
import com.telrivo.util.CryptUtil;

import java.util.TreeMap;

public class ContactParam extends Params {
	private String userId;
	private String mask;

	@Override
	public TreeMap<String, String> getParams() {
		params = simpleParams();
		if (userId != null && !TextUtils.isEmpty(userId)) {
			params.put("userId", userId);
		}
		if (mask != null && !TextUtils.isEmpty(mask)) {
			params.put("mask", mask);
		}
		// Comes after both fields, so the sign is computed with them already in the map.
		params.put("sign", CryptUtil.md5(convertParam()));
		return params;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setMask(String mask) {
		this.mask = mask;
	}
}
