package com.telrivo.api.param.user;

import com.telrivo.http.param.Params;
import com.telrivo.util.CryptUtil;

import java.util.TreeMap;

/**
 * No caller sets any field, so the request carries only "t" and "sign".
 */
public class HidemeParam extends Params {
	@Override
	public TreeMap<String, String> getParams() {
		params = simpleParams();
		// With no fields of its own, only what simpleParams() put goes into the sign.
		params.put("sign", CryptUtil.md5(convertParam()));
		return params;
	}
}
