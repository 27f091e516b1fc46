/*
 * Lists the points of interest near the stored location. onCreate reads the location from
 * LocationPrefUtil, parses its latitude and longitude strings and starts an asynchronous reverse
 * geocode. The GeoCoder calls back onGetReverseGeoCodeResult, which hands the POI list to the
 * adapter. The back button finishes the screen.
 */
package com.telrivo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.telrivo.R;
import com.telrivo.adapter.BaiduSearchAdapter;
import com.telrivo.location.GzLocation;
import com.telrivo.location.LocationPrefUtil;

/**
 * The places around the user's last stored location, found by reverse geocoding and listed with
 * BaiduSearchAdapter.
 */
public class BaiduSearchListActivity extends WWBaseActivity implements OnGetGeoCoderResultListener,
		View.OnClickListener {
	private BaiduSearchAdapter adapter;
	private GeoCoder geoCoder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_baidu_search_list);
		findViewById(R.id.back_btn).setOnClickListener(this);
		adapter = new BaiduSearchAdapter(this);
		((ListView) findViewById(R.id.search_list)).setAdapter(adapter);
		// The stored coordinates are strings; parseDouble throws NumberFormatException on text
		// that is not a number.
		GzLocation location = LocationPrefUtil.getInstance(this).getLocation();
		geoCoder = GeoCoder.newInstance();
		// The listener is set before the request, so the answer comes back to this activity.
		geoCoder.setOnGetGeoCodeResultListener(this);
		geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(new LatLng(
				Double.parseDouble(location.getLatitude()), Double.parseDouble(location.getLongitude()))));
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// With a null result the list keeps its previous, initially empty, contents.
		if (result != null) {
			adapter.setdata(result.getPoiList());
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onClick(View v) {
		finish();
	}
}
