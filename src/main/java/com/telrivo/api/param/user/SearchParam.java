/*
 * Builds the signed request map for the nearby-user search from twelve optional string fields:
 * position, distance, sex, age range, paging, school, city and rs. Each is put only when non-null
 * and non-empty, so the caller sets just the filters it wants. The "sign" entry is put last, as
 * the md5 of convertParam().
 */
package com.telrivo.api.param.user;

import android.text.TextUtils;

import com.telrivo.http.param.Params;
import com.telrivo.util.CryptUtil;

import java.util.TreeMap;

public class SearchParam extends Params {
	private String userId;
	/**
	 * Coordinates and limits are all strings; a caller formats its numbers, e.g. lat "30.5".
	 */
	private String lat;
	private String lon;
	private String maxDist;
	private String sex;
	private String fromAge;
	private String toAge;
	private String page;
	private String pageSize;
	private String school;
	private String city;
	private String rs;

	@Override
	public TreeMap<String, String> getParams() {
		params = simpleParams();
		if (userId != null && !TextUtils.isEmpty(userId)) {
			params.put("userId", userId);
		}
		// Setting lat but leaving lon empty sends "lat" alone; nothing here requires the pair.
		if (lat != null && !TextUtils.isEmpty(lat)) {
			params.put("lat", lat);
		}
		if (lon != null && !TextUtils.isEmpty(lon)) {
			params.put("lon", lon);
		}
		if (maxDist != null && !TextUtils.isEmpty(maxDist)) {
			params.put("maxDist", maxDist);
		}
		if (sex != null && !TextUtils.isEmpty(sex)) {
			params.put("sex", sex);
		}
		// The age bounds are independent: fromAge "18" with no toAge sends only the lower bound.
		if (fromAge != null && !TextUtils.isEmpty(fromAge)) {
			params.put("fromAge", fromAge);
		}
		if (toAge != null && !TextUtils.isEmpty(toAge)) {
			params.put("toAge", toAge);
		}
		// As a TreeMap the keys sort alphabetically, so "page" and "pageSize" sit together
		// regardless of insertion order.
		if (page != null && !TextUtils.isEmpty(page)) {
			params.put("page", page);
		}
		if (pageSize != null && !TextUtils.isEmpty(pageSize)) {
			params.put("pageSize", pageSize);
		}
		if (school != null && !TextUtils.isEmpty(school)) {
			params.put("school", school);
		}
		if (city != null && !TextUtils.isEmpty(city)) {
			params.put("city", city);
		}
		if (rs != null && !TextUtils.isEmpty(rs)) {
			params.put("rs", rs);
		}
		// Put after all twelve fields, so the sign is computed with whichever filters were set.
		params.put("sign", CryptUtil.md5(convertParam()));
		return params;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	public void setMaxDist(String maxDist) {
		this.maxDist = maxDist;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setFromAge(String fromAge) {
		this.fromAge = fromAge;
	}

	public void setToAge(String toAge) {
		this.toAge = toAge;
	}

	public void setPage(String page) {
		this.page = page;
	}

	public void setPageSize(String pageSize) {
		this.pageSize = pageSize;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setRs(String rs) {
		this.rs = rs;
	}
}
