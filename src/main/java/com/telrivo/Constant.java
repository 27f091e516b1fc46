/*
 * Defines app-wide constants: storage paths under the external storage root, a cap on saved search
 * keywords, a notification id and list-item keys.
 */
package com.telrivo;

import android.os.Environment;

public class Constant {
    /**
     * Computed once when the class loads; cropDir, bgDir, groupDir and searchKeyword all build on
     * it, so changing it moves every one of them.
     */
    public static final String DIR = Environment.getExternalStorageDirectory() + "/guzhi";
    public static final String cropDir = DIR+"/crop";
    public static final String bgDir = DIR+"/bg";
	/**
	 * Unlike cropDir and bgDir, this path ends with a slash, so a file name can be appended
	 * directly.
	 */
	public static final String groupDir = DIR + "/gorupicon/";
	public static final String SAVEIMAGEPATH = Environment.getExternalStorageDirectory() + "/DCIM/Camera/";
	public static final String searchKeyword = DIR + "/keyword";
	/**
	 * 搜索历史记录关键字个数
	 */
	public static final int searchKeywordNum = 20;
    public static final int ID_NEWMESSAGE_NOTIFICATION = 111;

	public static final String NEW_FRIENDS_USERNAME = "item_new_friends";
	public static final String GROUP_USERNAME = "item_groups";
	// 语音电话
	public static final String MESSAGE_ATTR_IS_VOICE_CALL = "is_voice_call";
}
