// Stand-in for the Baidu map SDK's BitmapDescriptor: names an icon (a resource or a view); the placeholder map draws plain dots.
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {
    private int resId;
    private View view;

    BitmapDescriptor(int resId, View view) {
        this.resId = resId;
        this.view = view;
    }

    public int getResId() {
        return resId;
    }

    public void recycle() {
        resId = 0;
        view = null;
    }
}
