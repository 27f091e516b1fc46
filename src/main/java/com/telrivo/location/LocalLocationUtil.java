/*
 * Provides the GPS fallback for BaiduLocationUtil through Android's LocationManager.
 * setBaiduCallBack must be called before start(); otherwise fixes are still saved but reported to
 * no one. On the first fix the listener converts the Location into a BDLocation and passes it to
 * the callback. It then reverse-geocodes the fix on a new thread and saves it through
 * LocationPrefUtil, and removes itself, so each start() yields one fix.
 */
package com.telrivo.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.telrivo.WangApplicaiton;
import com.telrivo.citydb.City;
import com.telrivo.citydb.CityDbHelper;
import com.telrivo.citydb.ProVince;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocalLocationUtil {
	
	//定义一个LocationManager对象
	private LocationManager mLocationManager;
	
	/**
	 * May be null; the listener then skips the report and only saves the fix.
	 */
	private BaiduLocationUtil.BaiduCallBack baiduCallBack;
	
	private Context context;
	
	public LocalLocationUtil(Context context) {
		this.context = context;
		mLocationManager = (LocationManager)context.getSystemService(Context.LOCATION_SERVICE);
	}
	
	public BaiduLocationUtil.BaiduCallBack getBaiduCallBack() {
		return baiduCallBack;
	}


	public void setBaiduCallBack(BaiduLocationUtil.BaiduCallBack baiduCallBack) {
		this.baiduCallBack = baiduCallBack;
	}

	//创建一个LocationListener对象
	private final LocationListener locationListener = new LocationListener(){
	
		@Override
		public void onLocationChanged(final Location location) {
			// 当坐标改变时触发此函数，如果Provider传进相同的坐标，它就不会被触发


			if(baiduCallBack!=null) {
				// The converted BDLocation carries only latitude, longitude and the provider name.
				baiduCallBack.updateBaidu(location2Bdlocation(location));
			}


			// Geocoding waits on the network, so it runs on its own thread, not the listener's (the
			// caller's, often the main one); on failure or no result it returns null and the fix is
			// saved without city or province.
			new Thread(new Runnable() {
				@Override
				public void run() {
					List<Address> addressList = getAddressbyGeoPoint(location);
					LocationPrefUtil locationPrefUtil = LocationPrefUtil.getInstance(context);
					// Built from coordinates alone; city and province are filled in below from the
					// geocoded address when one is found.
					GzLocation gzLocation = locationPrefUtil.bdLoation2GzLocation(location2Bdlocation(location));

					// Only the first address is used, and getAddressbyGeoPoint asks for at most
					// one.
					if(addressList != null && addressList.size() > 0) {
						Address address = addressList.get(0);
						gzLocation.setCity(address.getLocality());
						gzLocation.setProvince(address.getAdminArea());

						ArrayList<ProVince> pros=CityDbHelper.getInstance(context).queryProvinceByName(address.getAdminArea());
						if(pros!=null&&pros.size()>0) {
							String proId = pros.get(0).getProId();
						}


						ArrayList<City> citys=CityDbHelper.getInstance(context).queryCityByName(address.getLocality());

						System.out.println("address:" +address.getLocality() );
						if(citys!=null&&citys.size()>0) {
							String cityId = citys.get(0).getId();

						}
						WangApplicaiton.getInstance().isMyDataUpdate();
					}
					// Saved in every case, so the timestamp that isNeedLocation reads is refreshed
					// even when geocoding fails.
					LocationPrefUtil.getInstance(context).saveLocation(gzLocation);
				}
			}).start();

			// Removing the listener on the first fix makes start() single-shot; the geocoding
			// thread keeps running independently.
			stop();
			System.out.println("location:" + location.getLongitude());
		}
	
		@Override
		public void onProviderDisabled(String provider) {
			// Provider被disable时触发此函数，比如GPS被关闭
		}
	
		@Override
		public void onProviderEnabled(String provider) {
			//  Provider被enable时触发此函数，比如GPS被打开
		}
	
		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			// Provider的转态在可用、暂时不可用和无服务三个状态直接切换时触发此函数
		}
	};
	
	public void start() {
		//使用LocationManager的requestLocationUpdates方法注册位置监听器
		mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 6000, 10, locationListener);
	}
	
	public void stop() {
		mLocationManager.removeUpdates(locationListener);
	}
	
	private BDLocation location2Bdlocation(Location location) {
		BDLocation bdlocation = new BDLocation();
		bdlocation.setLatitude(location.getLatitude());
		bdlocation.setLongitude(location.getLongitude());
		// The provider name, such as "gps", goes into the address string field because BDLocation
		// has no provider field.
		bdlocation.setAddrStr(location.getProvider());
		return bdlocation;
	}
	
	private String parseAddr(Address address) {
		// Joins the first three address lines and the feature name with no separators.
		return address.getAddressLine(0)+address.getAddressLine(1)+
				address.getAddressLine(2)+address.getFeatureName();
	}
	
	/**
	 * Returns null for a null location or when the Geocoder throws, so callers must check for null
	 * as well as for an empty list.
	 */
	private List<Address> getAddressbyGeoPoint(Location location){
        List<Address> mAddresses = null;
        
        if (location != null) {
        	
            try {

                Geocoder gc = new Geocoder(context, Locale.getDefault());
                mAddresses = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 1);

            } catch (Exception e) {
                e.printStackTrace();
            }
        	
        }
        return mAddresses;
    }
}
