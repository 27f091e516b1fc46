// Stand-in for the Baidu map SDK: a marker image, kept as the drawable resource it names.
package com.baidu.mapapi.map;

public class BitmapDescriptor {

    private int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** The drawable resource, or 0 once recycled. */
    int getResourceId() {
        return resourceId;
    }

    public void recycle() {
        resourceId = 0;
    }
}
