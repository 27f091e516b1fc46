package com.telrivo.http.param;

import com.telrivo.api.ApiConfig;

import java.util.Map;
import java.util.TreeMap;

/**
 * Base of the request parameter classes: a key-sorted map holding "t", the non-empty fields and
 * "sign" = md5 of {@link #convertParam()}.
 */
public abstract class Params {

	/**
	 * TreeMap keeps keys sorted, so the signed text is the same for the same values.
	 */
	protected TreeMap<String, String> params;

	/** A new map holding only the time stamp "t". */
	protected TreeMap<String, String> simpleParams() {
		TreeMap<String, String> map = new TreeMap<String, String>();
		map.put("t", System.currentTimeMillis() + "");
		return map;
	}

	/** "k1=v1&k2=v2&...&key=" + ApiConfig.key over params in key order. */
	protected String convertParam() {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String> e : params.entrySet()) {
			// E.g. {a=1, t=5} gives "a=1&t=5&key=" followed by the key.
			sb.append(e.getKey()).append('=').append(e.getValue()).append('&');
		}
		return sb.append("key=").append(ApiConfig.key).toString();
	}

	public abstract TreeMap<String, String> getParams();
}
