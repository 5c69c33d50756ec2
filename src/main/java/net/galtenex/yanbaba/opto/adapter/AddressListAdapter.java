/*
 * Renders the contact list with one row per VipBean. A letter header shows only on the first row
 * of each initial, and tapping a row opens AddressListDetailActivity with that contact's details.
 * The header test uses getPositionForSection, which scans from the top, so the list must already
 * be sorted by sort letter for each letter to form one group. The list, imageLoader and options
 * come from the DefaultIconListAdapter parent.
 */
package net.galtenex.yanbaba.opto.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.activity.AddressListDetailActivity;
import net.galtenex.yanbaba.opto.bean.VipBean;
import net.galtenex.yanbaba.opto.widget.CircleImageView;

/**
 * 通讯录列表：按拼音首字母分组，每组第一行显示字母；点击联系人打开详细资料页
 */
public class AddressListAdapter extends DefaultIconListAdapter<VipBean> {

    public AddressListAdapter(Context context, ArrayList<VipBean> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_address_list, null);
            holder.tv_letter = (TextView) view.findViewById(R.id.tv_letter);
            holder.iv_icon = (CircleImageView) view.findViewById(R.id.iv_icon);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final VipBean bean = mList.get(position);
        // 该字母的第一个联系人显示字母标题
        String letter = bean.getSortLetters();
        // Example: with sort letters A, A, B, rows 0 and 2 show headers and row 1 does not.
        // getSortLetters must not be empty, since charAt(0) is read.
        if (position == getPositionForSection(letter.charAt(0))) {
            holder.tv_letter.setVisibility(View.VISIBLE);
            holder.tv_letter.setText(letter);
        } else {
            holder.tv_letter.setVisibility(View.GONE);
        }
        holder.tv_name.setText(bean.getNickname());
        imageLoader.displayImage(bean.getAvatar(), holder.iv_icon, options);
        // A new listener is set on every call, so a recycled row opens the contact it now shows
        // rather than an earlier one.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 聊天账号是手机号：contacts_id 传手机号
                Intent intent = new Intent(context, AddressListDetailActivity.class);
                intent.putExtra("name", bean.getNickname());
                intent.putExtra("contact_way", bean.getContact_way());
                intent.putExtra("avatar", bean.getAvatar());
                intent.putExtra("positing", bean.getPositing());
                intent.putExtra("email", bean.getEmail());
                intent.putExtra("gender", bean.getGender());
                intent.putExtra("contacts_id", bean.getMobile_phone());
                intent.putExtra("user_id", bean.getUser_id());
                context.startActivity(intent);
            }
        });
        return view;
    }

    /**
     * 某个首字母第一次出现的位置，没有该字母的联系人时返回-1
     */
    public int getPositionForSection(int section) {
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Holds the row's child views in the view tag, so recycled rows skip findViewById.
     */
    class ViewHolder {
        TextView tv_letter;
        CircleImageView iv_icon;
        TextView tv_name;
    }
}
