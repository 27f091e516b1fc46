/*
 * Wrapper for JSON deserialization that holds the top-level dist array of city path entries and
 * has no logic beyond its accessors.
 */
package com.telrivo.city;

import java.util.ArrayList;

public class CityPathDist {

    /**
     * dist : [{"id":2,"pid":1,"name":"数码硬件","city":[{"id":1,"name":"上海市"}]},{"id":2,"pid":1,"name":"数码硬件","city":[{"id":1,"name":"上海市"}]}]
     */
    private ArrayList<CityPathData> dist;

    public ArrayList<CityPathData> getDist() {
        return dist;
    }

    public void setDist(ArrayList<CityPathData> dist) {
        this.dist = dist;
    }
}
