/*
 * Represents one contact with profile strings and a sortLetters key, and can be flattened into an
 * Android Parcel so it can travel inside an Intent or Bundle. writeToParcel writes the eleven
 * fields in a fixed sequence, and the Parcel constructor, reached through CREATOR, reads them back
 * in that same sequence. A new field must be added at the same position in both places, or every
 * later field is read into the wrong slot.
 */
package net.galtenex.yanbaba.opto.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通讯录联系人 实现 Parcelable 以便在页面间传递；sortLetters 为昵称拼音的首字母（A-Z 或 #）
 */
public class VipBean implements Parcelable {

    private String id;
    private String mobile_phone;
    private String name;
    private String nickname;
    private String avatar;
    private String positing;
    private String contact_way;
    private String email;
    private String gender;
    private String user_id;
    /**
     * PinyinComparator calls equals on this value, so it must be non-null on every bean that gets
     * sorted, or compare throws a NullPointerException.
     */
    private String sortLetters;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMobile_phone() {
        return mobile_phone;
    }

    public void setMobile_phone(String mobile_phone) {
        this.mobile_phone = mobile_phone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPositing() {
        return positing;
    }

    public void setPositing(String positing) {
        this.positing = positing;
    }

    public String getContact_way() {
        return contact_way;
    }

    public void setContact_way(String contact_way) {
        this.contact_way = contact_way;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor; all eleven fields are strings.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 顺序必须与 Parcel 构造方法中的读取顺序一致
        dest.writeString(id);
        dest.writeString(mobile_phone);
        dest.writeString(name);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeString(positing);
        dest.writeString(contact_way);
        dest.writeString(email);
        dest.writeString(gender);
        dest.writeString(user_id);
        dest.writeString(sortLetters);
    }

    /**
     * Android looks up this public static field by name when unparcelling a VipBean.
     * createFromParcel hands the Parcel to the constructor below, and newArray returns an array of
     * nulls of the requested size.
     */
    public static final Creator<VipBean> CREATOR = new Creator<VipBean>() {
        @Override
        public VipBean createFromParcel(Parcel source) {
            return new VipBean(source);
        }

        @Override
        public VipBean[] newArray(int size) {
            return new VipBean[size];
        }
    };

    /**
     * Used when a bean is built through setters; every field starts as null.
     */
    public VipBean() {
    }

    /**
     * writeString accepts null and readString gives null back, so fields that were never set
     * survive the round trip as null.
     */
    public VipBean(Parcel in) {
        this.id = in.readString();
        this.mobile_phone = in.readString();
        this.name = in.readString();
        this.nickname = in.readString();
        this.avatar = in.readString();
        this.positing = in.readString();
        this.contact_way = in.readString();
        this.email = in.readString();
        this.gender = in.readString();
        this.user_id = in.readString();
        this.sortLetters = in.readString();
    }
}
