// Stand-in for the Baidu map SDK's SDKInitializer: the placeholder map needs no engine, key or native library to set up.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    private SDKInitializer() {
    }

    public static void initialize(Context context) {
        // nothing to load: MapView draws a plain placeholder
    }
}
