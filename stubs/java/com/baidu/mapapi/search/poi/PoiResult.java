// Stand-in for the Baidu search SDK's PoiResult: the places a nearby search found, nearest first.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;

public class PoiResult extends SearchResult {
    private final List<PoiInfo> pois;

    PoiResult(List<PoiInfo> pois) {
        this.pois = pois;
        if (pois.isEmpty()) error = ERRORNO.RESULT_NOT_FOUND;
    }

    public List<PoiInfo> getAllPoi() {
        return pois;
    }
}
