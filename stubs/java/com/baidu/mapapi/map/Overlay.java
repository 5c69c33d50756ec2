// Stand-in for the Baidu map SDK's Overlay: something placed on the map at a point, until removed.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Overlay {
    final BaiduMap map;
    LatLng position;

    Overlay(BaiduMap map, LatLng position) {
        this.map = map;
        this.position = position;
    }

    public void remove() {
        map.removeOverlay(this);
    }
}
