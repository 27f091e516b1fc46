/*
 * Sends userId, a phones string and a flag on top of simpleParams(), each only when non-empty,
 * then a sign entry from convertParam(). The values are passed as given, and phones is not split
 * or validated here.
 */
package com.telrivo.api.param.user;

import android.text.TextUtils;

import com.telrivo.http.param.Params;
import com.telrivo.util.CryptUtil;

import java.util.TreeMap;

public class PhoneContacttParam extends Params {
	private String userId;
	private String phones;
	private String isFrist;

	@Override
	public TreeMap<String, String> getParams() {
		params = simpleParams();
	     if (userId!=null&&!TextUtils.isEmpty(userId)) {
	    	 params.put("userId", userId);
	     }
	     if (phones!=null&&!TextUtils.isEmpty(phones)) {
	    	 params.put("phones", phones);
	     }
	     // The field isFrist is sent under the key isFirst, so code reading the map must look up
	     // isFirst and not the field name.
	     if (isFrist!=null&&!TextUtils.isEmpty(isFrist)) {
	    	 params.put("isFirst", isFrist);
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

	public String getPhones() {
		return phones;
	}

	public void setPhones(String phones) {
		this.phones = phones;
	}

	public String getIsFrist() {
		return isFrist;
	}

	public void setIsFrist(String isFrist) {
		this.isFrist = isFrist;
	}

}
