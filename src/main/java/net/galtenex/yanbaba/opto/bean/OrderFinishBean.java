/*
 * Holds one service order's details as twenty private string fields with plain getters and
 * setters, and turns them into an Android Parcel so the object can be passed between components.
 * writeToParcel writes the fields in a fixed sequence. The private Parcel constructor, reached
 * only through CREATOR, reads them back in that same sequence, so the two lists must change
 * together. The two static strings are one value for the whole process, not part of any order, and
 * are never written to the Parcel.
 */
package net.galtenex.yanbaba.opto.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**服务订单的实体类 即在接口请求中得到服务购买中订单的数据 实现 Parcelable 以便在数据传递中使用
 */

public class OrderFinishBean implements Parcelable {
    /**
     * Every field is a String, including price, age and the states, so this class does no parsing
     * or range checking; a field left unset stays null and goes through the Parcel as null.
     */
    private String orderId;
    private String orderSn;
    private String serviceName;
    private String serveId;

    private String updatedAt;
    private String appointmentTime;
    private String avatar;
    private String nickname;

    private String gender;
    private String age;
    private String subscribeState;
    private String serveState;

    private String servicePrice;
    private String serviceDescribe;
    private String needUpdatedAt;
    private String roleUser;
    private String payState;

    private String evaluateState;
    private String discuss;
    private String discussSbumitDate;

    /**
     * Public and static, so any code can overwrite these directly as well as through the static
     * accessors, and every instance sees the same value.
     */
    public static String brandInfos;
    public static String categoryInfos;

    public static String getBrandInfos() {
        return brandInfos;
    }

    public static void setBrandInfos(String brandInfos) {
        OrderFinishBean.brandInfos = brandInfos;
    }

    public static String getCategoryInfos() {
        return categoryInfos;
    }

    public static void setCategoryInfos(String categoryInfos) {
        OrderFinishBean.categoryInfos = categoryInfos;
    }

    public String getDiscuss() {
        return discuss;
    }

    public void setDiscuss(String discuss) {
        this.discuss = discuss;
    }

    public String getDiscussSbumitDate() {
        return discussSbumitDate;
    }

    public void setDiscussSbumitDate(String discussSbumitDate) {
        this.discussSbumitDate = discussSbumitDate;
    }

    public String getEvaluateState() {
        return evaluateState;
    }

    public void setEvaluateState(String evaluateState) {
        this.evaluateState = evaluateState;
    }
    public String getPayState() {
        return payState;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getNeedUpdatedAt() {
        return needUpdatedAt;
    }

    public void setNeedUpdatedAt(String needUpdatedAt) {
        this.needUpdatedAt = needUpdatedAt;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public void setOrderSn(String orderSn) {
        this.orderSn = orderSn;
    }

    public String getRoleUser() {
        return roleUser;
    }

    public void setRoleUser(String roleUser) {
        this.roleUser = roleUser;
    }

    public String getServeId() {
        return serveId;
    }

    public void setServeId(String serveId) {
        this.serveId = serveId;
    }

    public String getServeState() {
        return serveState;
    }

    public void setServeState(String serveState) {
        this.serveState = serveState;
    }

    public String getServiceDescribe() {
        return serviceDescribe;
    }

    public void setServiceDescribe(String serviceDescribe) {
        this.serviceDescribe = serviceDescribe;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getServicePrice() {
        return servicePrice;
    }

    public void setServicePrice(String servicePrice) {
        this.servicePrice = servicePrice;
    }

    public String getSubscribeState() {
        return subscribeState;
    }

    public void setSubscribeState(String subscribeState) {
        this.subscribeState = subscribeState;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    //实现的接口需要的方法
    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor, the only content flag Parcelable
        // defines.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the whole format, because the Parcel stores strings by position with no
        // field names. If the constructor skipped the read of orderSn, serviceName would receive
        // the order serial value and every later field would be off by one slot.
        dest.writeString(orderId);
        dest.writeString(orderSn);
        dest.writeString(serviceName);
        dest.writeString(serveId);
        dest.writeString(updatedAt);
        dest.writeString(appointmentTime);
        dest.writeString(avatar);
        dest.writeString(nickname);
        dest.writeString(gender);
        dest.writeString(age);
        dest.writeString(subscribeState);
        dest.writeString(serveState);
        dest.writeString(servicePrice);
        dest.writeString(serviceDescribe);
        dest.writeString(needUpdatedAt);
        dest.writeString(roleUser);
        dest.writeString(payState);
        dest.writeString(evaluateState);
        dest.writeString(discuss);
        dest.writeString(discussSbumitDate);

    }

    /**
     * Android finds this public static field by its name CREATOR to rebuild instances.
     * createFromParcel delegates to the private constructor, and newArray only allocates an array
     * whose slots are all null.
     */
    public static final Creator<OrderFinishBean> CREATOR = new Creator<OrderFinishBean>() {
        @Override
        public OrderFinishBean createFromParcel(Parcel source) {
            return new OrderFinishBean(source);
        }

        @Override
        public OrderFinishBean[] newArray(int size) {
            return new OrderFinishBean[size];
        }
    };

    /**
     * Leaves every field null so the object can be built and filled through the setters, since the
     * Parcel constructor is private.
     */
    public OrderFinishBean(){}

    /**
     * Expects a Parcel positioned at data produced by writeToParcel, and reads the twenty strings
     * in exactly that order.
     */
    private OrderFinishBean(Parcel in) {
        this.orderId = in.readString();
        this.orderSn = in.readString();
        this.serviceName = in.readString();
        this.serveId = in.readString();

        this.updatedAt = in.readString();
        this.appointmentTime = in.readString();
        this.avatar = in.readString();
        this.nickname = in.readString();

        this.gender = in.readString();
        this.age = in.readString();
        this.subscribeState = in.readString();
        this.serveState = in.readString();

        this.servicePrice = in.readString();
        this.serviceDescribe = in.readString();
        this.needUpdatedAt = in.readString();
        this.roleUser = in.readString();
        this.payState = in.readString();
        this.evaluateState=in.readString();
        this.discuss=in.readString();
        this.discussSbumitDate=in.readString();
    }


}
