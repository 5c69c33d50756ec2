/*
 * Shows the account balance fetched from the server and links to the bill list and withdrawal
 * screens. initView builds the title and queues the first balance request. A receiver registered
 * in onCreate for the "tixiansucceed" action requests the balance again, and onDestroy unregisters
 * it. Each path through loadBalance stops the progress circle. No network and request failure also
 * reset the shown balance to zero.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.util.CustomProgressDialog;
import net.galtenex.yanbaba.opto.util.NetworkStateUtil;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.util.ToastUtil;
import net.galtenex.yanbaba.opto.volley.NormalPostRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyWalletActivity extends BaseActivity {
	private TextView tvMoney;
	private TextView tvGetMoney;

	private com.android.volley.RequestQueue rQueue;
	private CustomProgressDialog progressDialog = null;// 圆圈
	private ReceiveBroadCast receiveBroadCast;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registered in onCreate and removed only in onDestroy, so the receiver stays active while
		// another screen, such as the withdrawal one, is in front.
		receiveBroadCast=new ReceiveBroadCast();
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction("tixiansucceed");
		//注册广播
		registerReceiver(receiveBroadCast,intentFilter);

	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_my_wallet);

		setTitle("我的钱包", "账单", true, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, BillList2Activity.class);
				startActivity(intent);
			}
		});
		tvMoney = (TextView) findViewById(R.id.tv_money);
		tvGetMoney = (TextView) findViewById(R.id.tv_get_money);

		progressDialog = new CustomProgressDialog(getBaseContext());// 圆圈
		rQueue = Volley.newRequestQueue(getBaseContext());

		setOnClick();

		loadBalance();
	}

	private void setOnClick() {
		tvGetMoney.setOnClickListener(this);
	}

	@Override
	public void viewClick(View v) {
		switch (v.getId()) {
		case R.id.tv_get_money://提现界面
			Intent intent = new Intent(this, WithdrawCashActivity.class);
			// The displayed text, including its "¥ " prefix, is what the withdrawal screen
			// receives as money.
			intent.putExtra("money", tvMoney.getText().toString());
			startActivity(intent);
			break;
		}
	}

	// 数据加载
	private void loadBalance() {

		if (NetworkStateUtil.isAvailable(getBaseContext())) {

			progressDialog.createDialog(MyWalletActivity.this);

			Map<String, String> params = new HashMap<String, String>();
			params.put("user_id",
					PreferenceUtil.getValue("id", getBaseContext()));


			Request<JSONObject> request = new NormalPostRequest(
					"https://www.optoshop.example/api/apppay/accountbalance", new Response.Listener<JSONObject>() {
				@Override
				public void onResponse(JSONObject jsonObject) {
					try {
						String succeed = jsonObject
								.getString("succeed");

						if ("1".equals(succeed)) {
							// Each element's coupon overwrites the text, so the last element's
							// value is shown, and an empty array leaves the text unchanged. A
							// coupon of 12.5 shows as "¥ 12.50".
							JSONArray array = jsonObject.getJSONArray("creat");
							for (int i = 0; i < array.length(); i++) {
								// An empty or missing coupon shows as 0.00
								double tempCoupon = array.getJSONObject(i).optDouble("coupon", 0);

								DecimalFormat decimalFormat = new DecimalFormat("0.00");
								tvMoney.setText("¥ " + decimalFormat.format(tempCoupon));
							}

						} else if ("0".equals(succeed)) {
							// A "0" result shows a zero balance rather than an error.
							tvMoney.setText("¥ 0.00");
						}
						progressDialog.stopProgressDialog();

					} catch (JSONException e) {
						e.printStackTrace();
						progressDialog.stopProgressDialog();
					}
				}
			}, new Response.ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError volleyError) {

					ToastUtil.getNormalToast(getBaseContext(),
							"请求失败,请重新请求");
					tvMoney.setText("¥  0.00");
					progressDialog.stopProgressDialog();
				}
			}, params);

			// One attempt with a 36-second timeout and no retries.
			request.setRetryPolicy(new DefaultRetryPolicy(
					36000,
					0,
					0.0F));
			rQueue.add(request);
		} else {
			tvMoney.setText("¥  0.00");
			ToastUtil.getToast(getBaseContext(),R.string.noNetwork);
			progressDialog.stopProgressDialog();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Every pending request is cancelled when the screen stops, so Volley skips their
		// listeners and a late reply does not touch the views.
		rQueue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return true;
			}
		});

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiveBroadCast);
	}
	class ReceiveBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals("tixiansucceed")) {
				//重新加载余额
				loadBalance();
			}
		}
	}
}
