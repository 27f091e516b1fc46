/*
 * Sends a userId and a seqs string on top of simpleParams(), each only when non-empty, then a sign
 * entry from convertParam() computed once both are in.
 */
package com.telrivo.api.param.user;

import android.text.TextUtils;

import com.telrivo.http.param.Params;
import com.telrivo.util.CryptUtil;

import java.util.TreeMap;

public class ChangeUserImageParam extends Params {
	private String userId;
	private String seqs;

	@Override
	public TreeMap<String, String> getParams() {
		params = simpleParams();
		
	     if (userId!=null&&!TextUtils.isEmpty(userId)) {
	    	 params.put("userId", userId);
	     }
	     // seqs is passed through as one string, not split or checked here; null or an empty
	     // string drops the key.
	     if (seqs!=null&&!TextUtils.isEmpty(seqs)) {
	    	 params.put("seqs", seqs);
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

	public String getSeqs() {
		return seqs;
	}

	public void setSeqs(String seqs) {
		this.seqs = seqs;
	}

}
