/*
 * Binds ServiceItemBean entries into item_service_choice cells. Both the icon and the title colour
 * switch on the bean's isSeleced flag, so a changed selection shows the next time the cell is
 * bound.
 */
package net.galtenex.yanbaba.opto.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.bean.ServiceItemBean;

/**
 * 可选服务项目网格：选中时显示选中图标和绿色标题，否则显示普通图标
 */
public class ServiceItemListAdapter extends BeanListAdapter<ServiceItemBean> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_service_choice, parent, false);
			holder = new ViewHolder();
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_item_icon);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_item_title);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_item_price);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		ServiceItemBean bean = mList.get(position);
		// The flag is read once and drives both the image choice and the colour. Both are set on
		// every bind, so a recycled cell never keeps the previous item's look.
		boolean selected = bean.isSeleced();
		ImageLoader.getInstance().displayImage(selected ? bean.getSelecedImage() : bean.getUnselecedImage(), holder.ivIcon);
		holder.tvTitle.setText(bean.getTitle());
		// The colour resource is resolved through the parent's Resources: textGreen when selected,
		// sBlack otherwise.
		holder.tvTitle.setTextColor(parent.getResources().getColor(selected ? R.color.textGreen : R.color.sBlack));
		holder.tvPrice.setText("￥" + bean.getPrice());
		return convertView;
	}

	class ViewHolder {
		ImageView ivIcon;
		TextView tvTitle;
		TextView tvPrice;
	}
}
