// Stand-in for the Baidu map SDK's Text overlay: a label at a point.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Text extends Overlay {
    final String text;
    final int bgColor, fontColor, fontSize;

    Text(BaiduMap map, LatLng position, String text, int bgColor, int fontColor, int fontSize) {
        super(map, position);
        this.text = text;
        this.bgColor = bgColor;
        this.fontColor = fontColor;
        this.fontSize = fontSize;
    }

    public String getText() {
        return text;
    }

    public LatLng getPosition() {
        return position;
    }
}
