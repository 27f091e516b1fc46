/*
 * Builds the signed request map for setting a password by phone from phone, verifyCode and
 * password, each put only when non-null and non-empty. The "sign" entry is put last, as the md5 of
 * convertParam().
 */
package com.telrivo.api.param.user;

import android.text.TextUtils;

import com.telrivo.http.param.Params;
import com.telrivo.util.CryptUtil;

import java.util.TreeMap;

/**
 * The new password (its md5) is sent as "pwd", as LoginParam sends it.
 */
public class UpdatePswparam extends Params {
	private String phone;
	private String verifyCode;
	private String password;

	@Override
	public TreeMap<String, String> getParams() {
		params = simpleParams();
		if (phone != null && !TextUtils.isEmpty(phone)) {
			params.put("phone", phone);
		}
		if (verifyCode != null && !TextUtils.isEmpty(verifyCode)) {
			params.put("verifyCode", verifyCode);
		}
		// The field named password travels under the key "pwd"; an empty one is omitted like the
		// others.
		if (password != null && !TextUtils.isEmpty(password)) {
			params.put("pwd", password);
		}
		params.put("sign", CryptUtil.md5(convertParam()));
		return params;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}
