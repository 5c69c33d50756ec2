/*
 * Binds a list of finished-order beans to the rows of an order list. Callers hand the list to
 * setData, which redraws the view. getCount and getItem read that same list. getView fills each
 * recycled or newly inflated row from the bean at that position, and picks the detail line from
 * the service state and the subscribe state.
 */
package net.galtenex.yanbaba.opto.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.bean.OrderFinishBean;

/**
 * 我的订单adapter
 */
public class OrderAdapter 	extends BaseAdapter {

	/**
	 * Held by reference, not copied. It is null until setData is called, and getCount then reports
	 * zero rows.
	 */
	private ArrayList<OrderFinishBean> mList;
	
	public void setData(ArrayList<OrderFinishBean> list) {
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
		// The position doubles as the id, so an item's id changes when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		// Views are looked up only when a row is first inflated. A recycled row brings its holder
		// back through the view tag set below.
		if(convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_myorder_item, null);
			holder = new ViewHolder();
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time);
			holder.myorderSnon = (TextView) convertView.findViewById(R.id.myorder_snon);
			holder.myorderService = (TextView) convertView.findViewById(R.id.myorder_service);
			holder.myorderName = (TextView) convertView.findViewById(R.id.myorder_name);
			holder.myorderSex = (TextView) convertView.findViewById(R.id.myorder_sex);
			holder.myorderDetail = (TextView) convertView.findViewById(R.id.myorder_detail);
			holder.myorder_state = (TextView) convertView.findViewById(R.id.myorder_state);
			convertView.setTag(holder);
		}else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		OrderFinishBean bean = mList.get(position);
		
		String time = bean.getUpdatedAt();
		String snon = bean.getOrderSn();
		String service = bean.getServiceName();
		String name = bean.getNickname();
		String sex = bean.getGender();
		String state = bean.getServeState();
		String SubState = bean.getSubscribeState();
		// For an unserved order the detail shows a cancelled note, a not-booked note or the
		// appointment time. For a served order it shows the pay state. Any other combination
		// leaves the detail text as it was.
		if ("未服务".equals(state)) {
			if ("预约已取消".equals(SubState)) {
				holder.myorderDetail.setText("用户预约已取消");
			}else if ("未预约".equals(SubState)) {
				holder.myorderDetail.setText("用户未预约");
			}else if ("已预约".equals(SubState)) {
				String Opint = bean.getAppointmentTime();
				// For example, state 未服务 with sub state 已预约 and time 10:00 shows "预约时间：10:00".
				holder.myorderDetail.setText("预约时间："+Opint);
			}
		}else if("已服务".equals(state)){
			String paystate = bean.getPayState();
			holder.myorderDetail.setText(paystate);
		}
		
		
		holder.tvTime.setText(time);
		holder.myorderSnon.setText(" 订单号：  "+snon);
		holder.myorderService.setText(service);
		
		holder.myorderName.setText(name);
		holder.myorderSex.setText(sex);
		holder.myorder_state.setText(state);
		
		return convertView;
	}

	class ViewHolder {
		TextView tvTime;
		TextView myorderService;
		TextView myorderSnon;
		TextView myorderName;
		TextView myorderSex;
		TextView myorderDetail;
		TextView myorder_state;
		
	}
	
}
