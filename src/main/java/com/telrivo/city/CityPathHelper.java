/*
 * Loads city path data from JSON into a static list and looks up a city's name and coordinates by
 * its numeric id.
 */
package com.telrivo.city;

import com.telrivo.location.GzLocation;
import com.telrivo.util.JsonUtil;

import java.util.ArrayList;

/**
 * 获取全国所有城市路径
 *
 */
public class CityPathHelper {
    public static ArrayList<CityPathData> cityPathDatas = new ArrayList<CityPathData>();  //所有城市路径

    public void parseCityPath(String content) {
        if (content != null) {
            // Replaces the whole static list. A null content leaves the previous data in place.
            CityPathDist cityPathDist = JsonUtil.getMode(content, CityPathDist.class);
            cityPathDatas = cityPathDist.getDist();
        }
    }

    public static GzLocation getGzLocation(String cityCode) {
        GzLocation gzLocation = null;
        if (cityPathDatas != null && cityPathDatas.size() > 0) {
            for (CityPathData cityPathData : cityPathDatas) {
                if (cityPathData.getCity() != null && cityPathData.getCity().size() > 0) {
                    for (CityPath cityPath : cityPathData.getCity()) {
                        // Ids are compared as text: id 310 matches cityCode "310" but not "0310".
                        // cityCode must be non-null once data is loaded.
                        if (cityCode.equals(String.valueOf(cityPath.getId()))) {
                            gzLocation = new GzLocation();
                            gzLocation.setCity(cityPath.getName());
                            gzLocation.setLongitude(cityPath.getLon());
                            gzLocation.setLatitude(cityPath.getLat());
                            // break leaves only the inner loop, so the scan continues through
                            // later entries and a later match replaces gzLocation. The result is
                            // null when nothing matches.
                            break;
                        }
                    }
                }
            }
        }
        return gzLocation;
    }
}
