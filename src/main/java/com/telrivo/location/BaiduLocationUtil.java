/*
 * Obtains one location fix per start() call, through the Baidu LocationClient or, when the
 * application turns Baidu location off, through LocalLocationUtil's GPS listener. Callers call
 * register() and then start(callback); the Baidu path delivers fixes only through the listener
 * that register() attaches. On a usable fix the listener passes it to the stored callback, saves
 * it through LocationPrefUtil, resolves a city id from CityDbHelper into the static locationCity,
 * and may upload a trace through CommonApi. After any result it calls stop(), so each start()
 * yields one callback. unRegister() detaches the listener and also halts the GPS fallback.
 */
package com.telrivo.location;

import android.content.Context;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.telrivo.WangApplicaiton;
import com.telrivo.api.CommonApi;
import com.telrivo.api.param.common.TraceParam;
import com.telrivo.bean.SchoolBean;
import com.telrivo.bean.User;
import com.telrivo.city.SchoolHelper;
import com.telrivo.citydb.City;
import com.telrivo.citydb.CityDbHelper;
import com.telrivo.citydb.ProVince;
import com.telrivo.util.UserPrefUtils;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Singleton around the Baidu LocationClient; when the application disables Baidu location, start()
 * hands the request to LocalLocationUtil instead.
 */
public class BaiduLocationUtil {
	
	public static final LocationClientOption.LocationMode MODE = LocationClientOption.LocationMode.Hight_Accuracy;
	
	public static final String COOR = "bd09ll";

	/**
	 * Passed to setScanSpan; because the listener stops the client after its first result,
	 * repeated scans do not continue past one fix.
	 */
	public static final int SPAN = 1000;
	
	/**
	 * Static so other code can read the last resolved id; stays "" until a Baidu fix arrives and
	 * holds a city id or province id, or "" when neither name matched.
	 */
	public static String locationCity = "";
	
	private BaiduCallBack baiduCallBack;
	
	private final String TAG = BaiduLocationUtil.class.getName()+"_";
	/**
	 * 位置信息client
	 */
	private LocationClient client;
	/**
	 * 位置参数
	 */
	private LocationClientOption option;
	/**
	 * 位置回调
	 */
	private MyLocationListenner locationListener;
	
	private static BaiduLocationUtil mBaiduLocationUtil;
	
	private Context context;
	
	private UserPrefUtils userPrefUtils;
	
	private CommonApi commonApi;
	
	private LocalLocationUtil localLocationUtil;
	
	/**
	 * initLocation needs client assigned first, since it calls client.setLocOption.
	 */
	private BaiduLocationUtil(Context context) {
		client = new LocationClient(context);
		option = new LocationClientOption();
		this.context = context;
		userPrefUtils = new UserPrefUtils(context);
		commonApi = new CommonApi(context);
		initLocation();
		localLocationUtil = new LocalLocationUtil(context);
	}
	
	/**
	 * The argument is not used: the instance is always built on the application context, so the
	 * singleton never keeps an Activity alive.
	 */
	public static BaiduLocationUtil getInstance(Context context) {
		if(mBaiduLocationUtil==null) {
			mBaiduLocationUtil = new BaiduLocationUtil(WangApplicaiton.getInstance().getApplicationContext());
		}
		return mBaiduLocationUtil;
	}
	
	/**
	 * Address lookup is switched on so each fix carries the province and city names that the
	 * listener matches against the city database.
	 */
	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(MODE);
		option.setCoorType(COOR);
		option.setScanSpan(SPAN);
		option.setProdName("com.telrivo");
		option.setOpenGps(true);
		option.setIsNeedAddress(true);
		client.setLocOption(option);
	}
	
	/**
	 * 注册定位事件
	 */
	public void register() {
		// Only the listener made by the latest call is stored, so unRegister removes only that
		// one.
		locationListener = new MyLocationListenner();
		client.registerLocationListener(locationListener);
	}
	
	/**
	 * 注销定位事件
	 */
	public void unRegister() {
		if (locationListener != null) {
			client.unRegisterLocationListener(locationListener);
		}
		// Runs in both modes, so unRegister also ends GPS updates started by the fallback path.
		localLocationUtil.stop();
	}
	
	/**
	 * 开启位置功能
	 */
	public void start(BaiduCallBack baiduCallBack) {
		if(baiduCallBack==null) {
			throw new NullPointerException("must set a callback to the baidu listener");
		}
		// Kept in a field because the listener reads it later on the location callback, not here.
		this.baiduCallBack = baiduCallBack;
		if(WangApplicaiton.getInstance().isUseBaiduLocation()) {
			client.requestLocation();
			// client.start() runs on the Timer thread after requestLocation() is issued on the
			// caller's thread; stop() cancels both timer and task, and a second call cancels the
			// first call's timer.
			if(timer != null){
				timer.cancel();
			}
			timer = new Timer();
			timerTask = new TimerTask() {
				
				@Override
				public void run() {
					client.start();
				}
			};
			
			// A delay of 0 starts the client on the Timer thread as soon as it is free.
			timer.schedule(timerTask, 0);
		} else {
			localLocationUtil.setBaiduCallBack(baiduCallBack);
			localLocationUtil.start();
		}
	}
	
	private Timer timer;
	
	private TimerTask timerTask;
	
	/**
	 * 暂停位置功能
	 */
	public void stop() {
		if(client!=null) {
			client.stop();
		}
		if(timer != null){
			timer.cancel();
			timer = null;
		}
		if(timerTask!=null) {
			timerTask.cancel();
			timerTask = null;
		}
	}
	
	private class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Without a callback there is nowhere to report to, so the fix is dropped and the
			// client keeps running.
			if (location == null || baiduCallBack==null)
				return;
			// Only GPS, network and offline fixes count as success; every other type reaches
			// locationError.
			if (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation
					|| location.getLocType() == BDLocation.TypeOffLineLocation) {
				baiduCallBack.updateBaidu(location);
				LocationPrefUtil locationPrefUtil = LocationPrefUtil.getInstance(context);
				GzLocation gzLocation = locationPrefUtil.bdLoation2GzLocation(location);
				locationPrefUtil.saveLocation(gzLocation);
				String cityId = "";//查询默认城市和学校
				// An empty province id triggers name lookups: a matching city id overrides a
				// matching province id. With both matching, the city id wins; with only the
				// province matching, its id is used; with neither, locationCity becomes "".
				if("".equals(CityDbHelper.getInstance(context).getProvinceId(gzLocation.getProvince()))) {
					ArrayList<ProVince> pros = CityDbHelper.getInstance(context).queryProvinceByName(gzLocation.getProvince());
					if(pros!=null&&pros.size()>0) {
						cityId = pros.get(0).getProId();
					}
					ArrayList<City> citys = CityDbHelper.getInstance(context).queryCityByName(gzLocation.getCity());
					if(citys!=null&&citys.size()>0) {
						cityId = citys.get(0).getId();
					}
					locationCity = cityId;
				} else {
					cityId = CityDbHelper.getInstance(context).getProvinceId(gzLocation.getProvince());
					locationCity = cityId;
				}
				
				// The trace upload happens only while the application's data-update flag is on.
				if(WangApplicaiton.getInstance().isMyDataUpdate()) {
					TraceParam param = new TraceParam();
					User user = userPrefUtils.getUser();
					param.setLat(location.getLatitude()+"");
					param.setLon(location.getLongitude()+"");
					param.setUserId(user.getUserId()+"");
					// The user's school value is used as a map key; a match sends the school name,
					// otherwise the raw value is sent.
					SchoolBean schoolBean = SchoolHelper.getInstance().getSchoolNameMap().get(user.getSchool()+"");
					if(schoolBean!=null) {
						param.setSchool(schoolBean.getSchool());
					} else {
						param.setSchool(user.getSchool()+"");
					}
					param.setCity(locationCity);
					System.out.println("param:"+param);
					commonApi.traceLocation(param);
				}
				
			} else {
				baiduCallBack.locationError();
			}
			// Stopping after every result, success or error, makes each start() a single-shot
			// request.
			stop();
		}

	}
	
	/**
	 * On the GPS fallback path only updateBaidu is ever called; locationError comes only from the
	 * Baidu listener.
	 */
	public interface BaiduCallBack {
		
		public void updateBaidu(BDLocation location);
		
		public void locationError();
	}
	
}
