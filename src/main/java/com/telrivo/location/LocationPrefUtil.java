/*
 * Stores the most recent location fix in private SharedPreferences through one process-wide
 * instance. BaiduLocationUtil and LocalLocationUtil both turn fixes into GzLocation with
 * bdLoation2GzLocation and save them here. getLocation reads the values back with defaults, and
 * isNeedLocation compares the save timestamp with the current time to decide whether a new fix is
 * needed.
 */
package com.telrivo.location;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.location.BDLocation;
import com.telrivo.WangApplicaiton;

/**
 * GZ位置Preferecn设置接口
 */
public class LocationPrefUtil {
	
	private Context mContext;
	
	private SharedPreferences preferences;
	
	private SharedPreferences.Editor editor;
	
	public static LocationPrefUtil instance;
	
	public static final String LOCATION_PREF = "gz_location_pref";
	
	public static final String LOCATION_LAT = "location_lat";
	
	public static final String LOCATION_LOG = "location_log";
	
	public static final String LOCATIONPROVINCE = "location_province";
	
	public static final String LOCATIONCITY = "location_city";
	
	public static final String LOCATIONAREA = "location_area";
	
	public static final String LOCATIONSTREET = "location_street";
	
	public static final String LOCATION_STREETNUM = "location_streetnum";
	
	public static final String LOCATIONTIME = "location_time";
	
	private LocationPrefUtil(Context context) {
		this.mContext = context;
		preferences = mContext.getSharedPreferences(LOCATION_PREF,
				Context.MODE_PRIVATE);
		// One editor is kept and reused for every save, including saves made from the geocoding
		// thread in LocalLocationUtil.
		editor = preferences.edit();
	}
	
	/**
	 * 获取LocationPrefUtil单例
	 */
	public static LocationPrefUtil getInstance(Context context) {
		// The context of the first caller is the one kept; later arguments are ignored.
		if(instance == null) {
			instance = new LocationPrefUtil(context);
		}
		return instance;
	}
	
	/**
	 * 将百度定位数据转换成gz位置数据
	 */
	public GzLocation bdLoation2GzLocation(BDLocation location) {
		// Coordinates become strings by concatenation, so a latitude of 39.9 is stored as "39.9";
		// the address parts are copied as they are.
		GzLocation gzLocation = new GzLocation();
		gzLocation.setLatitude(location.getLatitude()+"");
		gzLocation.setLongitude(location.getLongitude()+"");
		gzLocation.setCity(location.getCity());
		gzLocation.setProvince(location.getProvince());
		gzLocation.setDistrict(location.getDistrict());
		gzLocation.setStreet(location.getStreet());
		gzLocation.setStreetNum(location.getStreetNumber());
		return gzLocation;
	}
	
	/**
	 * 保存位置信息
	 */
	public void saveLocation(GzLocation gzLocation) {
		// A null location writes nothing, and the timestamp stays unchanged.
		if(gzLocation!=null) {
			// Every save records the current time, which isNeedLocation uses to judge how old the
			// fix is.
			editor.putLong(LOCATIONTIME, System.currentTimeMillis());
			editor.putString(LOCATION_LAT, gzLocation.getLatitude()+"");
			editor.putString(LOCATION_LOG, gzLocation.getLongitude()+"");
			editor.putString(LOCATIONPROVINCE, gzLocation.getProvince());
			editor.putString(LOCATIONCITY, gzLocation.getCity());
			editor.putString(LOCATIONAREA, gzLocation.getDistrict());
			editor.putString(LOCATIONSTREET, gzLocation.getStreet());
			editor.putString(LOCATION_STREETNUM, gzLocation.getStreetNum());
			// commit writes synchronously on the calling thread.
			editor.commit();
		}
	}
	
	/**
	 * 获取位置信息
	 */
	public GzLocation getLocation() {
		GzLocation gzLocation = new GzLocation();
		// With nothing saved yet, coordinates read as "0", the province as "---" and the other
		// fields as "".
		gzLocation.setLatitude(preferences.getString(LOCATION_LAT, "0"));
		gzLocation.setLongitude(preferences.getString(LOCATION_LOG, "0"));
		gzLocation.setCity(preferences.getString(LOCATIONCITY, ""));
		gzLocation.setProvince(preferences.getString(LOCATIONPROVINCE, "---"));
		gzLocation.setDistrict(preferences.getString(LOCATIONAREA, ""));
		gzLocation.setStreet(preferences.getString(LOCATIONSTREET, ""));
		gzLocation.setStreetNum(preferences.getString(LOCATION_STREETNUM, ""));
		return gzLocation;
	}
	
	/**
	 * 判断是否需要定位
	 */
	public boolean isNeedLocation() {
		// Returns true always when Baidu location is off; otherwise true once more than 600000 ms
		// (10 minutes) have passed since the last save. With no save the stored time is 0, so it
		// is true. A fix saved 9 minutes ago gives false.
		if(!WangApplicaiton.getInstance().isUseBaiduLocation()
				|| System.currentTimeMillis()-preferences.getLong(LOCATIONTIME, 0)>10*60*1000) {
			return true;
		} else {
			return false;
		}
	}
	

}
