/*
 * Builds a three-level province, city and district lookup from a JSON document and answers id
 * lookups against it. parseCity fills static collections shared by every instance and by the
 * static getters: a province list, a map from province id to its cities, and a map from city id to
 * its districts. The lookups return null until parseCity has stored data. The instance setters
 * replace the static collections, so they affect every caller at once.
 */
package com.telrivo.city;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityHelper {
    /**
     * Static, so every CityHelper and every static lookup reads the same data. parseCity appends
     * to provinces on each call, so parsing twice lists each province twice.
     */
    private static ArrayList<City> provinces = new ArrayList<City>(); // 存储所有的省级城市
    /**
     * parseCity replaces citys and countrys with a fresh list for each province and each city.
     * After parsing they therefore hold only the last province's cities and the last city's
     * districts, while the maps keep the full data.
     */
    private static ArrayList<City> citys = new ArrayList<City>(); // 存储所有的城市
    private static ArrayList<City> countrys = new ArrayList<City>(); // 存储所有的区县
    private static HashMap<String, ArrayList<City>> cityMap = new HashMap<String, ArrayList<City>>(); // 存储城市的地图集合
    private static HashMap<String, ArrayList<City>> countryMap = new HashMap<String, ArrayList<City>>(); // 存储区县的地图集合

    /**
     * 获取这个格式的城市数据
     * "provinces": [
     * {
     * "id": "0001",
     * "name": "北京市",
     * "cities": [
     * {
     * "id": "0101",
     * "name": "北京巿",
     * "districts": [{
     * "id": "210101",
     * "name": "崇 文 区"
     * }]
     * }]
     * }, {
     * "id": "1501",
     * "name": "内蒙古自治区",
     * "cities": [{
     * "id": "150100",
     * "name": "呼和浩特市",
     * "districts": [{
     * "id": "210101",
     * "name": "崇 文 区"
     * }]
     * }]
     * }]
     *
     * @param content
     * @return
     * @throws JSONException
     */
    public boolean parseCity(String content) throws JSONException {
        // Always returns true. Malformed JSON or a missing "provinces" key throws JSONException
        // instead.
        JSONObject ob = new JSONObject(content);
        JSONArray provinceArray = ob.getJSONArray("provinces");
        if (provinceArray == null || provinceArray.length() == 0) {
            return true;
        }
        int length = provinceArray.length();
        for (int i = 0; i < length; i++) {
            JSONObject provinceObject = provinceArray.getJSONObject(i);
            City province = new City();
            province.setId(provinceObject.optString("id"));
            province.setName(provinceObject.optString("name"));
            provinces.add(province); // 存储省级城市列表

            // cities
            JSONArray cityArray = provinceObject.getJSONArray("cities");
            citys = new ArrayList<>();
            // A province with no cities gets no cityMap entry. A repeated province id replaces the
            // earlier entry.
            if (cityArray != null && cityArray.length() > 0) {
                int cityLength = cityArray.length();
                for (int j = 0; j < cityLength; j++) {
                    JSONObject cityObject = cityArray.getJSONObject(j);
                    City city = new City();
                    city.setId(cityObject.optString("id"));
                    city.setName(cityObject.optString("name"));

                    // 名称为"省直辖行政单位"的不作为城市加入列表
                    if (!"省直辖行政单位".equals(city.getName())) {
                        citys.add(city);
                    }
                    // district
                    if (!cityObject.has("districts")) {
                        continue;
                    }

                    // Districts are parsed even for a city that was kept out of citys above. They
                    // are stored under that city's id, so getCountryById can find them even though
                    // getCityById cannot.
                    JSONArray countryArray = cityObject
                            .getJSONArray("districts");
                    countrys = new ArrayList<>();
                    // countryMap gets an entry only when the city has at least one district, so
                    // getCountryById returns null for a city without districts.
                    if (countryArray != null && countryArray.length() > 0) {
                        int countryLength = countryArray.length();
                        for (int k = 0; k < countryLength; k++) {
                            JSONObject countryObject = countryArray
                                    .getJSONObject(k);
                            City country = new City();
                            country.setId(countryObject.optString("id"));
                            // Full-width spaces are stripped from district names before the name
                            // check, so a padded form of the excluded name is dropped too.
                            country.setName(countryObject.optString("name").replaceAll("　", ""));
                            // 名称为"市辖区"的区县不加入列表
                            if (!country.getName().equals("市辖区")) {
                                countrys.add(country);
                            }
                        }
                        // 添加市下面的区域到countryMap中
                        countryMap.put(city.getId(), countrys);
                    }
                }
                // 添加省下面的市到cityMap中
                cityMap.put(province.getId(), citys);
            }

        }
        return true;
    }

    public ArrayList<City> getProvinces() {
        return provinces;
    }

    public void setProvinces(ArrayList<City> provinces) {
        CityHelper.provinces = provinces;
    }

    public HashMap<String, ArrayList<City>> getCityMap() {
        return cityMap;
    }

    public void setCityMap(HashMap<String, ArrayList<City>> cityMap) {
        CityHelper.cityMap = cityMap;
    }

    public HashMap<String, ArrayList<City>> getCountryMap() {
        return countryMap;
    }

    public void setCountryMap(HashMap<String, ArrayList<City>> countryMap) {
        CityHelper.countryMap = countryMap;
    }


    /**
     * 获得对应编码的省
     *
     * @param id
     * @return
     */
    public static City getProVinceById(String id) {
        // optString fills a missing id with an empty string, so stored ids are never null. A null
        // argument simply matches nothing.
        for (City city : provinces) {
            if (city.getId().equals(id)) {
                return city;
            }
        }
        return null;
    }

    /**
     * 获得对应编码的城市
     *
     * @param provinceId
     * @param id
     * @return
     */
    public static City getCityById(String provinceId, String id) {
        // Scans the province's city list in order and returns the first id match. It returns null
        // when the province is unknown or has no such city.
        if (cityMap.containsKey(provinceId)) {
            ArrayList<City> citys = cityMap.get(provinceId);
            for (City city : citys) {
                if (city.getId().equals(id)) {
                    return city;
                }
            }
        }
        return null;
    }

    /**
     * 获得对应编码的区县
     *
     * @param cityId
     * @param id
     * @return
     */
    public static City getCountryById(String cityId, String id) {
        // Same scan as getCityById, but over the district map keyed by city id.
        if (countryMap.containsKey(cityId)) {
            ArrayList<City> citys = countryMap.get(cityId);
            for (City city : citys) {
                if (city.getId().equals(id)) {
                    return city;
                }
            }
        }
        return null;
    }
}
