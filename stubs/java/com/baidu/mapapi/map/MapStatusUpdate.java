// Stand-in for the Baidu map SDK's MapStatusUpdate: a change of centre and/or zoom for BaiduMap.setMapStatus.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    final MapStatus change; // null target or NaN zoom: that part stays

    MapStatusUpdate(MapStatus change) {
        this.change = change;
    }
}
