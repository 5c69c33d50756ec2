// Stand-in for the Baidu map SDK's Projection: screen pixels <-> points, from the map's centre and zoom (256 px per world at zoom 0).
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public final class Projection {
    private final BaiduMap map;

    Projection(BaiduMap map) {
        this.map = map;
    }

    private double pxPerDegree() {
        return 256 * Math.pow(2, map.getMapStatus().zoom) / 360;
    }

    public Point toScreenLocation(LatLng ll) {
        MapStatus s = map.getMapStatus();
        double k = pxPerDegree();
        int x = (int) Math.round(map.view.getWidth() / 2.0 + (ll.longitude - s.target.longitude) * k);
        // Scales latitude linearly by the cosine at the centre, a flat approximation rather than
        // the real map's Mercator projection.
        int y = (int) Math.round(map.view.getHeight() / 2.0
                - (ll.latitude - s.target.latitude) * k / Math.cos(Math.toRadians(s.target.latitude)));
        return new Point(x, y);
    }

    public LatLng fromScreenLocation(Point p) {
        MapStatus s = map.getMapStatus();
        double k = pxPerDegree();
        double lon = s.target.longitude + (p.x - map.view.getWidth() / 2.0) / k;
        double lat = s.target.latitude
                - (p.y - map.view.getHeight() / 2.0) * Math.cos(Math.toRadians(s.target.latitude)) / k;
        return new LatLng(lat, lon);
    }
}
