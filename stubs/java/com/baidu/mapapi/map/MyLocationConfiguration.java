// Stand-in for the Baidu map SDK's MyLocationConfiguration: how the own-position dot is shown.
package com.baidu.mapapi.map;

public final class MyLocationConfiguration {
    public enum LocationMode {
        NORMAL
    }

    public final LocationMode locationMode;
    public final boolean enableDirection;
    public final BitmapDescriptor customMarker;

    public MyLocationConfiguration(LocationMode mode, boolean enableDirection, BitmapDescriptor customMarker) {
        this.locationMode = mode;
        this.enableDirection = enableDirection;
        this.customMarker = customMarker;
    }
}
