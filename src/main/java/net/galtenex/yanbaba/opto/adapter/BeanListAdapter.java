/*
 * Base for the list adapters: the row count, item lookup and row id all come from mList, and
 * getView is left to subclasses.
 */
package net.galtenex.yanbaba.opto.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器的共同部分：构造时或 setData 设置（按引用保存）的列表，行就是列表的项；列表为 null 时没有行
 */
abstract class BeanListAdapter<T> extends BaseAdapter {

	protected Context context;
	protected List<T> mList;

	/**
	 * Leaves context and mList null, so there are no rows until setData is called.
	 */
	BeanListAdapter() {
	}

	BeanListAdapter(Context context, List<T> list) {
		this.context = context;
		this.mList = list;
	}

	/**
	 * Replaces the list and redraws; passing null clears all rows.
	 */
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
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
