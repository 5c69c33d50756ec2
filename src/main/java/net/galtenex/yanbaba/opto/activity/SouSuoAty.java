/*
 * Lets a user look up another account by mobile number. Each text change in the search box either
 * shows a clickable row echoing the text or, when the box is empty, hides it. Tapping that row
 * posts the number to the search endpoint through Volley. A "1" result opens SouSuoDetailedAty
 * with the found user's fields and closes this screen, while a "0" result shows the server's error
 * text. A progress dialog is shown before each request and stopped in every response path.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import net.galtenex.yanbaba.opto.util.CustomProgressDialog;
import net.galtenex.yanbaba.opto.util.EditTextClears;
import net.galtenex.yanbaba.opto.util.ToastUtil;
import net.galtenex.yanbaba.opto.volley.NormalPostRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SouSuoAty extends BaseActivity {

	@Bind(R.id.et_search)
	EditTextClears etSearch;
	@Bind(R.id.tv_commit)
	TextView tvCommit;
	@Bind(R.id.zhaoren)
	TextView zhaoren;
	@Bind(R.id.pop_layout)
	LinearLayout popLayout;

	/**
	 * One Volley queue is made per activity in onCreate and used for every search from this
	 * screen.
	 */
	private RequestQueue rQueue;
	private CustomProgressDialog progressDialog = null;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sousuo);
		// ButterKnife.bind must follow setContentView, because it looks up views in the layout
		// just set; the listeners below need the bound fields to be non-null.
		ButterKnife.bind(this);
		progressDialog = new CustomProgressDialog(getBaseContext());
		rQueue = Volley.newRequestQueue(getBaseContext());
		tvCommit.setOnClickListener(this);
		popLayout.setOnClickListener(this);
		// watcher is a field initializer, so it already exists here even though it is declared
		// below onCreate.
		etSearch.addTextChangedListener(watcher);
	}

	private TextWatcher watcher = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			System.out.println("-1-afterTextChanged-->" + etSearch.getText().toString() + "<--");
			// Reads the box itself rather than s. An empty box hides the row, so the row can only
			// be tapped while there is text.
			if (etSearch.getText().toString().length() > 0) {
				popLayout.setVisibility(View.VISIBLE);
				zhaoren.setText(etSearch.getText().toString());
			} else {
				popLayout.setVisibility(View.GONE);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			System.out.println("-2-afterTextChanged-->" + etSearch.getText().toString() + "<--");
		}

		@Override
		public void afterTextChanged(Editable s) {
			System.out.println("-3-afterTextChanged-->" + etSearch.getText().toString() + "<--");
		}
	};

	@Override
	public void initView() {

	}

	@Override
	public void viewClick(View v) {
		switch (v.getId()) {
			case R.id.tv_commit:
				finish();
				break;
			case R.id.pop_layout:
				// Sends the text shown in zhaoren, which matches the search box whenever the row
				// is visible.
				Reset(zhaoren.getText().toString());
				break;
			default:
				break;
		}
	}
	/**
	 * 搜索
	 * @param phone
	 */
	private void Reset(String phone) {
		progressDialog.createDialog(this);
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", phone);
		Request<JSONObject> request = new NormalPostRequest("https://api.example/api/contacts/seachuser",
				new Response.Listener<JSONObject>() {

					@Override
					public void onResponse(JSONObject jsonObject) {
						System.out.println("**获取数据**" + jsonObject);
						String succeed;
						try {
							// A missing "succeed" key, or a missing field inside "user", throws
							// JSONException and ends in the generic failure toast below.
							succeed = jsonObject.getString("succeed");
							if ("1".equals(succeed)) {
								JSONObject user = jsonObject.getJSONObject("user");
								String user_id = user.getString("user_id");
								String mobile = user.getString("mobile");
								String avatar = user.getString("avatar");
								String gender = user.getString("gender");
								String nickname = user.getString("nickname");

								Intent intent = new Intent(SouSuoAty.this, SouSuoDetailedAty.class);
								intent.putExtra("user_id", user_id);
								intent.putExtra("mobile", mobile);
								intent.putExtra("avatar", avatar);
								intent.putExtra("gender", gender);
								intent.putExtra("nickname", nickname);
								startActivity(intent);
								SouSuoAty.this.finish();
								progressDialog.stopProgressDialog();
							} else if ("0".equals(succeed)) {
								String error_desc = jsonObject.getString("error_desc");
								ToastUtil.getNormalToast(SouSuoAty.this, error_desc);
							}
							progressDialog.stopProgressDialog();
						} catch (JSONException e) {
							e.printStackTrace();
							ToastUtil.getNormalToast(SouSuoAty.this, "请求失败,请重新请求");
							progressDialog.stopProgressDialog();
						}
					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				ToastUtil.getNormalToast(SouSuoAty.this, "请求失败,请重新请求");
				progressDialog.stopProgressDialog();
			}
		},
				params);
		// 10 * 1000 gives a 10,000 ms timeout. Zero retries and a zero backoff multiplier mean a
		// single attempt, after which the error listener runs.
		request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 0, 0));
		rQueue.add(request);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unbinding after super.onDestroy sets the four bound fields back to null through the
		// generated binder.
		ButterKnife.unbind(this);
	}
}
