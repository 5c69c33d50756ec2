/*
 * Holds one choice for an order picker: display text, order id, user id and order number, all as
 * Strings with plain getters and setters.
 */
package net.galtenex.yanbaba.opto.bean;

/**
 * 选择订单（PickerScrollView）中的一项：显示的昵称、订单id、用户id、订单号
 */
public class Pickers {

    /**
     * showConetnt is the text shown for the entry, and the other three fields identify the order
     * behind it.
     */
    private String showConetnt;
    private String showId;
    private String userID;
    private String order_sn;

    public String getShowConetnt() {
        return showConetnt;
    }

    public void setShowConetnt(String showConetnt) {
        this.showConetnt = showConetnt;
    }

    public String getShowId() {
        return showId;
    }

    public void setShowId(String showId) {
        this.showId = showId;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }
}
