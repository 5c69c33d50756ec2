// Stand-in for the Baidu map SDK's MapPoi: a labelled spot of the base map (the placeholder map has none).
package com.baidu.mapapi.map;

public final class MapPoi {
    private MapPoi() {
    }
}
