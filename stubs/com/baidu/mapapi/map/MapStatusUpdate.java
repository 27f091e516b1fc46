// Stand-in for the Baidu map SDK: a change of the map's centre or zoom; it carries nothing, as no map is drawn.
package com.baidu.mapapi.map;

public class MapStatusUpdate {

    MapStatusUpdate() {
    }
}
