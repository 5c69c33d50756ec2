// Stand-in for the Baidu geocoding service: a reverse lookup answers, on the main thread, with the nearest place within 3 km of the place list.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;
import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class GeoCoder {
    static final double REACH_METRES = 3000;
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (option.location == null) return false;
        List<PoiInfo> near = PlaceList.near(option.location, REACH_METRES, null);
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(near.isEmpty() ? null : near.get(0).address, option.location);
        main.post(new Runnable() {
            public void run() {
                if (listener != null) listener.onGetReverseGeoCodeResult(result);
            }
        });
        return true;
    }
}
