/*
 * Data holder for one bill, with every field a String. Being Serializable, it can go into an
 * Intent extra, and since all fields are Strings the default serialisation covers the whole bean
 * with no custom code.
 */
package net.galtenex.yanbaba.opto.bean;

import java.io.Serializable;

/**
 * 账单实体类 实现 Serializable 以便传给账单详情页面
 */
public class BillBean implements Serializable {

    private String id;
    private String title;
    private String payUser;
    /**
     * money is text, so totals or comparisons need parsing by the caller. For example, "12.50" and
     * "12.5" are different strings.
     */
    private String money;
    /**
     * state is passed through unchanged; no mapping of its values happens here.
     */
    private String state;
    private String time;
    private String serviceName;
    private String payType;
    private String name;
    private String image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPayUser() {
        return payUser;
    }

    public void setPayUser(String payUser) {
        this.payUser = payUser;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
