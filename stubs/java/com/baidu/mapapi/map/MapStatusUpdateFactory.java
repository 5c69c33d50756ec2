// Stand-in for the Baidu map SDK's MapStatusUpdateFactory: the status changes the code asks for.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }

    public static MapStatusUpdate newLatLng(LatLng target) {
        return new MapStatusUpdate(new MapStatus(target, Float.NaN));
    }

    public static MapStatusUpdate zoomTo(float zoom) {
        return new MapStatusUpdate(new MapStatus(null, zoom));
    }
}
