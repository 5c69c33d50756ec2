/*
 * Binds each ConsultDetailBean to an answer row: avatar through the inherited image loader,
 * nickname, update time and comment text. The reply line appears only when the bean names a user
 * being replied to.
 */
package net.galtenex.yanbaba.opto.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.bean.ConsultDetailBean;
import net.galtenex.yanbaba.opto.widget.CircleImageView;

/**
 * 问题的回答列表：头像、名字、时间、内容；回复某人时显示“回复 @某人”
 */
public class AnswerAdapter extends DefaultIconListAdapter<ConsultDetailBean> {

    public AnswerAdapter(Context context, ArrayList<ConsultDetailBean> mList) {
        super(context, mList);
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // Rows are recycled, and their child views come back through the ViewHolder stored in the
        // tag.
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(context, R.layout.item_answer, null);
            holder.iv_icon = (CircleImageView) view.findViewById(R.id.iv_icon);
            holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.tv_inquiry = (TextView) view.findViewById(R.id.tv_inquiry);
            holder.tv_content = (TextView) view.findViewById(R.id.tv_content);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        ConsultDetailBean bean = mList.get(position);
        imageLoader.displayImage(bean.getAvatar(), holder.iv_icon, options);
        holder.tv_name.setText(bean.getNickname());
        holder.tv_time.setText(bean.getUpdate_at());
        holder.tv_content.setText(bean.getComment());
        // Visibility is set in both branches because a recycled row may still show the reply line
        // of its previous bean; a null or empty name hides it.
        if (TextUtils.isEmpty(bean.getInquiry_nickname())) {
            holder.tv_inquiry.setVisibility(View.GONE);
        } else {
            holder.tv_inquiry.setVisibility(View.VISIBLE);
            holder.tv_inquiry.setText("回复 @" + bean.getInquiry_nickname());
        }
        return view;
    }

    /**
     * Caches the five child views of one row.
     */
    class ViewHolder {
        CircleImageView iv_icon;
        TextView tv_name;
        TextView tv_time;
        TextView tv_inquiry;
        TextView tv_content;
    }
}
