/*
 * Puts lat, lon, userId, city and school into the map from simpleParams(), each only when it holds
 * at least one character, then adds a sign entry from convertParam(); the setters must run before
 * getParams() for their values to appear.
 */
package com.telrivo.api.param.common;

import android.text.TextUtils;

import com.telrivo.http.param.Params;
import com.telrivo.util.CryptUtil;

import java.util.TreeMap;

public class TraceParam extends Params {
	private String school;
	private String lat;
	private String lon;
	private String userId;
	private String city;
	

	/**
	 * A TreeMap sorts its keys, so with every field set the result reads city, lat, lon, school,
	 * sign, userId whatever the put order; a blank value such as " " is still sent, because
	 * TextUtils.isEmpty checks only for null or zero length.
	 */
	@Override
	public TreeMap<String, String> getParams() {
		params = simpleParams();
		if (lat!=null&&!TextUtils.isEmpty(lat)) {
			params.put("lat", lat);
        }
        if (lon!=null&&!TextUtils.isEmpty(lon)) {
        	params.put("lon", lon);
        }
        if (userId!=null&&!TextUtils.isEmpty(userId)) {
			params.put("userId", userId);
        }
        if (city!=null&&!TextUtils.isEmpty(city)) {
			params.put("city", city);
        }
        if (school!=null&&!TextUtils.isEmpty(school)) {
			params.put("school", school);
        }
        params.put("sign", CryptUtil.md5(convertParam()));
		return params;
	}

	public String getSchool() {
		return school;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

}
