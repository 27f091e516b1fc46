/*
 * Shows a single place on a Baidu map fragment. The place arrives as a serialized BaiduSearchBean
 * in the launching intent; the map centers on it at zoom 14 and one marker is added there. Tapping
 * that marker opens an info window with the bean's name and address. The window's change control
 * shifts the marker by a random offset and starts a reverse geocode, and the callback then
 * rewrites the bean from the first point of interest or from the plain address. The bean is the
 * state shared by the marker, the pop-up and the geocode callback.
 */
package com.telrivo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.SupportMapFragment;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.telrivo.R;
import com.telrivo.bean.BaiduSearchBean;
import com.telrivo.util.Config;

public class BaiduMapOverlay extends FragmentActivity implements OnGetGeoCoderResultListener,
        View.OnClickListener {

    private SupportMapFragment mMapView;
    private BaiduMap mBaiduMap;
    private InfoWindow mInfoWindow;
    /**
     * Created in initView; reverse-geocode answers come back through this activity's listener
     * methods.
     */
    GeoCoder mSearch = null;
    /**
     * Filled from the intent in initData and later changed by the change control and the geocode
     * callback.
     */
    BaiduSearchBean searchBean;
    /**
     * 当前地点击点
     */
    private Marker mMarkerA;

    /**
     * Built when the activity is constructed and recycled in onDestroy, so it must not be used
     * after that.
     */
    BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.icon_location_point);

    private TextView back_btn;
    Button button;

    private LinearLayout search_btn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_overlay);
        initView();
        initData();
    }

    private void initView() {
        // initialize the map view
        mMapView = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.bmapView);
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        back_btn = (TextView) findViewById(R.id.back_btn);
        search_btn = (LinearLayout) findViewById(R.id.search_btn);
        back_btn.setOnClickListener(this);
        search_btn.setOnClickListener(this);
    }

    private void initData() {
        // Precondition: the intent extra "PoiInfo" must hold a BaiduSearchBean, because it is read
        // here and in initOverlay without a null check.
        searchBean = (BaiduSearchBean) getIntent().getSerializableExtra("PoiInfo");
        LatLng llA = new LatLng(searchBean.getLatitude(), searchBean.getLongitude());
        MapStatusUpdate u1 = MapStatusUpdateFactory.newLatLng(llA);
        // The map comes from the fragment that setContentView inflated, so this step must follow
        // initView.
        mBaiduMap = mMapView.getBaiduMap();
        mBaiduMap.setMapStatus(u1);
        // A second, separate update changes only the zoom level to 14 and keeps the center set
        // just above.
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
        mBaiduMap.setMapStatus(msu);
        initOverlay();
        // Only the activity's own marker opens the pop-up; returning true consumes every marker
        // tap.
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                if (marker == mMarkerA) {
                    showPop(marker.getPosition(),searchBean.getName(),searchBean.getAddress());
                }
                return true;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_btn:
                startActivity(new Intent(this,BaiduSearchListActivity.class));
                break;
            case R.id.back_btn:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 添加覆盖物
     */
    public void initOverlay() {
        // Reads the bean's current coordinates, so searchBean must already be set when this runs.
        LatLng llA = new LatLng(searchBean.getLatitude(), searchBean.getLongitude());
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions ooA = new MarkerOptions().position(llA).icon(bdA)
                .zIndex(9).draggable(true);
        // 在地图上添加Marker，并显示
        mMarkerA = (Marker) (mMapView.getBaiduMap().addOverlay(ooA));
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {

    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // Only the first point of interest is used, because the loop breaks after its first pass;
        // its address, city and coordinates overwrite the bean's.
        if (result != null && result.getPoiList() != null && result.getPoiList().size() > 0) {
            for (int i = 0; i < result.getPoiList().size(); i++) {
                PoiInfo mInfo = result.getPoiList().get(i);
                if (!searchBean.getName().equals(mInfo.name)) {
                    searchBean.setName(mInfo.name);
                }
                searchBean.setAddress(mInfo.address);
                searchBean.setCity(mInfo.city);
                searchBean.setLatitude(mInfo.location.latitude);
                searchBean.setLongitude(mInfo.location.longitude);
                break;
            }
        } else if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
            searchBean.setName(result.getAddress());
            searchBean.setAddress(result.getAddress());
            searchBean.setLatitude(result.getLocation().latitude);
            searchBean.setLongitude(result.getLocation().longitude);
        }
    }

    /**
     * pop窗口
     */
    public void showPop(final LatLng ll, String name, String adrr) {

        View popup = View.inflate(this, R.layout.pop_item, null);
        TextView tv_name = (TextView) popup
                .findViewById(R.id.tv_title);
        TextView tv_adrr = (TextView) popup
                .findViewById(R.id.tv_adrr);
        TextView btn_change = (TextView) popup
                .findViewById(R.id.tv_content);
        LinearLayout ll_text = (LinearLayout)popup
                .findViewById(R.id.ll_text);
        tv_name.setText(name);
        tv_adrr.setText(adrr);
        // Tapping the text area shows a short toast and closes the window.
        ll_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(getApplicationContext(),
                        "---------", 10).show();
                mBaiduMap.hideInfoWindow();
            }
        });

        btn_change.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LatLng ll = mMarkerA.getPosition();
                // getRom is called separately for each axis, so latitude and longitude shift by
                // independent amounts.
                LatLng llNew = new LatLng(ll.latitude + Config.getRom(0.006, 0.001),
                        ll.longitude + Config.getRom(0.006, 0.001));
                // The bean takes the new coordinates before the lookup, so they match the marker
                // even if the reverse geocode returns nothing.
                searchBean.setLatitude(llNew.latitude);
                searchBean.setLongitude(llNew.longitude);
                // The answer arrives later in onGetReverseGeoCodeResult through the listener set
                // in initView.
                mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(llNew));
                mMarkerA.setPosition(llNew);
                mBaiduMap.hideInfoWindow();
            }
        });
        // This local window is shown at ll with a vertical offset of -100.
        InfoWindow mInfoWindow = new InfoWindow(popup, ll, -100);

        mBaiduMap.showInfoWindow(mInfoWindow);

    }

    @Override
    protected void onPause() {
        // The fragment's pause, resume and destroy calls follow the activity's own lifecycle.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        super.onDestroy();
        // bdA is released last and must not be used after this point.
        bdA.recycle();
    }

}
