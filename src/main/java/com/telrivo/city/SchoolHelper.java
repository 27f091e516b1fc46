/*
 * Holds school data parsed from a JSON array in one lazily created shared instance and answers
 * substring searches on school names. parseSchool appends to a name list and a bean list and
 * indexes each bean by name and by its school field. getSchool scans the name list and resolves
 * each hit through the name map.
 */
package com.telrivo.city;

import com.telrivo.bean.SchoolBean;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学校数据
 *
 */
public class SchoolHelper {
    private ArrayList<SchoolBean> schoolBeans = new ArrayList<SchoolBean>();
    private ArrayList<String> schoolNames = new ArrayList<String>();
    private HashMap<String, SchoolBean> schoolNameMap = new HashMap<String, SchoolBean>();
    private HashMap<String, SchoolBean> schoolCodeMap = new HashMap<String, SchoolBean>();
    private static SchoolHelper helper;


    /**
     * Synchronized, so concurrent first calls create only one instance.
     */
    public static final synchronized SchoolHelper getInstance() {
        if (helper == null) {
            helper = new SchoolHelper();
        }
        return helper;
    }

    /**
     * Appends rather than replaces, so calling it twice doubles both lists. Missing keys become
     * empty strings through optString, and a later school with an equal name or code overwrites
     * the earlier map entry.
     */
    public boolean parseSchool(String content) throws JSONException {
        JSONArray jsonArray = new JSONArray(content);
        int length = jsonArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject jb = jsonArray.getJSONObject(i);
            SchoolBean school = new SchoolBean();
            String name = jb.optString("name");
            String code = jb.optString("school");
            school.setName(name);
            school.setProvince(jb.optString("province"));
            school.setSchool(jb.optString("school"));
            schoolNameMap.put(name, school);
            schoolCodeMap.put(code, school);
            schoolNames.add(name);
            schoolBeans.add(school);
        }
        return true;
    }

    /**
     * 根据搜索条件获取大学
     *
     * @param key
     * @return
     */
    public ArrayList<SchoolBean> getSchool(String key) {
        ArrayList<SchoolBean> schools = new ArrayList<SchoolBean>();
        for (String name : schoolNames) {
            // An empty key matches every name. Names are listed once per parsed entry, but the map
            // keeps only the last bean per name, so two entries with the same name yield the later
            // bean twice.
            if (name.contains(key)) {
                SchoolBean bean = schoolNameMap.get(name);
                schools.add(bean);
            }
        }
        return schools;
    }


    public ArrayList<SchoolBean> getSchoolBeans() {
        return schoolBeans;
    }

    public ArrayList<String> getSchoolNames() {
        return schoolNames;
    }

    public HashMap<String, SchoolBean> getSchoolNameMap() {
        return schoolNameMap;
    }

    public void setSchoolNameMap(HashMap<String, SchoolBean> schoolNameMap) {
        this.schoolNameMap = schoolNameMap;
    }

    public HashMap<String, SchoolBean> getSchoolCodeMap() {
        return schoolCodeMap;
    }

    public void setSchoolCodeMap(HashMap<String, SchoolBean> schoolCodeMap) {
        this.schoolCodeMap = schoolCodeMap;
    }

    public void setSchoolBeans(ArrayList<SchoolBean> schoolBeans) {
        this.schoolBeans = schoolBeans;
    }

    public void setSchoolNames(ArrayList<String> schoolNames) {
        this.schoolNames = schoolNames;
    }


}
