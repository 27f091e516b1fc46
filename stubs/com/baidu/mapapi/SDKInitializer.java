// Stand-in for the Baidu map SDK initializer: keeps the application context and the device's
// android.location.Geocoder that the location and geocoding stand-ins share.
package com.baidu.mapapi;

import android.content.Context;
import android.location.Geocoder;

public class SDKInitializer {

    private static Context appContext;
    private static Geocoder geocoder;

    public static synchronized void initialize(Context context) {
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        if (app != appContext) {
            appContext = app;
            geocoder = null;
        }
    }

    /** The context given to initialize(), or null before it. */
    public static synchronized Context getContext() {
        return appContext;
    }

    /** The shared Geocoder for the given context (a test reaches its shadow through this). */
    public static synchronized Geocoder getGeocoder(Context context) {
        initialize(context);
        if (geocoder == null) {
            geocoder = new Geocoder(appContext);
        }
        return geocoder;
    }
}
