/*
 * Fills activity_need_list_item rows from the GetPayMsgBean entries in the inherited mList. The
 * six child views are cached in a ViewHolder stored as the row's tag, so recycled rows skip the
 * findViewById lookups and only rebind text and image.
 */
package net.galtenex.yanbaba.opto.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.bean.GetPayMsgBean;

/**
 * 附近需求列表adapter：头像、昵称、服务、价格、距离、预约时间
 */
public class GetPayListAdapter extends BeanListAdapter<GetPayMsgBean> {

	private ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle. The row is inflated against parent
		// without attaching it, so it gets the parent's layout params and the list adds it itself.
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_need_list_item, parent, false);
			holder = new ViewHolder();
			holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvNeed = (TextView) convertView.findViewById(R.id.tv_need);
			holder.tvPrice = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tvDistance = (TextView) convertView.findViewById(R.id.tv_distance);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(holder);
		} else {
			// Rows handed back for reuse were built by the branch above, so their tag holds the
			// ViewHolder set there.
			holder = (ViewHolder) convertView.getTag();
		}

		GetPayMsgBean bean = mList.get(position);
		imageLoader.displayImage(bean.getIcon(), holder.ivIcon);
		holder.tvName.setText(bean.getName());
		holder.tvNeed.setText(bean.getService_name());
		// The price is joined with the yuan suffix, so a price of 50 shows as 50元.
		holder.tvPrice.setText(bean.getPrice() + "元");
		holder.tvDistance.setText(bean.getLarge());
		holder.tvTime.setText(bean.getSerciveTime());
		return convertView;
	}

	class ViewHolder {
		ImageView ivIcon;
		TextView tvName;
		TextView tvNeed;
		TextView tvPrice;
		TextView tvDistance;
		TextView tvTime;
	}
}
