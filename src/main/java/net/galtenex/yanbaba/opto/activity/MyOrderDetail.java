/*
 * Shows one order's details and, for orders opened with flag "0", lets the user confirm the
 * service as finished. initView reads flag from the launching Intent and takes the order from the
 * "brand" or "category" extra. It sets the visible button from the order state, then bindData
 * fills the texts and splits the service names into strArray. That array is shared with
 * finishService: after the server confirms completion, the screen broadcasts an order-removed
 * event and closes. It also opens a data-entry screen when one of the services matches. Pending
 * requests are cancelled in onStop.
 */
package net.galtenex.yanbaba.opto.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.adapter.SubscribeDetailAdapter;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.bean.OrderFinishBean;
import net.galtenex.yanbaba.opto.receiver.ReceiveType;
import net.galtenex.yanbaba.opto.util.CustomProgressDialog;
import net.galtenex.yanbaba.opto.util.NetworkStateUtil;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.util.ToastUtil;
import net.galtenex.yanbaba.opto.volley.NormalPostRequest;
import net.galtenex.yanbaba.opto.widget.NoScrollListView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单详情
 *
 */

public class MyOrderDetail extends BaseActivity {
	private TextView myorderNumber;
	private TextView myorderCreatTime;
	private TextView myorderRobTime;
	private TextView myorderSubscribeTime;
	private NoScrollListView lvServceList;
	private TextView tvServiceDescribe;
	private LinearLayout lvSubscribeDetail;
	private TextView resetButton;
	private Button searchButton;
	private LinearLayout buttonLinear;
	private TextView repayButton;

	/**
	 * Text for the toast after a finish request; holds the server's message or its error
	 * description.
	 */
	String message;

	private com.android.volley.RequestQueue rQueue;
	SubscribeDetailAdapter adapter=null;
	private CustomProgressDialog progressDialog = null;// 圆圈

	private OrderFinishBean detail;
	private String flag;

	/**
	 * Service names split on single spaces; feeds both the list adapter and the follow-up check
	 * after finishing.
	 */
	String[] strArray;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_myorder_detail);

		setTitle("详情", "", false, 0, null);
		myorderNumber = (TextView) findViewById(R.id.myorder_number);
		myorderCreatTime = (TextView) findViewById(R.id.myorder_creatTime);
		myorderRobTime = (TextView) findViewById(R.id.myorder_robTime);
		myorderSubscribeTime = (TextView) findViewById(R.id.myorder_subscribeTime);
		lvServceList = (NoScrollListView) findViewById(R.id.lv_servce_list);
		tvServiceDescribe = (TextView) findViewById(R.id.tv_service_describe);
		lvSubscribeDetail = (LinearLayout) findViewById(R.id.lv_subscribe_detail);
		resetButton = (TextView) findViewById(R.id.reset_button);
		searchButton = (Button) findViewById(R.id.search_button);
		buttonLinear = (LinearLayout) findViewById(R.id.button_linear);

		repayButton = (TextView) findViewById(R.id.repay_button);

		progressDialog = new CustomProgressDialog(MyOrderDetail.this);// 圆圈
		rQueue = Volley.newRequestQueue(MyOrderDetail.this);
		setOnClick();

		Intent intent = getIntent();
		flag = intent.getStringExtra("flag");
		// Flag "0" shows the finish button and hides the pay label; flag "1" does the reverse and
		// also hides the creation time.
		if ("0".equals(flag)) {
			//接收单据列表传过来的数据
			detail = intent.getParcelableExtra("brand");

			searchButton.setVisibility(View.VISIBLE);
			repayButton.setVisibility(View.GONE);

			String SubState=detail.getSubscribeState();
			// Cancelled and unbooked orders get a grey, non-clickable button labelled with the
			// state. "已预约" gets a green "完成服务" button that stays clickable from the listener set
			// earlier. Other states keep the layout's defaults.
			if ("预约已取消".equals(SubState)) {
				searchButton.setText("已取消");
				searchButton.setClickable(false);
				searchButton.setBackgroundResource(R.color.bgh);
				searchButton.setFocusable(false);
			}else if("未预约".equals(SubState)){
				searchButton.setClickable(false);
				searchButton.setText("未预约");
				searchButton.setBackgroundResource(R.color.bgh);
				searchButton.setFocusable(false);
			}else if("已预约".equals(SubState)){
				searchButton.setText("完成服务");
				searchButton.setBackgroundResource(R.color.backgroundGreen);
				searchButton.setFocusable(true);
			}

		} else if ("1".equals(flag)) {
			detail = intent.getParcelableExtra("category");

			searchButton.setVisibility(View.GONE);
			repayButton.setVisibility(View.VISIBLE);
			String payState=detail.getPayState();
			// The order's pay state string is shown as-is on the label.
			repayButton.setText(payState);
			myorderCreatTime.setVisibility(View.GONE);
		}


		bindData();
	}

	//绑定数据
	private void bindData() {
		String num = detail.getOrderSn();
		String CreatTime = detail.getNeedUpdatedAt();
		String QTime = detail.getUpdatedAt();
		String YYTime = detail.getAppointmentTime();
		String ServicePrice = detail.getServicePrice();
		String describe = detail.getServiceDescribe();

		// A name such as "验光 镜片加工" becomes two entries, each shown as a row by the adapter below.
		strArray = detail.getServiceName().split(" ");
		myorderNumber.setText("订单编号：" + num);
		myorderCreatTime.setText("创建时间：" + CreatTime);
		myorderRobTime.setText("抢单时间：" + QTime);
		myorderSubscribeTime.setText(YYTime);
		tvServiceDescribe.setText(describe);

		resetButton.setText("¥" + ServicePrice);
		adapter = new SubscribeDetailAdapter();
		adapter.setData(strArray);
		lvServceList.setAdapter(adapter);

	}


	//设置点击事件
	private void setOnClick() {
		searchButton.setOnClickListener(this);
	}

	@Override
	public void viewClick(View v) {
		switch (v.getId()) {
			case R.id.search_button://完成服务
				finishService();
				break;
		}
	}


	//确认完成服务
	private void finishService() {
		// The dialog is shown first and only then given the custom layout on its window, so
		// AlertDialog's own layout setup during show does not replace it.
		final Dialog dialog = new AlertDialog.Builder(this).create();
		dialog.show();
		// Back presses and outside taps cannot close it; only the two buttons dismiss it.
		dialog.setCancelable(false);
		Window window = dialog.getWindow();
		window.setContentView(R.layout.dialog);

		TextView title=(TextView)window.findViewById(R.id.dialog_title);
		title.setText("确定是否完成服务？");

		TextView ok = (TextView) window.findViewById(R.id.dialog_ok);
		TextView exit = (TextView) window.findViewById(R.id.dialog_no);

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a network no request is sent; the toast is shown and the dialog still
				// closes below.
				if (NetworkStateUtil.isAvailable(MyOrderDetail.this)) {

					progressDialog.createDialog(MyOrderDetail.this);

					Map<String, String> params = new HashMap<String, String>();
					// The user id comes from stored preferences and the order id from the order
					// passed in.
					params.put("user_id", PreferenceUtil.getValue("id", MyOrderDetail.this));
					params.put("order_id", detail.getOrderId());


					Request<JSONObject> request = new NormalPostRequest(
							"https://www.optoshop.example/api/servicetype/finishservice", new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject jsonObject) {
							try {
								String succeed = jsonObject
										.getString("succeed");
								// On success the order-removed broadcast goes out before this
								// screen finishes, so listening screens can drop the order.
								if ("1".equals(succeed)) {
									String order_sn=jsonObject.getString("order_sn");
									message = jsonObject.getString("message");
									Intent intent = new Intent();
									intent.setAction(ReceiveType.DELETEORDER);
									sendBroadcast(intent);
									finish();
									// The loop stops at the first service named "验光" or "镜片加工".
									// For services "清洗 验光" the second entry matches, and
									// SetOptoDataActivity opens with the nickname, the ids, the
									// returned order_sn and type "2". If none matches, no screen
									// opens.
									for (int i=0;i<strArray.length;i++) {
										String text=strArray[i];
										if ("验光".equals(text) || "镜片加工".equals(text)) {
											Intent intent1 = new Intent(context,
													SetOptoDataActivity.class);

											intent1.putExtra("name",detail.getNickname());
											intent1.putExtra("order_id",detail.getOrderId());
											intent1.putExtra("user_id",detail.getRoleUser());
											intent1.putExtra("order_sn",order_sn);
											intent1.putExtra("type","2");
											startActivity(intent1);
											finish();
											break;
										}
									}


								} else if ("0".equals(succeed)) {
									message =jsonObject.getString("error_desc") ;
								}
								// Shown for both outcomes; message keeps its last value when
								// succeed is neither "1" nor "0".
								ToastUtil.getNormalToast(MyOrderDetail.this,message);
								progressDialog.stopProgressDialog();

							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError volleyError) {

							ToastUtil.getNormalToast(getBaseContext(),
									"请求失败,请重新请求");
							progressDialog.stopProgressDialog();
						}
					}, params);

					// A 36000 ms timeout with zero retries and no backoff, so the request is sent
					// once and fails after 36 seconds without a reply.
					request.setRetryPolicy(new DefaultRetryPolicy(
							36000,
							0,
							0.0F));
					rQueue.add(request);
				} else {
					ToastUtil.getToast(MyOrderDetail.this,R.string.noNetwork);
					progressDialog.stopProgressDialog();
				}
				// The confirm dialog closes right after the request is queued or refused; the
				// progress circle takes over while waiting.
				dialog.dismiss();
			}
		});

		exit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	@Override
	protected void onStop() {
		super.onStop();
		// The filter accepts every request, so all requests still pending in this queue are
		// cancelled when the screen stops, and Volley skips their listeners.
		rQueue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return true;
			}
		});

	}
}
