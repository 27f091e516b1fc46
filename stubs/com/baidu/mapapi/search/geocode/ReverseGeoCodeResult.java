// Stand-in for the Baidu search SDK: the address and places found at a point.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class ReverseGeoCodeResult {

    private final String address;
    private final LatLng location;
    private final List<PoiInfo> poiList;

    ReverseGeoCodeResult(String address, LatLng location, List<PoiInfo> poiList) {
        this.address = address;
        this.location = location;
        this.poiList = poiList;
    }

    /** The first address line found, or null when the geocoder had none. */
    public String getAddress() {
        return address;
    }

    /** The point that was looked up. */
    public LatLng getLocation() {
        return location;
    }

    /** One PoiInfo per address found; empty when none. */
    public List<PoiInfo> getPoiList() {
        return poiList;
    }
}
