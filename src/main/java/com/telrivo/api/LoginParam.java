/*
 * Builds the login request parameters: getParams starts from simpleParams, adds username and pwd
 * when set, and appends a sign made by CryptUtil.md5.
 */
package com.telrivo.api;

import android.text.TextUtils;

import com.telrivo.http.param.Params;
import com.telrivo.util.CryptUtil;

import java.util.TreeMap;

/**
 * 登录的参数
 */
public class LoginParam extends Params {
	
	private String sgin;
	private String username;
	private String password;

	public String getSgin() {
		return sgin;
	}

	public void setSgin(String sgin) {
		this.sgin = sgin;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	@Override
	public TreeMap<String, String> getParams() {

		params = simpleParams();
		// A null or empty value leaves the key out of the map rather than sending an empty entry;
		// the password check below works the same way.
		if (username != null && !TextUtils.isEmpty(username)) {

			params.put("username", username);
		}

		if (password != null && !TextUtils.isEmpty(password)) {
			params.put("pwd", password);
		}

		// Computed after both optional entries are added, and put in the map last of all.
		params.put("sign", CryptUtil.md5(convertParam()));

		return params;

	}

	}
