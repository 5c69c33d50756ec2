/*
 * Holds one latitude and longitude pair. A single static instance is shared, so every reader sees
 * the last values written.
 */
package net.galtenex.yanbaba.opto.bean;

/**
 * 最近一次定位得到的经纬度
 */
public class LocationBean {

    /**
     * 全局共用的位置，定位回调写入，附近需求的请求读取
     */
    public static LocationBean locationBean = new LocationBean();

    /**
     * Both fields are 0.0 until a setter runs.
     */
    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}
