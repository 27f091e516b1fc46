/*
 * Persists the logged-in user's profile fields in the "gz_user_pref" preferences file and rebuilds
 * a User from them. The same file also keeps the IM-login and guide flags. saveUser copies the
 * user's "1"/other notification strings into a per-user settings store keyed by user id. getUser
 * always returns a new User: missing fields come back as -1 for the id, 0 for ints and "" for
 * strings.
 */
package com.telrivo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.telrivo.WangApplicaiton;
import com.telrivo.bean.UseSetBean;
import com.telrivo.bean.User;

/**
 * 自己SharedPreferences对象的操作类，可存储自己想要保存的数据
 */

public class UserPrefUtils {
	private static final String USERPRENAME = "gz_user_pref";
	private Context mContext;
	private SharedPreferences userPref;
	private SharedPreferences.Editor userEditor;
	UseSetBean mUseSetBean;
	UserSetPrefUtils mSetPrefUtils;

	public UserPrefUtils(Context context) {
		mContext = context;
		userPref = mContext.getSharedPreferences(USERPRENAME,
				Context.MODE_PRIVATE);

		userEditor = userPref.edit();
	}

	public void saveUser(User user) {
	    // The settings store is the passed user's own (the current user's when clearing).
	    mSetPrefUtils=new UserSetPrefUtils(mContext, (user == null ? WangApplicaiton.getInstance().getCurrentUserId() : user.getUserId())+"");
		// The stored settings are loaded first, so only the three flags set below change and the
		// rest of the bean is written back as it was loaded.
		mUseSetBean = mSetPrefUtils.getUserSet();
		if (user == null) {
			// clear removes every key in this file, including "emsemob" and "guide", so afterwards
			// isEmsemob is false and isGuide is true again. In this branch the settings store is
			// read but not written.
			userEditor.clear();

		} else {
			userEditor.putLong("userId", user.getUserId());
			userEditor.putString("no", user.getNo());
			userEditor.putString("pwd", user.getPwd());
			userEditor.putInt("province", user.getProvince());
			userEditor.putInt("city", user.getCity());
			userEditor.putString("cityName", user.getCityName());
			userEditor.putString("nick", user.getNick());
			userEditor.putString("birth", user.getBirth());
			userEditor.putString("hdLogo", user.getHdLogo());
			userEditor.putString("logo", user.getLogo());
			userEditor.putString("phone", user.getPhone());
			userEditor.putInt("age", user.getAge());
			userEditor.putString("stature", user.getStature());
			userEditor.putString("personality", user.getPersonality());
			userEditor.putString("hangouts", user.getHangouts());
			userEditor.putString("school", user.getSchool());
			userEditor.putString("major", user.getMajor());
			userEditor.putString("grade", user.getGrade());
			userEditor.putInt("sex", user.getSex());
			userEditor.putString("imid", user.getImid());
			userEditor.putString("intro", user.getIntro());
			userEditor.putInt("state", user.getState());
			userEditor.putString("locProv", user.getLocProv());
			userEditor.putString("locCity", user.getLocCity());
			userEditor.putString("locProvName", user.getLocProvName());
			userEditor.putString("locCityName", user.getLocCityName());
			userEditor.putString("dAge", user.getdAge());
			userEditor.putString("dLocation", user.getdLocation());
			userEditor.putString("dStature", user.getdStature());
			userEditor.putString("dGrade", user.getdGrade());
			userEditor.putString("cid", user.getCid());
			userEditor.putString("name", user.getName());
			userEditor.putInt("auth", user.getAuth());
			userEditor.putString("device", user.getDevice());
			userEditor.putString("matchVibrate", user.getMatchVibrate());
			userEditor.putString("matchSound", user.getMatchSound());
			userEditor.putString("postsVibrate", user.getPostsVibrate());
			userEditor.putString("postsSound", user.getPostsSound());

			// Only the exact string "1" counts as on, and null or anything else counts as off. The
			// vibration flag is true if either source is on; for example, matchVibrate "0" and
			// postsVibrate "1" gives true.
			if ("1".equals(user.getMatchVibrate()) || "1".equals(user.getPostsVibrate())) {
				mUseSetBean.setNewZhendao(true);
			} else {
				mUseSetBean.setNewZhendao(false);
			}
			if ("1".equals(user.getMatchSound())) {
				mUseSetBean.setNewPair(true);
			} else {
				mUseSetBean.setNewPair(false);
			}
			if ("1".equals(user.getPostsSound())) {
				mUseSetBean.setNewZan(true);
			} else {
				mUseSetBean.setNewZan(false);
			}
			// The settings store is saved before the profile keys below are committed.
			mSetPrefUtils.saveUser(mUseSetBean);
		}
		// A single commit writes all the puts, or the clear, together.
		userEditor.commit();
	}

	public User getUser() {
		User user = new User();
		// A userId of -1 means no profile has been saved.
		user.setUserId(userPref.getLong("userId", -1));
		user.setNo(userPref.getString("no", ""));
		user.setPwd(userPref.getString("pwd", ""));
		user.setProvince(userPref.getInt("province", 0));
		user.setCity(userPref.getInt("city", 0));
		user.setCityName(userPref.getString("cityName", ""));
		user.setNick(userPref.getString("nick", ""));
		user.setBirth(userPref.getString("birth", ""));
		user.setHdLogo(userPref.getString("hdLogo", ""));
		user.setLogo(userPref.getString("logo", ""));
		user.setPhone(userPref.getString("phone", ""));
		user.setAge(userPref.getInt("age", 0));
		user.setStature(userPref.getString("stature", ""));
		user.setPersonality(userPref.getString("personality", ""));
		user.setHangouts(userPref.getString("hangouts", ""));
		user.setSchool(userPref.getString("school", ""));
		user.setMajor(userPref.getString("major", ""));
		user.setGrade(userPref.getString("grade", ""));
		user.setSex(userPref.getInt("sex", 0));
		user.setImid(userPref.getString("imid", ""));
		user.setIntro(userPref.getString("intro", ""));
		user.setState(userPref.getInt("state", 0));
		user.setLocProv(userPref.getString("locProv", ""));
		user.setLocCity(userPref.getString("locCity", ""));
		user.setLocProvName(userPref.getString("locProvName", ""));
		user.setLocCityName(userPref.getString("locCityName", ""));
		user.setdAge(userPref.getString("dAge", ""));
		user.setdLocation(userPref.getString("dLocation", ""));
		user.setdStature(userPref.getString("dStature", ""));
		user.setdGrade(userPref.getString("dGrade", ""));
		user.setCid(userPref.getString("cid", ""));
		user.setName(userPref.getString("name", ""));
		user.setAuth(userPref.getInt("auth", 0));
		user.setDevice(userPref.getString("device", ""));
		user.setMatchVibrate(userPref.getString("matchVibrate", ""));
		user.setMatchSound(userPref.getString("matchSound", ""));
		user.setPostsVibrate(userPref.getString("postsVibrate", ""));
		user.setPostsSound(userPref.getString("postsSound", ""));
		return user;
	}

	/**
	 * @return 判断用户首次登陆是否登陆过IM
	 */

	public boolean isEmsemob() {
		// Defaults to false until setEmsemob stores a value.
		return userPref.getBoolean("emsemob", false);
	}

	public void setEmsemob(boolean isEmsemob) {
		userEditor.putBoolean("emsemob", isEmsemob);
		userEditor.commit();
	}

	/**
	 * @return 判断用户是否传了照片
	 */
	public boolean isLogo() {
		// Only a missing or empty logo counts as having no photo.
		return !userPref.getString("logo", "").equals("");
	}
	/**
	 * The guide flag defaults to true, so isGuide stays true until this method runs, and becomes
	 * true again after saveUser(null).
	 */
	public void saveGuide() {
		userEditor.putBoolean("guide", false);
		userEditor.commit();
	}
	public boolean isGuide() {
		return userPref.getBoolean("guide", true);
	}
}
