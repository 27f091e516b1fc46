// Stand-in for the Baidu map SDK: something drawn on a BaiduMap.
package com.baidu.mapapi.map;

public class Overlay {

    Overlay() {
    }
}
