/*
 * Started service that runs one Baidu location request through BaiduLocationUtil. It stops itself
 * once the callback reports either a location or an error. On error it also shows a long toast
 * asking the user to turn on location and try again. The location passed to updateBaidu is not
 * used by this service.
 */
package com.telrivo.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.telrivo.location.BaiduLocationUtil;

/**
 * 后台更新用户地理位置数据的行为
 * 
 */
public class GzLocationSerice extends Service {


	@Override
	public IBinder onBind(Intent arg0) {
		// Returning null means binding is not supported; the service works only when started.
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		BaiduLocationUtil.getInstance(getApplicationContext()).start(new BaiduLocationUtil.BaiduCallBack() {

            @Override
            public void updateBaidu(BDLocation bdLocation)
            {
                GzLocationSerice.this.stopSelf();
            }

            @Override
            public void locationError()
            {
                GzLocationSerice.this.stopSelf();
                // Any exception from showing the toast is ignored, so the error path always
                // completes.
                try {
                    Toast.makeText(GzLocationSerice.this, "获取您的地理位置失败,请检查是否开启定位服务并重试", Toast.LENGTH_LONG).show();
                }catch (Exception e){}

            }
        });
		super.onStart(intent, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

}
