/*
 * Data holder for one service package that can be passed between screens as a Parcelable.
 * Parcelling writes six fields in a fixed order, and the Parcel constructor reads them back in
 * that order.
 */
package net.galtenex.yanbaba.opto.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 店铺的服务套餐 实现 Parcelable 以便传给服务详情页面
 */
public class MyServiceBean implements Parcelable {

    private String id;
    private String item;
    private String name;
    /**
     * price is a double, so it travels through writeDouble/readDouble and shows with its decimal
     * part.
     */
    private double price;
    private String describe;
    private int indexOfposition;//列表中的排序位置，搜索结果按它倒序排列

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getItem() {
        return item;
    }

    public void setItem(String item) {
        this.item = item;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    /**
     * There is no setter. Apart from its default of 0, only the Parcel constructor assigns this
     * field, from a parcel written by another bean.
     */
    public int getIndexOfposition() {
        return indexOfposition;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // 顺序必须与 Parcel 构造方法中的读取顺序一致
        dest.writeString(id);
        dest.writeString(item);
        dest.writeString(name);
        dest.writeDouble(price);
        dest.writeString(describe);
        dest.writeInt(indexOfposition);
    }

    /**
     * Parcel and Intent extras use this to rebuild beans, and newArray lets typed arrays of beans
     * be unparcelled.
     */
    public static final Creator<MyServiceBean> CREATOR = new Creator<MyServiceBean>() {
        @Override
        public MyServiceBean createFromParcel(Parcel source) {
            return new MyServiceBean(source);
        }

        @Override
        public MyServiceBean[] newArray(int size) {
            return new MyServiceBean[size];
        }
    };

    /**
     * The no-arg constructor builds beans field by field through setters, and indexOfposition
     * stays 0 this way.
     */
    public MyServiceBean() {
    }

    /**
     * Adding a field means writing and reading it at the same place in both methods. Otherwise
     * every later field, such as the double price, is read from the wrong bytes.
     */
    public MyServiceBean(Parcel in) {
        this.id = in.readString();
        this.item = in.readString();
        this.name = in.readString();
        this.price = in.readDouble();
        this.describe = in.readString();
        this.indexOfposition = in.readInt();
    }
}
