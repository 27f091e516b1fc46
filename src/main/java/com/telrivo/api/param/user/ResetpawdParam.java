/*
 * Builds the signed request map for changing a password from userId, oldPwd and newPwd, each put
 * only when non-null and non-empty. The "sign" entry is put last, as the md5 of convertParam().
 */
package com.telrivo.api.param.user;

import android.text.TextUtils;

import com.telrivo.http.param.Params;
import com.telrivo.util.CryptUtil;

import java.util.TreeMap;

public class ResetpawdParam extends Params {
	private String userId;
	private String oldPwd;
	private String newPwd;

	@Override
	public TreeMap<String, String> getParams() {
		params = simpleParams();
		if (userId != null && !TextUtils.isEmpty(userId)) {
			params.put("userId", userId);
		}
		// The passwords are put exactly as given; nothing here hashes or checks them.
		if (oldPwd != null && !TextUtils.isEmpty(oldPwd)) {
			params.put("oldPwd", oldPwd);
		}
		if (newPwd != null && !TextUtils.isEmpty(newPwd)) {
			params.put("newPwd", newPwd);
		}
		params.put("sign", CryptUtil.md5(convertParam()));
		return params;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setOldPwd(String oldPwd) {
		this.oldPwd = oldPwd;
	}

	public void setNewPwd(String newPwd) {
		this.newPwd = newPwd;
	}
}
