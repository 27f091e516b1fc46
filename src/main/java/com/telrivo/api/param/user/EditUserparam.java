/*
 * Collects a user id and twenty profile strings, set through setters, into the map from
 * simpleParams(). Only fields holding at least one character are sent, so a partial edit carries
 * just the keys that were set and leaves the rest out. A sign entry from convertParam() is added
 * last. Every value travels as a string, including number-like ones such as age and stature, and
 * none is converted or checked here.
 */
package com.telrivo.api.param.user;

import android.text.TextUtils;

import com.telrivo.http.param.Params;
import com.telrivo.util.CryptUtil;

import java.util.TreeMap;

public class EditUserparam extends Params {
	/**
	 * Each of the twenty-one fields is sent under a key spelled exactly like the field name.
	 */
	private String userId;

	private String nick;
	private String province;
	private String city;
	private String birth;
	private String age;
	private String stature;
	
	/**
	 * personality and hangouts are passed on exactly as set, with no splitting or trimming.
	 */
	private String personality;
	private String hangouts;
	private String school;
	private String major;
	private String sex;
	private String grade;
	private String imid;

	/**
	 * locProv and locCity are separate from province and city and go out under their own keys, so
	 * setting one pair does not fill the other.
	 */
	private String locProv;
	private String locCity;
	private String intro;

	/**
	 * The four d-prefixed fields keep the lowercase d in their keys and accessors (getdAge,
	 * setdAge); a TreeMap orders them dAge, dGrade, dLocation, dStature, because uppercase letters
	 * compare by character code.
	 */
	private String dAge;
	private String dGrade;
	private String dStature;
	private String dLocation;

	/**
	 * params is reassigned from simpleParams() on each call, then every field is tested in turn. A
	 * null or empty field is skipped, but " " is sent, since TextUtils.isEmpty checks only length.
	 * The order of the puts has no effect on the result, because the TreeMap orders the keys
	 * itself.
	 */
	@Override
	public TreeMap<String, String> getParams() {
		params = simpleParams();
		
		 if (userId!=null&&!TextUtils.isEmpty(userId)) {
	    	 params.put("userId", userId);
	     }

	     if (nick!=null&&!TextUtils.isEmpty(nick)) {
	    	 params.put("nick", nick);
	     }
	     if (province!=null&&!TextUtils.isEmpty(province)) {
	    	 params.put("province", province);
	     }
	     if (city !=null&&!TextUtils.isEmpty(city)) {
	    	 params.put("city", city);
	     }
	     if (birth !=null&&!TextUtils.isEmpty(birth)) {
	    	 params.put("birth", birth);
	     }
	     if (age !=null&&!TextUtils.isEmpty(age)) {
	    	 params.put("age", age);
	     }
	     if (stature !=null&&!TextUtils.isEmpty(stature)) {
	    	 params.put("stature", stature);
	     }
	     if (personality !=null&&!TextUtils.isEmpty(personality)) {
	    	 params.put("personality", personality);
	     }
	     if (hangouts !=null&&!TextUtils.isEmpty(hangouts)) {
	    	 params.put("hangouts", hangouts);
	     }
	     if (school !=null&&!TextUtils.isEmpty(school)) {
	    	 params.put("school", school);
	     }
	     if (major !=null&&!TextUtils.isEmpty(major)) {
	    	 params.put("major", major);
	     }
	     if (sex !=null&&!TextUtils.isEmpty(sex)) {
	    	 params.put("sex", sex);
	     }
	     if (grade !=null&&!TextUtils.isEmpty(grade)) {
	    	 params.put("grade", grade);
	     }
	     if (imid !=null&&!TextUtils.isEmpty(imid)) {
	    	 params.put("imid", imid);
	     }
	     if (locProv !=null&&!TextUtils.isEmpty(locProv)) {
	    	 params.put("locProv", locProv);
	     }
	     if (locCity !=null&&!TextUtils.isEmpty(locCity)) {
	    	 params.put("locCity", locCity);
	     }
	     if (intro !=null&&!TextUtils.isEmpty(intro)) {
	    	 params.put("intro", intro);
	     }
	     if (dAge !=null&&!TextUtils.isEmpty(dAge)) {
	    	 params.put("dAge", dAge);
	     }
	     if (dGrade !=null&&!TextUtils.isEmpty(dGrade)) {
	    	 params.put("dGrade", dGrade);
	     }
	     if (dStature !=null&&!TextUtils.isEmpty(dStature)) {
	    	 params.put("dStature", dStature);
	     }
	  
	     if (dLocation !=null&&!TextUtils.isEmpty(dLocation)) {
	    	 params.put("dLocation", dLocation);
	     }
		 // Put after all twenty-one optional entries, so convertParam() runs with every present
		 // field already in the map; in the returned map, sign sits between sex and stature in key
		 // order.
		 params.put("sign", CryptUtil.md5(convertParam()));
	     
		return params;
	}

	public String getUserId() {
		return userId;
	}

	public String getNick() {
		return nick;
	}


	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}
	public String getBirth() {
		return birth;
	}

	public String getAge() {
		return age;
	}

	public String getStature() {
		return stature;
	}

	public String getPersonality() {
		return personality;
	}
	
	public String getHangouts() {
		return hangouts;
	}

	public String getSchool() {
		return school;
	}

	public String getMajor() {
		return major;
	}

	public String getSex() {
		return sex;
	}

	public String getGrade() {
		return grade;
	}

	public String getImid() {
		return imid;
	}

	public String getLocProv() {
		return locProv;
	}

	public String getLocCity() {
		return locCity;
	}

	public String getIntro() {
		return intro;
	}

	public String getdAge() {
		return dAge;
	}

	public String getdGrade() {
		return dGrade;
	}

	public String getdStature() {
		return dStature;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}
	public void setNick(String nick) {
		this.nick = nick;
	}
	public void setProvince(String province) {
		this.province = province;
	}
	public void setCity(String city) {
		this.city = city;
	}
	public void setBirth(String birth) {
		this.birth = birth;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public void setStature(String stature) {
		this.stature = stature;
	}
	public void setPersonality(String personality) {
		this.personality = personality;
	}
	public void setHangouts(String hangouts) {
		this.hangouts = hangouts;
	}
	public void setSchool(String school) {
		this.school = school;
	}
	public void setMajor(String major) {
		this.major = major;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public void setGrade(String grade) {
		this.grade = grade;
	}
	public void setImid(String imid) {
		this.imid = imid;
	}
	public void setLocProv(String locProv) {
		this.locProv = locProv;
	}
	public void setLocCity(String locCity) {
		this.locCity = locCity;
	}
	public void setIntro(String intro) {
		this.intro = intro;
	}
	public void setdAge(String dAge) {
		this.dAge = dAge;
	}
	public void setdGrade(String dGrade) {
		this.dGrade = dGrade;
	}
	public void setdStature(String dStature) {
		this.dStature = dStature;
	}

	public String getdLocation() {
		return dLocation;
	}

	public void setdLocation(String dLocation) {
		this.dLocation = dLocation;
	}

}
