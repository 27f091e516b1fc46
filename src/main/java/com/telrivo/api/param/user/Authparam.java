/*
 * Builds the signed request map for a user's school details: cid, grade, name, school and userId.
 * Each field is put only when it is non-null and non-empty, starting from simpleParams(). The
 * "sign" entry is put last, as the md5 of convertParam().
 */
package com.telrivo.api.param.user;

import android.text.TextUtils;

import com.telrivo.http.param.Params;
import com.telrivo.util.CryptUtil;

import java.util.TreeMap;

public class Authparam extends Params {
	private String cid;
	private String grade;
	private String name;
	private String school;
	private String userId;

	@Override
	public TreeMap<String, String> getParams() {
		params = simpleParams();
		// A null or empty field is left out of the map rather than sent blank; e.g. with only name
		// and school set, just those two join the base entries.
		if (cid != null && !TextUtils.isEmpty(cid)) {
			params.put("cid", cid);
		}
		if (grade != null && !TextUtils.isEmpty(grade)) {
			params.put("grade", grade);
		}
		if (name != null && !TextUtils.isEmpty(name)) {
			params.put("name", name);
		}
		if (school != null && !TextUtils.isEmpty(school)) {
			params.put("school", school);
		}
		if (userId != null && !TextUtils.isEmpty(userId)) {
			params.put("userId", userId);
		}
		// Put after all the fields, so the sign is computed once every field is in the map.
		params.put("sign", CryptUtil.md5(convertParam()));
		return params;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSchool(String school) {
		this.school = school;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
}
