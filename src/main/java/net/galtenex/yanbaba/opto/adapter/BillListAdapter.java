/*
 * Renders bill rows with the title, an amount prefixed by a currency sign, the payer name, state
 * and time of each BillBean. Having no constructor, it uses the base no-argument one, so data
 * arrives only through setData. getView takes its inflater from the parent view because context
 * stays null.
 */
package net.galtenex.yanbaba.opto.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.bean.BillBean;

/**
 * 账单列表adapter：类型、付款人、金额、状态、时间
 */
public class BillListAdapter extends BeanListAdapter<BillBean> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bill, parent, false);
			holder = new ViewHolder();
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tvMoney = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvState = (TextView) convertView.findViewById(R.id.tv_state);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// getView is only asked for positions below getCount, which is 0 while mList is null.
		BillBean bean = mList.get(position);
		holder.tvTitle.setText(bean.getTitle());
		holder.tvMoney.setText("¥" + bean.getMoney());
		holder.tvName.setText(bean.getName());
		holder.tvState.setText(bean.getState());
		holder.tvTime.setText(bean.getTime());
		return convertView;
	}

	class ViewHolder {
		TextView tvTitle;
		TextView tvMoney;
		TextView tvName;
		TextView tvState;
		TextView tvTime;
	}
}
