// Stand-in for the Baidu location SDK: reports the position that Android's LocationManager holds
// (GPS first when the option opens it, then network), with address fields from android.location.Geocoder (SDKInitializer.getGeocoder).
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LocationClient {

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private volatile boolean started;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            deliver(locate());
            if (started && option.scanSpan >= 1000) {
                mainHandler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /** Starts scanning; fixes reach the listeners on the main looper, whatever thread calls this. */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        mainHandler.post(scan);
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(scan);
    }

    /** Asks for one fix now; only a started client answers (0), otherwise 6 and nothing is sent. */
    public int requestLocation() {
        if (!started) {
            return 6;
        }
        final BDLocation location = locate();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                deliver(location);
            }
        });
        return 0;
    }

    private void deliver(BDLocation location) {
        for (BDLocationListener l : listeners) {
            l.onReceiveLocation(location);
        }
    }

    /**
     * Only the last known position of the GPS or network provider is read, so a device with none
     * reports TypeCriteriaException; the Baidu SDK works out a fresh fix itself.
     */
    private BDLocation locate() {
        BDLocation result = new BDLocation();
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        int type = BDLocation.TypeCriteriaException;
        try {
            if (manager != null && option.openGps) {
                fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                type = BDLocation.TypeGpsLocation;
            }
            if (manager != null && fix == null) {
                fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                type = BDLocation.TypeNetWorkLocation;
            }
        } catch (SecurityException e) {
            fix = null;
        }
        if (fix == null) {
            result.setLocType(BDLocation.TypeCriteriaException);
            return result;
        }
        result.setLocType(type);
        // Coordinates stay as Android reports them, because this stub ignores the coordinate type
        // set in the options, while the Baidu SDK converts to it.
        result.setLatitude(fix.getLatitude());
        result.setLongitude(fix.getLongitude());
        if (option.isNeedAddress) {
            try {
                List<Address> found = SDKInitializer.getGeocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    Address a = found.get(0);
                    result.setAddress(a.getAdminArea(), a.getLocality() != null ? a.getLocality() : a.getSubAdminArea(),
                            a.getSubLocality(), a.getThoroughfare(), a.getSubThoroughfare());
                }
            } catch (Exception e) {
                // no geocoder answer: the fix keeps its coordinates without an address
            }
        }
        return result;
    }
}
