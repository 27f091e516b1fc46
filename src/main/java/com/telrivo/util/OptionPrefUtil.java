/*
 * Stores four boolean app options in one private preferences file through a single process-wide
 * instance. Each setter writes through the shared editor and commits at once, and each getter
 * reads straight from the preferences with its own default: true for vibrate, sound and search,
 * false for model.
 */
package com.telrivo.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 系统设置项偏好设置存储。
 */

public class OptionPrefUtil {
	private static final String PREFERENCES_NAME = "gz_option_pref";
	public static final String KEY_VIBRATE = "vibrate";
	public static final String KEY_SOUND = "sound";
	public static final String KEY_MODEL = "model";
    public static final String KEY_SEARCH = "search";

	private Context mContext;
	/**
	 * Created from the first context passed to getInstance and kept for the life of the process;
	 * getInstance is not synchronized.
	 */
	private static OptionPrefUtil instance;
	private SharedPreferences sharedPreferences;
	private SharedPreferences.Editor editor;

	private OptionPrefUtil(Context context) {
		mContext = context;
		sharedPreferences = mContext.getSharedPreferences(PREFERENCES_NAME,
				Context.MODE_PRIVATE);
		// One editor is reused by every setter, so any pending edit is written by whichever setter
		// commits next.
		editor = sharedPreferences.edit();
	}

	public static OptionPrefUtil getInstance(Context context) {
		if (instance == null){
			instance = new OptionPrefUtil(context);
		}
		return instance;
	}

	public boolean getVibrate(){
		return sharedPreferences.getBoolean(KEY_VIBRATE, true);
	}
	public void setVibrate(boolean vibrate){
		editor.putBoolean(KEY_VIBRATE, vibrate);
		// commit writes synchronously on the calling thread, and its success result is ignored.
		editor.commit();
	}

    public void setSound(boolean sound){
        editor.putBoolean(KEY_SOUND, sound);
        editor.commit();
    }
	public boolean getSound(){
		return sharedPreferences.getBoolean(KEY_SOUND, true);
	}
	public boolean getModel(){
		return sharedPreferences.getBoolean(KEY_MODEL, false);
	}
    public void setModel(boolean model){
        editor.putBoolean(KEY_MODEL, model);
        editor.commit();
    }

    public boolean getSearch(){
        return sharedPreferences.getBoolean(KEY_SEARCH, true);
    }
    public void setSearch(boolean search){
        editor.putBoolean(KEY_SEARCH, search);
        editor.commit();
    }
}
