/*
 * Holds one appointment reminder message as seventeen private string fields with getters and
 * setters, and turns them into an Android Parcel for passing between components. writeToParcel
 * writes each field through its getter in a fixed order. The Parcel constructor reads the values
 * straight into the fields in that same order, so both sequences must be edited together. The
 * static page_num is one value for the whole process, is not parceled, and is not reset when an
 * instance is created or rebuilt.
 */
package net.galtenex.yanbaba.opto.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**预约提醒消息实体类 接收后台返回的数据 实现 Parcelable 以便在数据传递中使用
 */

public class SubscribeRemindMsgBean implements Parcelable {

    private String OrderId;
    private String ServiceName;
    private String ServeId;
    private String UpdatedAt;
    private String SubmitDate;
    private String AppointmentTime;
    private String Avatar;
    private String Nickname;
    private String OrderState;
    private String SubscribeState;
    private String PayState;
    private String ServeState;
    private String ReadId;
    private String ReadRtate;
    private String ServicePrice;
    private String ServiceDescribe;
    private String role_user;

    public String getRole_user() {
        return role_user;
    }

    public void setRole_user(String role_user) {
        this.role_user = role_user;
    }

    /**
     * Public and static, so it can be changed directly or through setPage_num, and every instance
     * reads the same value.
     */
    public static String page_num;


    public static String getPage_num() {
        return page_num;
    }

    public static void setPage_num(String page_num) {
        SubscribeRemindMsgBean.page_num = page_num;
    }

    public String getAppointmentTime() {
        return AppointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        AppointmentTime = appointmentTime;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    /**
     * Returns the same static CREATOR object that Android looks up by field name, adding no
     * behavior of its own.
     */
    public static Creator<SubscribeRemindMsgBean> getCREATOR() {
        return CREATOR;
    }

    public String getNickname() {
        return Nickname;
    }

    public void setNickname(String nickname) {
        Nickname = nickname;
    }

    public String getOrderId() {
        return OrderId;
    }

    public void setOrderId(String orderId) {
        OrderId = orderId;
    }

    public String getOrderState() {
        return OrderState;
    }

    public void setOrderState(String orderState) {
        OrderState = orderState;
    }

    public String getPayState() {
        return PayState;
    }

    public void setPayState(String payState) {
        PayState = payState;
    }

    public String getReadId() {
        return ReadId;
    }

    public void setReadId(String readId) {
        ReadId = readId;
    }

    public String getReadRtate() {
        return ReadRtate;
    }

    public void setReadRtate(String readRtate) {
        ReadRtate = readRtate;
    }

    public String getServeId() {
        return ServeId;
    }

    public void setServeId(String serveId) {
        ServeId = serveId;
    }

    public String getServeState() {
        return ServeState;
    }

    public void setServeState(String serveState) {
        ServeState = serveState;
    }

    public String getServiceDescribe() {
        return ServiceDescribe;
    }

    public void setServiceDescribe(String serviceDescribe) {
        ServiceDescribe = serviceDescribe;
    }

    public String getServiceName() {
        return ServiceName;
    }

    public void setServiceName(String serviceName) {
        ServiceName = serviceName;
    }

    public String getServicePrice() {
        return ServicePrice;
    }

    public void setServicePrice(String servicePrice) {
        ServicePrice = servicePrice;
    }

    public String getSubmitDate() {
        return SubmitDate;
    }

    public void setSubmitDate(String submitDate) {
        SubmitDate = submitDate;
    }

    public String getSubscribeState() {
        return SubscribeState;
    }

    public void setSubscribeState(String subscribeState) {
        SubscribeState = subscribeState;
    }

    public String getUpdatedAt() {
        return UpdatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        UpdatedAt = updatedAt;
    }


    // 接口实现的方法
    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // Values are read through the getters, while the constructor stores directly into the
        // fields. A round trip therefore gives back identical values only while each getter
        // returns its field unchanged, as every getter here does.
        dest.writeString(getOrderId());
        dest.writeString(getServiceName());
        dest.writeString(getServeId());
        dest.writeString(getUpdatedAt());
        dest.writeString(getSubmitDate());
        dest.writeString(getAppointmentTime());
        dest.writeString(getAvatar());
        dest.writeString(getNickname());
        dest.writeString(getOrderState());
        dest.writeString(getSubscribeState());
        dest.writeString(getPayState());
        dest.writeString(getServeState());
        dest.writeString(getReadId());
        dest.writeString(getReadRtate());
        dest.writeString(getServicePrice());
        dest.writeString(getServiceDescribe());
        // role_user is written last and read last. A new field must go at the same position in
        // both lists, or every value after it shifts by one slot.
        dest.writeString(getRole_user());

    }

    /**
     * createFromParcel hands the Parcel to the public constructor, and newArray returns an array
     * of the requested size with every slot null.
     */
    public static final Creator<SubscribeRemindMsgBean> CREATOR = new Creator<SubscribeRemindMsgBean>() {
        @Override
        public SubscribeRemindMsgBean createFromParcel(Parcel source) {
            return new SubscribeRemindMsgBean(source);
        }

        @Override
        public SubscribeRemindMsgBean[] newArray(int size) {
            return new SubscribeRemindMsgBean[size];
        }



    };
    /**
     * Leaves all seventeen fields null for filling through the setters.
     */
    public SubscribeRemindMsgBean(){

    }

    /**
     * Reads the seventeen strings in the order writeToParcel wrote them, so it must receive a
     * Parcel positioned at such data. Otherwise the values land in the wrong fields.
     */
    public SubscribeRemindMsgBean(Parcel in){
        this.OrderId = in.readString();
        this.ServiceName = in.readString();
        this.ServeId = in.readString();
        this.UpdatedAt = in.readString();
        this.SubmitDate = in.readString();
        this.AppointmentTime = in.readString();
        this.Avatar = in.readString();
        this.Nickname = in.readString();
        this.OrderState = in.readString();
        this.SubscribeState = in.readString();
        this.PayState = in.readString();
        this.ServeState = in.readString();
        this.ReadId = in.readString();
        this.ReadRtate = in.readString();
        this.ServicePrice = in.readString();
        this.ServiceDescribe = in.readString();
        this.role_user = in.readString();
}
}
