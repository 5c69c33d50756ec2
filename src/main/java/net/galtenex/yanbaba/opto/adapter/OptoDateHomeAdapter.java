/*
 * Backs a list of records, each showing a pass or no-pass icon, a state text, a name and a time.
 * setData adds one bean flagged empty to the end, and that row is drawn with its content block
 * hidden, so the list ends with a blank row. Tapping the evaluate text opens DiscussActivity with
 * the record's fields as extras.
 */
package net.galtenex.yanbaba.opto.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.activity.DiscussActivity;
import net.galtenex.yanbaba.opto.bean.OptoDataBean;

public class OptoDateHomeAdapter extends BaseAdapter {
    ArrayList<OptoDataBean> mList;
    Context context;

    /**
     * The blank bean is added to the caller's own list: 3 records give a count of 4, and calling
     * setData twice with the same list adds two blank rows. A null list throws at add.
     */
    public void setData(ArrayList<OptoDataBean> list, Context context) {
        mList = list;
        OptoDataBean bean = new OptoDataBean();
        bean.setIsEmpty(true);
        this.context = context;
        mList.add(bean);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int i) {
        return mList == null ? null : mList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder = null;
        if (view == null) {
            // Rows are inflated only when nothing can be recycled; the ViewHolder in the tag saves
            // repeated lookups.
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_lv_data, null);
            holder = new ViewHolder();
            holder.tvName = (TextView) view.findViewById(R.id.tv_name);
            holder.tvState = (TextView) view.findViewById(R.id.tv_state);
            holder.tvEvaluate = (TextView) view.findViewById(R.id.tv_evaluate);
            holder.tvTime = (TextView) view.findViewById(R.id.tv_time);
            holder.ivState = (ImageView) view.findViewById(R.id.iv_icon);
            holder.rl = (RelativeLayout) view.findViewById(R.id.rl_card);
            holder.ll = (LinearLayout) view.findViewById(R.id.item_lv_data_d);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        final OptoDataBean bean = mList.get(i);
        // For the blank bean only the content block is hidden; its views keep the recycled row's
        // values.
        if (bean.isEmpty()) {
            holder.ll.setVisibility(View.GONE);
        } else {
            holder.ll.setVisibility(View.VISIBLE);
            // A passing state shows the pass icon with ssBlack text, otherwise no_pass with
            // sOrange.
            if (bean.isState()) {
                holder.ivState.setImageResource(R.mipmap.pass);
                holder.tvState.setTextColor(viewGroup.getContext().getResources().getColor(R.color.ssBlack));
            } else {
                holder.ivState.setImageResource(R.mipmap.no_pass);
                holder.tvState.setTextColor(viewGroup.getContext().getResources().getColor(R.color.sOrange));
            }
            holder.tvState.setText(bean.getCheckState());
            holder.tvTime.setText(bean.getTime());
            holder.tvName.setText(bean.getOptoName());
            // The listener captures this row's bean, and it is replaced each time the row is
            // bound.
            holder.tvEvaluate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent i = new Intent(context, DiscussActivity.class);
                    i.putExtra("avatar", bean.getAvatar());
                    i.putExtra("submit", bean.getSubmitDate());
                    i.putExtra("nickname", bean.getNickname());
                    i.putExtra("discuss", bean.getDiscuss());
                    i.putExtra("state", bean.getCheckState());
                    context.startActivity(i);
                }
            });
        }
        return view;
    }

    class ViewHolder {
        TextView tvName;
        TextView tvState;
        TextView tvEvaluate;
        TextView tvTime;
        ImageView ivState;
        RelativeLayout rl;
        LinearLayout ll;
    }
}
