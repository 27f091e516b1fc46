/*
 * Builds the signed request map for a phone check: simpleParams(), then phone if it is non-empty,
 * then an MD5 "sign" entry.
 */
package com.telrivo.api.param.user;

import android.text.TextUtils;

import com.telrivo.http.param.Params;
import com.telrivo.util.CryptUtil;

import java.util.TreeMap;

public class VerifyPhoneParam extends Params {

	private String phone;

	@Override
	public TreeMap<String, String> getParams() {
		params = this.simpleParams();
		if (phone != null && !TextUtils.isEmpty(phone)) {
			params.put("phone", phone);
		}
		// A null or empty phone still yields a sign, computed without a phone key.
		params.put("sign", CryptUtil.md5(convertParam()));
		return params;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

}
