// Stand-in for the Baidu map SDK's TextOptions: the text label the code asks for.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class TextOptions extends OverlayOptions {
    private LatLng position;
    private String text;
    private int bgColor, fontColor = 0xFF000000, fontSize = 12;

    public TextOptions bgColor(int color) {
        bgColor = color;
        return this;
    }

    public TextOptions fontSize(int size) {
        fontSize = size;
        return this;
    }

    public TextOptions fontColor(int color) {
        fontColor = color;
        return this;
    }

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    @Override
    Overlay create(BaiduMap map) {
        if (position == null || text == null) throw new IllegalArgumentException("text or position not set");
        return new Text(map, position, text, bgColor, fontColor, fontSize);
    }
}
