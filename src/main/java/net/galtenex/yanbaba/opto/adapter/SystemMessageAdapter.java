/*
 * Shows each SystemMessageBean of mList as an item_system_message row with its title and time. A
 * ViewHolder tag lets recycled rows reuse the two TextViews.
 */
package net.galtenex.yanbaba.opto.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.bean.SystemMessageBean;

/**
 * 系统消息列表：标题和时间
 */
public class SystemMessageAdapter extends BeanListAdapter<SystemMessageBean> {

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Here i is the position, view is the recycled row or null, and viewGroup is the list. A
        // new row is inflated without attaching and gets a fresh holder.
        if (view == null) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_system_message, viewGroup, false);
            holder = new ViewHolder();
            holder.tvTitle = (TextView) view.findViewById(R.id.tv_title);
            holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        SystemMessageBean bean = mList.get(i);
        holder.tvTitle.setText(bean.getTitle());
        holder.tvTime.setText(bean.getTime());
        return view;
    }

    class ViewHolder {
        TextView tvTitle;
        TextView tvTime;
    }
}
