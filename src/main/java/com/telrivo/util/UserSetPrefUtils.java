/*
 * Stores and restores a user's notification and search settings in an Android SharedPreferences
 * file, plus a few standalone flags. A constructor opens the file and one editor, and every write
 * method reuses that editor and commits it synchronously. saveUser writes a UseSetBean key by key,
 * and getUserSet rebuilds one, filling in defaults for keys never written. The default
 * search-gender pair in getUserSet depends on the sex field of the application singleton at read
 * time, so its result can change with that value even when nothing is stored.
 */
package com.telrivo.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.telrivo.WangApplicaiton;
import com.telrivo.bean.UseSetBean;

public class UserSetPrefUtils {
    private Context mContext;
    private SharedPreferences userPref;
    private SharedPreferences.Editor userEditor;
    /**
     * Base file name; the second constructor prefixes it with a user id so each id gets its own
     * file.
     */
    private String USERPRENAME = "gz_userset_pref";

    public UserSetPrefUtils(Context context) {
        mContext = context;
        userPref = mContext.getSharedPreferences(USERPRENAME, context.MODE_PRIVATE);
        userEditor = userPref.edit();
    }

    /**
     * With a userId of "42" the file is "42gz_userset_pref"; a null id is concatenated as the text
     * "null" by Java string rules.
     */
    public UserSetPrefUtils(Context context , String userId) {
        mContext = context;
        userPref = mContext.getSharedPreferences(userId+USERPRENAME, context.MODE_PRIVATE);
        userEditor = userPref.edit();
    }

    public void saveUser(UseSetBean user) {
        if (user == null) {
            // A null bean wipes every key in this file once the commit below runs, including the
            // "emsemob" and "guide" flags written by other methods.
            userEditor.clear();
        } else {

            userEditor.putBoolean("newPair", user.isNewPair());//电波匹配
            userEditor.putBoolean("newMess", user.isNewMess());//新的消息提醒
            userEditor.putBoolean("newZan", user.isNewZan());//感兴趣提醒
            userEditor.putBoolean("newZhendao", user.isNewZhendao());//震到

            userEditor.putBoolean("search_switch", user.isSearch_switch());//搜索功能开关
            userEditor.putBoolean("search_sex_boy", user.isSearch_sex_boy());//搜索男生
            userEditor.putBoolean("search_sex_gril", user.isSearch_sex_gril());//搜索女生
            userEditor.putInt("search_scope", user.getSearch_scope());//搜索范围
            userEditor.putInt("search_distance", user.getSearch_distance());//搜索范围
            userEditor.putInt("search_formage", user.getSearch_formage());//搜索年龄
            userEditor.putInt("search_toage", user.getSearch_toage());//搜索年龄
            userEditor.putBoolean("search_shield", user.isSearch_shield());//搜索屏蔽
            userEditor.putBoolean("search_unsee", user.isSearch_unsee());//搜索屏蔽
        }
        // commit() writes synchronously on the calling thread; its boolean success result is
        // ignored.
        userEditor.commit();
    }

    public UseSetBean getUserSet() {
        UseSetBean user = new UseSetBean();
        user.setNewPair(userPref.getBoolean("newPair", true));
        user.setNewMess(userPref.getBoolean("newMess", true));
        user.setNewZan(userPref.getBoolean("newZan", true));
        // Defaults apply only when a key was never saved: with an empty file newPair, newMess and
        // newZan come back true and newZhendao false.
        user.setNewZhendao(userPref.getBoolean("newZhendao", false));

        user.setSearch_switch(userPref.getBoolean("search_switch", true));
        // With sex 1 and nothing stored, the result searches girls only; with sex 0, boys only;
        // for any other value neither setter is called.
        if(WangApplicaiton.getInstance().sex ==1){
            user.setSearch_sex_boy(userPref.getBoolean("search_sex_boy",false));
            user.setSearch_sex_gril(userPref.getBoolean("search_sex_gril",true));
        }else if(WangApplicaiton.getInstance().sex ==0){
            user.setSearch_sex_boy(userPref.getBoolean("search_sex_boy",true));
            user.setSearch_sex_gril(userPref.getBoolean("search_sex_gril",false));
           }
        user.setSearch_scope(userPref.getInt("search_scope",2));
        user.setSearch_distance(userPref.getInt("search_distance",101));
        user.setSearch_formage(userPref.getInt("search_formage",18));
        user.setSearch_toage(userPref.getInt("search_toage",26));
        user.setSearch_shield(userPref.getBoolean("search_shield",false));
        user.setSearch_unsee(userPref.getBoolean("search_unsee",false));
        return user;
    }

    public boolean isEmsemob() {
        return userPref.getBoolean("emsemob", false);
    }

    public void setEmsemob(boolean isEmsemob) {
        userEditor.putBoolean("emsemob", isEmsemob);
        userEditor.commit();
    }

    public boolean isLogo() {
        // True when a non-empty string is stored under "logo"; nothing in this class writes that
        // key.
        return !userPref.getString("logo", "").equals("");
    }
    /**
     * Stores false, so isGuide, which defaults to true, reports false from then on.
     */
    public void saveGuide() {
        userEditor.putBoolean("guide", false);
        userEditor.commit();
    }

    public boolean isGuide() {
        return userPref.getBoolean("guide", true);
    }
}
