/*
 * Holds the same list and int succeed pair as GetPayListBean but has no Parcelable support; the
 * list starts empty, not null, until setList replaces it.
 */
package net.galtenex.yanbaba.opto.bean;

import java.util.ArrayList;

public class GetPayListBeanOfList{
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
}
