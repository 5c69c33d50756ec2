/*
 * Holds one service listing's details as private string fields with getters and setters, and is
 * Serializable so Java serialization can write and read it. The shopInfoBeans list and the
 * shop_explains string are static, so they are shared by the whole process instead of belonging to
 * one listing. Java serialization skips static fields, so these two never travel with a serialized
 * instance. Every value, including the eight price fields, shop_lon and shop_lat, stays a raw
 * string with no parsing or validation here.
 */
package net.galtenex.yanbaba.opto.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 服务的详细信息实体类
 */
public class ShopInfoBean implements Serializable {

    private String avatar;
    private String nickname;
    private String name;
    private String reservation_status;
    private String id;
    private String working_position;
    private String certification;
    private String professional;
    private String contact_way;
    private String shop_name;
    private String shop_explain;
    private String shop_lon;
    private String shop_lat;
    /**
     * The prices are eight separate fields rather than a collection, so code that handles all of
     * them must call each getter from getShop_price_1 to getShop_price_8; any unset price stays
     * null.
     */
    private String shop_price_1;
    private String shop_price_2;
    private String shop_price_3;
    private String shop_price_4;
    private String shop_price_5;
    private String shop_price_6;
    private String shop_price_7;
    private String shop_price_8;

    public String getShop_price_7() {
        return shop_price_7;
    }

    public void setShop_price_7(String shop_price_7) {
        this.shop_price_7 = shop_price_7;
    }

    public String getShop_price_8() {
        return shop_price_8;
    }

    public void setShop_price_8(String shop_price_8) {
        this.shop_price_8 = shop_price_8;
    }

    /**
     * Declared among the accessors rather than with the other fields, but it is an ordinary
     * instance field and is serialized like the rest.
     */
    private String optistId;

    public String getOptistId() {
        return optistId;
    }

    public void setOptistId(String optistId) {
        this.optistId = optistId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getReservation_status() {
        return reservation_status;
    }

    public void setReservation_status(String reservation_status) {
        this.reservation_status = reservation_status;
    }

    /**
     * Returns the shared list itself, not a copy, so a caller that adds or clears entries changes
     * what every other caller sees.
     */
    public static ArrayList<ShopInfoBean> getShopInfoBeans() {
        return shopInfoBeans;
    }

    /**
     * Replaces the shared reference outright. After passing null, getShopInfoBeans returns null,
     * and the previous list is no longer reachable through this class.
     */
    public static void setShopInfoBeans(ArrayList<ShopInfoBean> shopInfoBeans) {
        ShopInfoBean.shopInfoBeans = shopInfoBeans;
    }

    /**
     * Starts as an empty list, so getShopInfoBeans cannot return null unless null is stored
     * through the setter. ArrayList is not synchronized, so use from several threads needs its own
     * coordination.
     */
    public static ArrayList<ShopInfoBean> shopInfoBeans = new ArrayList<>();



    public ShopInfoBean (){
    }
    public String getShop_explain() {
        return shop_explain;
    }

    public void setShop_explain(String shop_explain) {
        this.shop_explain = shop_explain;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
    public String getWorking_position() {
        return working_position;
    }

    public void setWorking_position(String working_position) {
        this.working_position = working_position;
    }

    public String getCertification() {
        return certification;
    }

    public void setCertification(String certification) {
        this.certification = certification;
    }

    public String getProfessional() {
        return professional;
    }

    public void setProfessional(String professional) {
        this.professional = professional;
    }

    public String getContact_way() {
        return contact_way;
    }

    public void setContact_way(String contact_way) {
        this.contact_way = contact_way;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_lon() {
        return shop_lon;
    }

    public void setShop_lon(String shop_lon) {
        this.shop_lon = shop_lon;
    }

    public String getShop_lat() {
        return shop_lat;
    }

    public void setShop_lat(String shop_lat) {
        this.shop_lat = shop_lat;
    }

    public String getShop_price_1() {
        return shop_price_1;
    }

    public void setShop_price_1(String shop_price_1) {
        this.shop_price_1 = shop_price_1;
    }

    public String getShop_price_2() {
        return shop_price_2;
    }

    public void setShop_price_2(String shop_price_2) {
        this.shop_price_2 = shop_price_2;
    }

    public String getShop_price_3() {
        return shop_price_3;
    }

    public void setShop_price_3(String shop_price_3) {
        this.shop_price_3 = shop_price_3;
    }

    public String getShop_price_4() {
        return shop_price_4;
    }

    public void setShop_price_4(String shop_price_4) {
        this.shop_price_4 = shop_price_4;
    }

    public String getShop_price_5() {
        return shop_price_5;
    }

    public void setShop_price_5(String shop_price_5) {
        this.shop_price_5 = shop_price_5;
    }

    public String getShop_price_6() {
        return shop_price_6;
    }

    public void setShop_price_6(String shop_price_6) {
        this.shop_price_6 = shop_price_6;
    }
    /**
     * One process-wide value, separate from each instance's shop_explain field, and left out of
     * serialization because it is static.
     */
    public static String shop_explains;

    public static String getShop_explains() {
        return shop_explains;
    }

    public static void setShop_explains(String shop_explains) {
        ShopInfoBean.shop_explains = shop_explains;
    }
}
