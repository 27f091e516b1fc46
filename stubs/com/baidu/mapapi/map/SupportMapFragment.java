// Stand-in for the Baidu map SDK's map fragment: a support Fragment whose view is a plain
// FrameLayout in which its BaiduMap shows markers and the info window; no map is drawn.
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SupportMapFragment extends Fragment {

    private final BaiduMap baiduMap = new BaiduMap();

    public BaiduMap getBaiduMap() {
        return baiduMap;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout view = new FrameLayout(inflater.getContext());
        baiduMap.attach(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        baiduMap.attach(null);
        super.onDestroyView();
    }
}
