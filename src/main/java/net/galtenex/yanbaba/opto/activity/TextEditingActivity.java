/*
 * Edits one text value passed in as the "content" extra, with the title, a numeric type and a
 * route flag also arriving as extras. Saving either forwards the text to the next screen through
 * Intents, chosen by type, or posts it as a profile change through updateUser, depending on flag.
 * Pressing back with edited text asks whether to save, and saving from that prompt always forwards
 * through Intents. The soft keyboard is shown shortly after each resume.
 */
package net.galtenex.yanbaba.opto.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.receiver.ReceiveType;
import net.galtenex.yanbaba.opto.util.CustomProgressDialog;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.util.SoftManagerUtils;
import net.galtenex.yanbaba.opto.util.ToastUtil;
import net.galtenex.yanbaba.opto.volley.NormalPostRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文本编辑页面（店铺名称、说明等）
 */
public class TextEditingActivity extends BaseActivity {
	private CustomProgressDialog progressDialog = null;

	private ImageView ivReturn;
	private TextView tvTitle, tvInfoUpda;
	private RelativeLayout rlRefresh;
	private EditText etEditing;
	/**
	 * Selects the field being edited. Types 1 and 2 lead to StoreInfo2Activity, or map to
	 * shop_name and shop_explain in updateUser. Types 3 to 5 lead to ServiceAddActivity, and type
	 * 4 also switches to numeric input.
	 */
	private int type;
	/**
	 * oldContent is the starting text, used to detect edits. flag selects the save route in
	 * viewClick.
	 */
	private String oldContent, flag;
	private RequestQueue rQueue;
	

	// 用于在resume后延时弹出软键盘
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = new CustomProgressDialog(this);
		rQueue = Volley.newRequestQueue(this);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_text_edit);
		ivReturn = (ImageView) findViewById(R.id.iv_return);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvInfoUpda = (TextView) findViewById(R.id.tv_info_upda);
		rlRefresh = (RelativeLayout) findViewById(R.id.rl_refresh);
		etEditing = (EditText) findViewById(R.id.et_editing);

		Intent intent = getIntent();
		type = intent.getIntExtra("type", 0);
		String title = intent.getStringExtra("title");
		oldContent = intent.getStringExtra("content");
		etEditing.setText(oldContent);
		tvInfoUpda.setText("保存");
		tvTitle.setText(title);

		if (type == 4) {
			etEditing.setInputType(InputType.TYPE_CLASS_NUMBER);
		}

		// 获取flag
		flag = intent.getStringExtra("flag");

		ivReturn.setOnClickListener(this);
		tvInfoUpda.setOnClickListener(this);
	}

	@Override
	public void viewClick(View v) {
		final String content = etEditing.getText().toString();

		switch (v.getId()) {
		case R.id.iv_return:
			// 为空时直接返回，不执行以下代码
			if (!(content == null || oldContent == null)) {
				// 内容未改变则直接返回，改变则弹出框
				if (!oldContent.equals(content.trim())) {
					final AlertDialog.Builder builder = new AlertDialog.Builder(
							TextEditingActivity.this);
					builder.setTitle("是否保存");
					// "取消" drops the edit and closes; "保存" forwards the text through Intents.
					builder.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							});
					builder.setPositiveButton("保存",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									Intents(content);
								}
							});
					builder.show();
				} else {
					finish();
				}
			} else {
				finish();
			}
			break;
		case R.id.tv_info_upda:
			// Saving an empty field closes the screen without sending anything.
			if (content == null || "".equals(content)) {
				finish();
			} else {
				// "regiter" and "service" forward the text and "personal_center" posts it to the
				// server. Any other flag makes the save button do nothing.
				if ("regiter".equals(flag)) {
					Intents(content);
				} else if ("personal_center".equals(flag)) {
					updateUser();
				} else if ("service".equals(flag)) {
					Intents(content);
				}
			}
			break;
		}
	}

	/**
	 * Builds the next screen's intent from type, carrying content, type and the incoming flag. It
	 * starts in a new task and this screen finishes, so back does not return here.
	 */
	private void Intents(String content) {
		// 下一页跳转
		Intent i = null;
		switch (type) {
		case 1:
			i = new Intent(getBaseContext(), StoreInfo2Activity.class);
			i.putExtra("content", content);
			i.putExtra("type", 1);
			break;
		case 2:
			i = new Intent(getBaseContext(), StoreInfo2Activity.class);
			i.putExtra("content", content);
			i.putExtra("type", 2);
			break;
		case 3:
			i = new Intent(getBaseContext(), ServiceAddActivity.class);
			i.putExtra("content", content);
			i.putExtra("type", 3);
			break;
		case 4:
			i = new Intent(getBaseContext(), ServiceAddActivity.class);
			i.putExtra("content", content);
			i.putExtra("type", 4);
			break;
		case 5:
			i = new Intent(getBaseContext(), ServiceAddActivity.class);
			i.putExtra("content", content);
			i.putExtra("type", 5);
			break;
		}
		i.putExtra("flag", flag);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(i);
		finish();
	}

	/**
	 * 修改个人信息
	 */
	private void updateUser() {

		final String content = etEditing.getText().toString();
		Map<String, String> params = new HashMap<String, String>();

		progressDialog.createDialog(this);
		params.put("uid", PreferenceUtil.getValue("id", this));
		// Only types 1 and 2 add a field. Any other type sends just the uid.
		switch (type) {
		case 1:
			params.put("shop_name", content);
			break;
		case 2:
			params.put("shop_explain", content);
			break;
		}

		Request<JSONObject> request = new NormalPostRequest(
				"https://api.shopservice.example/api/user/changeprofile", new Response.Listener<JSONObject>() {
					@Override
					public void onResponse(JSONObject jsonObject) {
						// Stopped before parsing, so the dialog closes on every reply, including
						// one that fails to parse.
						progressDialog.stopProgressDialog();
						try {
							String succeed = jsonObject.getString("succeed");
							if ("1".equals(succeed)) {
								ToastUtil
										.getNormalToast(
												TextEditingActivity.this,
												"资料修改成功");

								// 获取新的信息
								JSONObject user = jsonObject
										.getJSONObject("user");

								// 保存新的店铺信息
								String role = user.getString("role");
								// Only users with role "1" or "2" get a shop object back. Its name
								// and explanation are cached in preferences.
								if ("1".equals(role) || "2".equals(role)) {
									JSONObject shop = user
											.getJSONObject("shop");
									String shop_name = shop
											.getString("shop_name");
									String shop_explain = shop
											.getString("shop_explain");
									PreferenceUtil.setEdit("shop_name",
											shop_name, getBaseContext());
									PreferenceUtil.setEdit("shop_explain",
											shop_explain, getBaseContext());
								}

								// After a success, RegisterInfoActivity opens, this screen
								// finishes, and types 1 and 2 both broadcast the same
								// UPDATEDATAPHONE action.
								Intent i = new Intent(getBaseContext(),
										RegisterInfoActivity.class);
								startActivity(i);
								finish();
								Intent dataIntent = new Intent();
								switch (type) {
								case 1:
									dataIntent
											.setAction(ReceiveType.UPDATEDATAPHONE);// 更改手机号广播
									sendBroadcast(dataIntent);
									break;
								case 2:
									dataIntent
											.setAction(ReceiveType.UPDATEDATAPHONE);// 更改手机号广播
									sendBroadcast(dataIntent);
									break;
								default:
									break;
								}
								// Leaves the method so the failure check below is not reached.
								return;
							}
							if ("0".equals(succeed)) {
								ToastUtil.getNormalToast(
										TextEditingActivity.this, "资料修改失败");
							}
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
		// 定制当前超时时间为36秒
		request.setRetryPolicy(new DefaultRetryPolicy(36000, 0, 0.0F));
		rQueue.add(request);

	}

	@Override
	protected void onStop() {
		super.onStop();
		// Cancels every request on this screen's queue when it stops.
		rQueue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return true;
			}
		});
	}

	// resume后延时弹出软键盘
	@Override
	public void onResume() {
		super.onResume();
		// Posted with a 100 ms delay rather than called directly, so the keyboard request runs
		// after onResume has returned, on the main thread.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				SoftManagerUtils.showSoftMethod(context, etEditing);
			}
		}, 100);
	}
}
