/*
 * Renders each MyServiceBean of mList into an item_service_package row showing name, item, price
 * and description. The four TextViews are cached in a ViewHolder kept as the row tag.
 */
package net.galtenex.yanbaba.opto.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.bean.MyServiceBean;

/**
 * 我的服务套餐列表：标题、服务项目、价格、描述
 */
public class ServiceItemAdapter extends BeanListAdapter<MyServiceBean> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			// Inflating with the parent but attachToRoot false gives the row the parent's layout
			// params without adding the row to the parent here.
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_package, parent, false);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvItem = (TextView) convertView.findViewById(R.id.tv_item);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tvDescribe = (TextView) convertView.findViewById(R.id.tv_describe);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyServiceBean bean = mList.get(position);
		holder.tvName.setText(bean.getName());
		holder.tvItem.setText(bean.getItem());
		// Price is a double, so concatenation keeps its decimal form: 99.0 shows as ￥99.0 and 12.5
		// as ￥12.5.
		holder.tvPrice.setText("￥" + bean.getPrice());
		holder.tvDescribe.setText(bean.getDescribe());
		return convertView;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvItem;
		TextView tvPrice;
		TextView tvDescribe;
	}
}
