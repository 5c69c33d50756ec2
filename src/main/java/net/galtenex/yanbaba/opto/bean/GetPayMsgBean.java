/*
 * Holds one record: text values, a longitude and latitude pair, two int counts and six image
 * slots. Each value is set through its own setter, and the record passes between Android
 * components as a Parcelable. writeToParcel and the private Parcel constructor must touch the
 * fields in exactly the same sequence, and that sequence is not the declaration order. CREATOR is
 * what GetPayListBean passes to readTypedList to rebuild its list of these records.
 */
package net.galtenex.yanbaba.opto.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class GetPayMsgBean implements Parcelable {
    private String time;
    private String content;
    /**
     * The accessors for this field are named getpId and setpId, with a lowercase p after get and
     * set.
     */
    private String pId;
    private String icon;
    private String name;//验光项目,
    private String need;
    private String price;
    /**
     * Accessors keep this spelling too (getSerciveTime), so renaming the field alone leaves getter
     * and setter names unchanged.
     */
    private String serciveTime;
    private String large;//周边大型服务机构,
    /**
     * These are the only floating-point values here, and they are parcelled with writeDouble, so
     * no precision is lost in transit.
     */
    private double lng;
    private double lat;
    private int total;//门店接单总数,
    private String phone;//联系方式
    private int standUpNum;//已接单数
    private String serve_id;//服务id
    private String service_name;//订单服务名称
    /**
     * Six separate image slots rather than a list; adding a seventh needs a field, a getter, a
     * setter and one line in each of the two parcel methods at matching positions.
     */
    private String serve_pic0;
    private String serve_pic1;
    private String serve_pic2;
    private String serve_pic3;
    private String serve_pic4;
    private String serve_pic5;
    private String user_id;
    public String getServe_id() {
        return serve_id;
    }

    public void setServe_id(String serve_id) {
        this.serve_id = serve_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getService_name() {
        return service_name;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getLarge() {
        return large;
    }

    public void setLarge(String large) {
        this.large = large;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getStandUpNum() {
        return standUpNum;
    }

    public void setStandUpNum(int standUpNum) {
        this.standUpNum = standUpNum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNeed() {
        return need;
    }

    public void setNeed(String need) {
        this.need = need;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSerciveTime() {
        return serciveTime;
    }

    public void setSerciveTime(String serciveTime) {
        this.serciveTime = serciveTime;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public String getpId() {
        return pId;
    }

    public void setpId(String pId) {
        this.pId = pId;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getServe_pic0() {
        return serve_pic0;
    }

    public void setServe_pic0(String serve_pic0) {
        this.serve_pic0 = serve_pic0;
    }

    public String getServe_pic1() {
        return serve_pic1;
    }

    public void setServe_pic1(String serve_pic1) {
        this.serve_pic1 = serve_pic1;
    }

    public String getServe_pic2() {
        return serve_pic2;
    }

    public void setServe_pic2(String serve_pic2) {
        this.serve_pic2 = serve_pic2;
    }

    public String getServe_pic3() {
        return serve_pic3;
    }

    public void setServe_pic3(String serve_pic3) {
        this.serve_pic3 = serve_pic3;
    }

    public String getServe_pic4() {
        return serve_pic4;
    }

    public void setServe_pic4(String serve_pic4) {
        this.serve_pic4 = serve_pic4;
    }

    public String getServe_pic5() {
        return serve_pic5;
    }

    public void setServe_pic5(String serve_pic5) {
        this.serve_pic5 = serve_pic5;
    }

    public GetPayMsgBean() {
    }

    /**
     * Returns 0 because no field holds a file descriptor, the one special kind of content this
     * flag reports.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel format. For example, if a new string were written here
        // before content but not read back, the constructor would put that string into content,
        // content's value into pId, and so on down to serve_pic5.
        dest.writeString(this.time);
        dest.writeString(this.content);
        dest.writeString(this.pId);
        dest.writeString(this.icon);
        dest.writeString(this.name);
        dest.writeString(this.need);
        dest.writeString(this.price);
        dest.writeString(this.serciveTime);
        dest.writeString(this.large);
        dest.writeDouble(this.lng);
        dest.writeDouble(this.lat);
        // total and standUpNum are written before phone, although phone is declared first; the
        // constructor follows this order, not the field list.
        dest.writeInt(this.total);
        dest.writeInt(this.standUpNum);
        dest.writeString(this.phone);
        dest.writeString(this.serve_id);
        // user_id goes before service_name here and in the constructor, the reverse of their
        // declaration order.
        dest.writeString(this.user_id);
        dest.writeString(this.service_name);
        dest.writeString(this.serve_pic0);
        dest.writeString(this.serve_pic1);
        dest.writeString(this.serve_pic2);
        dest.writeString(this.serve_pic3);
        dest.writeString(this.serve_pic4);
        dest.writeString(this.serve_pic5);

    }

    /**
     * Each read takes the next value in the parcel, so this list must mirror writeToParcel line
     * for line; a null string written there is read back as null.
     */
    private GetPayMsgBean(Parcel in) {
        this.time = in.readString();
        this.content = in.readString();
        this.pId = in.readString();
        this.icon = in.readString();
        this.name = in.readString();
        this.need = in.readString();
        this.price = in.readString();
        this.serciveTime = in.readString();
        this.large = in.readString();
        this.lng = in.readDouble();
        this.lat = in.readDouble();
        this.total = in.readInt();
        this.standUpNum = in.readInt();
        this.phone = in.readString();
        this.serve_id = in.readString();
        this.user_id = in.readString();
        this.service_name = in.readString();
        this.serve_pic0 = in.readString();
        this.serve_pic1 = in.readString();
        this.serve_pic2 = in.readString();
        this.serve_pic3 = in.readString();
        this.serve_pic4 = in.readString();
        this.serve_pic5 = in.readString();
    }

    /**
     * Android calls createFromParcel to rebuild one record and newArray to allocate an array of
     * this type whose slots start as null, for example three nulls for size 3.
     */
    public static final Creator<GetPayMsgBean> CREATOR = new Creator<GetPayMsgBean>() {
        @Override
        public GetPayMsgBean createFromParcel(Parcel source) {
            return new GetPayMsgBean(source);
        }

        @Override
        public GetPayMsgBean[] newArray(int size) {
            return new GetPayMsgBean[size];
        }
    };
}
