/*
 * Stand-in for the Baidu map SDK's Marker: a point on the BaiduMap stand-in until remove().
 */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Marker {
    private final BaiduMap map;
    private final LatLng position;

    Marker(BaiduMap map, LatLng position) {
        this.map = map;
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void remove() {
        map.markers.remove(this);
    }
}
