// Stand-in for the Baidu search SDK: a forward geocoding result (never produced here; no caller asks for one).
package com.baidu.mapapi.search.geocode;

public class GeoCodeResult {
}
