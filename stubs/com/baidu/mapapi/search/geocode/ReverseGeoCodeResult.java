// Stand-in for the Baidu search SDK: the address and places found at a point; error RESULT_NOT_FOUND
// and no location when nothing was found there.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class ReverseGeoCodeResult extends SearchResult {

    private final String address;
    private final LatLng location;
    private final List<PoiInfo> poiList;

    ReverseGeoCodeResult(String address, LatLng location, List<PoiInfo> poiList) {
        this.address = address;
        this.location = poiList.isEmpty() ? null : location;
        this.poiList = poiList;
        error = poiList.isEmpty() ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
    }

    /** The first address line found, or null when the geocoder had none. */
    public String getAddress() {
        return address;
    }

    /** The point that was looked up; null when nothing was found. */
    public LatLng getLocation() {
        return location;
    }

    /** One PoiInfo per address found; empty when none. */
    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
