/*
 * Carries one store's id, name, icon URL, address and map coordinates as strings. Each value is
 * exposed through a getter and a setter with no conversion or checks.
 */
package net.galtenex.yanbaba.opto.bean;

/**
 * 附近门店的实体类
 */
public class StoreBean {

    private String id;
    private String storeName;
    private String iconUrl;
    private String storeAdrees;
    /**
     * Latitude and longitude are kept as text, so map or distance code must parse them; a null or
     * non-numeric value passes through unchanged.
     */
    private String shop_lat;
    private String shop_lon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getStoreAdrees() {
        return storeAdrees;
    }

    public void setStoreAdrees(String storeAdrees) {
        this.storeAdrees = storeAdrees;
    }

    public String getShop_lat() {
        return shop_lat;
    }

    public void setShop_lat(String shop_lat) {
        this.shop_lat = shop_lat;
    }

    public String getShop_lon() {
        return shop_lon;
    }

    public void setShop_lon(String shop_lon) {
        this.shop_lon = shop_lon;
    }
}
