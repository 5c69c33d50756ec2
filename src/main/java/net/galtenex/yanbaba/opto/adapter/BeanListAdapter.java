package net.galtenex.yanbaba.opto.adapter;

import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 列表适配器的共同部分：setData设置（按引用保存）的列表，行就是列表的项
 */
abstract class BeanListAdapter<T> extends BaseAdapter {

	protected ArrayList<T> mList;

	public void setData(ArrayList<T> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
