// Stand-in for the Baidu search SDK's geocoder: hands reverse geocoding to android.location.Geocoder
// (the one SDKInitializer shares) and answers its listener on the main looper.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.ArrayList;
import java.util.List;

public class GeoCoder {

    private static final int MAX_RESULTS = 10;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Looks the point up; false when there is no point or no listener to answer. */
    public boolean reverseGeoCode(ReverseGeoCodeOption option) {
        final OnGetGeoCoderResultListener target = listener;
        if (option == null || option.location == null || target == null) {
            return false;
        }
        LatLng point = option.location;
        List<PoiInfo> pois = new ArrayList<PoiInfo>();
        String address = null;
        Context context = SDKInitializer.getContext();
        if (context != null) {
            try {
                // Places come from Android's Geocoder, at most ten, one PoiInfo per address; the
                // Baidu SDK answers from its own search service.
                List<Address> found = SDKInitializer.getGeocoder(context)
                        .getFromLocation(point.latitude, point.longitude, MAX_RESULTS);
                for (Address a : found != null ? found : new ArrayList<Address>()) {
                    PoiInfo poi = new PoiInfo();
                    poi.address = a.getAddressLine(0);
                    poi.name = a.getFeatureName() != null ? a.getFeatureName() : poi.address;
                    poi.city = a.getLocality();
                    poi.location = a.hasLatitude() && a.hasLongitude()
                            ? new LatLng(a.getLatitude(), a.getLongitude()) : point;
                    pois.add(poi);
                    if (address == null) {
                        address = poi.address;
                    }
                }
            } catch (Exception e) {
                // no geocoder answer: the result says nothing was found
            }
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(address, point, pois);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                target.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }
}
