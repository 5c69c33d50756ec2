/*
 * Shows a user found by the search screen and lets the current optometrist add that user as a
 * friend. The user's id, mobile, avatar URL, gender and nickname all arrive as intent extras and
 * are shown once in onCreate. Tapping the message tab posts the user id and the stored own id to
 * the add-friend endpoint. On success, and also when the return button is tapped, the screen opens
 * MainActivity with select set to 2 and finishes.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.Map;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.util.CustomProgressDialog;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.util.ToastUtil;
import net.galtenex.yanbaba.opto.volley.NormalPostRequest;
import net.galtenex.yanbaba.opto.widget.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class SouSuoDetailedAty extends BaseActivity {

	@Bind(R.id.iv_icon)
	CircleImageView ivIcon;
	@Bind(R.id.iv_user_icon)
	ImageView ivUserIcon;
	@Bind(R.id.tv_phone)
	TextView tvPhone;
	@Bind(R.id.tv_tab_message)
	TextView tvTabMessage;
	@Bind(R.id.iv_return)
	ImageView ivReturn;
	@Bind(R.id.tv_name)
	TextView tvName;

	private ImageLoader imageLoader = ImageLoader.getInstance();
	private RequestQueue rQueue;
	private CustomProgressDialog progressDialog = null;

	/**
	 * Copied from intent extras in onCreate; user_id is also the friend id that Reset sends.
	 */
	String user_id;
	String mobile;
	String avatar;
	String gender;
	String nickname;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sousuo_detailed);
		ButterKnife.bind(this);
		progressDialog = new CustomProgressDialog(context);
		// 取得请求队列
		rQueue = Volley.newRequestQueue(context);
		Intent intent = getIntent();
		user_id = intent.getStringExtra("user_id");
		mobile = intent.getStringExtra("mobile");
		avatar = intent.getStringExtra("avatar");
		gender = intent.getStringExtra("gender");// 性别： 0 男 1 女
		nickname = intent.getStringExtra("nickname");
		// Only the string "0" picks the boy icon; "1", any other value or a missing extra all fall
		// back to the girl icon.
		if (gender != null && gender.equals("0")) {
			ivUserIcon.setBackgroundDrawable(
					getResources().getDrawable(R.drawable.icon_boy));
		}else{
			ivUserIcon.setBackgroundDrawable(
					getResources().getDrawable(R.drawable.icon_grill));
		}
		// Null extras leave the layout's defaults, and a null avatar skips the image load
		// entirely.
		if (nickname != null) {
			tvName.setText(nickname);
		}
		if (mobile != null) {
			tvPhone.setText(mobile);
		}
		if (avatar != null) {
			imageLoader.displayImage(avatar, ivIcon);
		}
		tvTabMessage.setOnClickListener(this);
		ivReturn.setOnClickListener(this);
	}

	@Override
	public void initView() {

	}

	@Override
	public void viewClick(View v) {
		switch (v.getId()) {
			case R.id.tv_tab_message:
				Reset();
				break;
			case R.id.iv_return:
				// Goes to MainActivity with select=2, the same target the add-friend success uses,
				// and closes this screen.
				Intent i = new Intent(this, MainActivity.class);
				i.putExtra("select", 2);
				startActivity(i);
				finish();
				break;
			default:
				break;
		}

	}

	/**
	 * Posts user_id and the optometrist's own id, read from preferences under "id", to the
	 * add-friend endpoint.
	 */
	private void Reset() {
		progressDialog.createDialog(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("user_id", user_id);
		params.put("optist_id", PreferenceUtil.getValue("id", context));
		Request<JSONObject> request = new NormalPostRequest("https://api.example/api/contacts/addfriend",
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jsonObject) {
						System.out.println("**获取数据**" + jsonObject);
						String succeed;
						try {
							succeed = jsonObject.getString("succeed");
							// On "1" a toast confirms, then MainActivity opens with select=2 and
							// this screen finishes. On "0" the server's error_desc is shown and
							// the screen stays open.
							if ("1".equals(succeed)) {
								ToastUtil.getNormalToast(SouSuoDetailedAty.this, "添加成功");
								Intent i=new Intent(SouSuoDetailedAty.this,MainActivity.class);
								i.putExtra("select", 2);
								startActivity(i);
								SouSuoDetailedAty.this.finish();
								progressDialog.stopProgressDialog();
							} else if ("0".equals(succeed)) {
								String error_desc = jsonObject.getString("error_desc");
								ToastUtil.getNormalToast(SouSuoDetailedAty.this, error_desc);
							}
							progressDialog.stopProgressDialog();
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				ToastUtil.getNormalToast(SouSuoDetailedAty.this, "请求失败,请重新请求");
				progressDialog.stopProgressDialog();
			}
		},
				params);
		// 10,000 ms timeout with no retries, so a slow or failed request goes straight to the
		// error listener.
		request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 0));
		rQueue.add(request);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
