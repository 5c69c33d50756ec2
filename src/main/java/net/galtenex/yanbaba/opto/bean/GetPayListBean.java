/*
 * Holds a list of GetPayMsgBean records and an int succeed value, so the pair can pass between
 * Android components as one Parcelable. writeToParcel writes the list first and the int second.
 * The private Parcel constructor, reached through CREATOR, reads them back in that same order, so
 * the two methods must change together.
 */
package net.galtenex.yanbaba.opto.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class GetPayListBean implements Parcelable {
    /**
     * Starts as an empty list rather than null, so the Parcel constructor can fill it in place;
     * field initializers run before that constructor's body.
     */
    private ArrayList<GetPayMsgBean> list = new ArrayList<>();
    private int succeed;

    public ArrayList<GetPayMsgBean> getList() {
        return list;
    }

    public void setList(ArrayList<GetPayMsgBean> list) {
        this.list = list;
    }

    public int getSucceed() {
        return succeed;
    }

    public void setSucceed(int succeed) {
        this.succeed = succeed;
    }

    public GetPayListBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes the element count and then each GetPayMsgBean through that class's
        // own writeToParcel, so its layout is nested inside this one.
        dest.writeTypedList(this.list);
        dest.writeInt(this.succeed);
    }

    private GetPayListBean(Parcel in) {
        // GetPayMsgBean.CREATOR rebuilds each element, so a change to the element's parcel order
        // affects this read as well.
        in.readTypedList(this.list, GetPayMsgBean.CREATOR);
        this.succeed = in.readInt();
    }

    public static final Creator<GetPayListBean> CREATOR = new Creator<GetPayListBean>() {
        @Override
        public GetPayListBean createFromParcel(Parcel source) {
            return new GetPayListBean(source);
        }

        @Override
        public GetPayListBean[] newArray(int size) {
            return new GetPayListBean[size];
        }
    };
}
