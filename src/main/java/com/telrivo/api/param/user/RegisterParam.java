/*
 * Builds the signed parameter map for a registration request. getParams starts from simpleParams()
 * and adds phone, pwd, verifyCode and channel, but only those that are non-empty. It then adds an
 * MD5 "sign" entry computed over the map.
 */
package com.telrivo.api.param.user;

import android.text.TextUtils;

import com.telrivo.http.param.Params;
import com.telrivo.util.CryptUtil;

import java.util.TreeMap;

public class RegisterParam extends Params {
	private String phone; // 手机号码
	private String pwd; // 用户密码
	private String verifyCode; // 短信验证码
	private String channel; // 渠道
	private String sgin; // 签名

	public String getSgin() {
		return sgin;
	}

	public void setSgin(String sgin) {
		this.sgin = sgin;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getVerifyCode() {
		return verifyCode;
	}

	public void setVerifyCode(String verifyCode) {
		this.verifyCode = verifyCode;
	}

	@Override
	public TreeMap<String, String> getParams() {
		// params is rebuilt on every call, so changing a setter and calling again gives a fresh
		// map and a fresh sign.
		params = this.simpleParams();
		// Null and empty values leave the key out entirely rather than sending an empty value.
		if (phone != null && !TextUtils.isEmpty(phone)) {
			params.put("phone", phone);
		}
		if (pwd != null && !TextUtils.isEmpty(pwd)) {
			params.put("pwd", pwd);
		}
		if (verifyCode != null && !TextUtils.isEmpty(verifyCode)) {
			params.put("verifyCode", verifyCode);
		}
		if (channel != null && !TextUtils.isEmpty(channel)) {
			params.put("channel", channel);
		}
		// sign is added after every other entry, so convertParam() runs with the full set of
		// fields in params.
		params.put("sign", CryptUtil.md5(convertParam()));
		return params;
	}

	public String getChannel() {
		return channel;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

}
