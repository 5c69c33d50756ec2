// Stand-in for the Baidu place search service: a nearby search answers, on the main thread, from the place list.
package com.baidu.mapapi.search.poi;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.PlaceList;

public class PoiSearch {
    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing goes to a server here, unlike the SDK, which asks Baidu's online search service.
     */
    public boolean searchNearby(PoiNearbySearchOption option) {
        if (option.location == null) return false;
        final PoiResult result = new PoiResult(PlaceList.near(option.location, option.radius, option.keyword));
        main.post(new Runnable() {
            public void run() {
                if (listener != null) listener.onGetPoiResult(result);
            }
        });
        return true;
    }
}
