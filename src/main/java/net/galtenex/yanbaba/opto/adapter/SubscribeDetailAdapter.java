/*
 * Lists one service item name per row from a String array passed to setData. setData swaps the
 * array and notifies the list to redraw.
 */
package net.galtenex.yanbaba.opto.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.galtenex.yanbaba.opto.R;

/**
 * 服务项目列表：每行一个服务项目名称（订单详情、服务详情、预约详情）
 */
public class SubscribeDetailAdapter extends BaseAdapter {

	private String[] mList;

	public void setData(String[] list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Before setData is called, or after setData(null), the list shows no rows.
		return mList == null ? 0 : mList.length;
	}

	@Override
	public Object getItem(int position) {
		return mList[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The root of item_subscribe_detail is cast to TextView when the text is set, so the
			// layout root must be a TextView.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscribe_detail, parent, false);
		}
		((TextView) convertView).setText(mList[position]);
		return convertView;
	}
}
