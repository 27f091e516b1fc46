// Stand-in for the Baidu map SDK: something drawn on a BaiduMap.
package com.baidu.mapapi.map;

public class Overlay {

    final BaiduMap map;

    Overlay(BaiduMap map) {
        this.map = map;
    }
}
