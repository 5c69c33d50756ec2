/*
 * Binds SubscribeRemindMsgBean entries into item_subscribe_remind rows showing nickname, service
 * and the prefixed appointment time. The confirm_linear block is shown or hidden per row from the
 * read state.
 */
package net.galtenex.yanbaba.opto.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.bean.SubscribeRemindMsgBean;

/**
 * 预约提醒列表：用户、服务、预约时间；未读（read_state为"0"）时显示confirm_linear
 */
public class SubscribeRemindAdapter extends BeanListAdapter<SubscribeRemindMsgBean> {

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subscribe_remind, parent, false);
			holder = new ViewHolder();
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tvService = (TextView) convertView.findViewById(R.id.tv_service);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			// confirm_linear is kept as a plain View because only its visibility changes.
			holder.confirmLinear = convertView.findViewById(R.id.confirm_linear);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		SubscribeRemindMsgBean bean = mList.get(position);
		holder.tvName.setText(bean.getNickname());
		holder.tvService.setText(bean.getServiceName());
		holder.tvTime.setText("预约时间：" + bean.getAppointmentTime());
		// Only the exact string 0 shows the block; any other value, including null, hides it with
		// GONE so it takes no space. Setting it on every bind resets recycled rows.
		holder.confirmLinear.setVisibility("0".equals(bean.getReadRtate()) ? View.VISIBLE : View.GONE);
		return convertView;
	}

	class ViewHolder {
		TextView tvName;
		TextView tvService;
		TextView tvTime;
		View confirmLinear;
	}
}
