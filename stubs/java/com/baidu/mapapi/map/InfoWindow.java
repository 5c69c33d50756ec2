// Stand-in for the Baidu map SDK's InfoWindow: a bubble at a point; a tap on it calls its listener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class InfoWindow {
    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }

    final BitmapDescriptor icon;
    final LatLng position;
    final int yOffset;
    final OnInfoWindowClickListener listener;

    public InfoWindow(BitmapDescriptor icon, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.icon = icon;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = listener;
    }

    public LatLng getPosition() {
        return position;
    }
}
