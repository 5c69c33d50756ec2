/*
 * Shows one contact's details, passed in through the launching Intent, and offers three actions:
 * open that contact's list in UserOptoListAty, start a chat in ChatActivity, or delete the contact
 * after a confirmation dialog. onCreate only prepares the progress dialog and a Volley queue,
 * while initView sets the layout, reads the extras and fills the views. Deletion posts optist_id
 * and user_id to the server. On success it closes the page and sends the DELETEUSER broadcast,
 * which the contact list listens for in order to reload.
 */
package net.galtenex.yanbaba.opto.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.utils.Log;

import java.util.HashMap;
import java.util.Map;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.receiver.ReceiveType;
import net.galtenex.yanbaba.opto.util.CustomProgressDialog;
import net.galtenex.yanbaba.opto.util.NetworkStateUtil;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.util.ToastUtil;
import net.galtenex.yanbaba.opto.volley.NormalPostRequest;
import net.galtenex.yanbaba.opto.widget.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 通讯录详情页
 */
public class AddressListDetailActivity extends BaseActivity {

	private TextView tv_nickname, tv_phone, tv_email, tv_address;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private CircleImageView iv_icon;
	/**
	 * Filled from Intent extras in initView; any of them may be null when the sender left it out,
	 * and the view setup checks each one before use.
	 */
	private String nickname, contact_way, avatar, positing, email, gender,
			contacts_id, user_id;
	private ImageView iv_user_icon;
	/**
	 * Volley queue created in onCreate and used only by deleteUser.
	 */
	private RequestQueue rQueue;
	private CustomProgressDialog progressDialog = null;
	private TextView tv_tab_message, tv_tab_opto;
	/**
	 * Assigned on the chat tap; it points at the "message" preferences file.
	 */
	private SharedPreferences shared;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here so that deleteUser has both ready whenever the dialog is confirmed.
		progressDialog = new CustomProgressDialog(context);
		rQueue = Volley.newRequestQueue(context);
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_address_list_detail);
		setTitle("详细资料", "删除", true, 0, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						AddressListDetailActivity.this);
				builder.setMessage("你确定删除该会员吗");

				// The negative button carries the confirm label and performs the delete; the
				// positive button only dismisses the dialog.
				builder.setNegativeButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								deleteUser();
								arg0.dismiss();
							}
						});

				builder.setPositiveButton("取消",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface arg0, int arg1) {
								arg0.dismiss();
							}
						});
				builder.create();
				builder.show();
			}
		});

		Intent intent = getIntent();
		nickname = intent.getStringExtra("name");
		contact_way = intent.getStringExtra("contact_way");
		avatar = intent.getStringExtra("avatar");
		positing = intent.getStringExtra("positing");
		email = intent.getStringExtra("email");
		gender = intent.getStringExtra("gender");
		contacts_id = intent.getStringExtra("contacts_id");
		user_id = intent.getStringExtra("user_id");

		tv_address = (TextView) findViewById(R.id.tv_address);
		tv_email = (TextView) findViewById(R.id.tv_email);
		tv_nickname = (TextView) findViewById(R.id.tv_name);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_tab_message = (TextView) findViewById(R.id.tv_tab_message);
		tv_tab_opto = (TextView) findViewById(R.id.iv_content);
		iv_icon = (CircleImageView) findViewById(R.id.iv_icon);
		iv_user_icon = (ImageView) findViewById(R.id.iv_user_icon);

		// Only the string "0" selects the boy icon; null or any other value shows the other icon.
		if (gender != null && gender.equals("0")) {
			iv_user_icon.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.icon_boy));
		} else {
			iv_user_icon.setBackgroundDrawable(getResources().getDrawable(
					R.drawable.icon_grill));
		}

		tv_tab_message.setOnClickListener(onClickListener);
		tv_tab_opto.setOnClickListener(onClickListener);

		if (nickname != null) {
			tv_nickname.setText(nickname);
		}
		if (contacts_id != null) {
			// The phone field shows the contacts_id extra, not contact_way.
			tv_phone.setText(contacts_id);
		}
		if (email != null) {
			tv_email.setText(email);
		}
		if (positing != null) {
			tv_address.setText(positing);
		}
		// The avatar is loaded only when a URL was passed; otherwise the image view keeps its
		// layout default.
		if (avatar != null) {
			imageLoader.displayImage(avatar, iv_icon);
		}

	}

	@Override
	public void viewClick(View v) {

	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.iv_content:
				// Passes this contact's user_id and nickname so that the next page can load that
				// user's entries.
				Intent intent = new Intent(context, UserOptoListAty.class);
				Log.e("传递的参数", "nickname" + nickname);
				intent.putExtra("user_id", user_id);
				intent.putExtra("nickname", nickname);
				startActivity(intent);
				break;
			case R.id.tv_tab_message:
				shared = context.getSharedPreferences("message",
						Context.MODE_PRIVATE);
				Intent intent2 = new Intent(context, ChatActivity.class);
				intent2.putExtra("nickname", nickname);
				intent2.putExtra("contacts_id", contacts_id);
				// The signed-in user's own name and avatar are looked up in the "message"
				// preferences under the stored mobile_phone followed by "nickname" or "avatar"; a
				// missing key yields an empty string.
				intent2.putExtra(
						"name",
						shared.getString(PreferenceUtil.getValue("mobile_phone",
								context)
								+ "nickname", ""));
				intent2.putExtra("avatar", avatar);
				intent2.putExtra(
						"userAvatar",
						shared.getString(PreferenceUtil.getValue("mobile_phone",
								context)
								+ "avatar", ""));
				startActivity(intent2);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 删除会员请求
	 */
	private void deleteUser() {
		// Checked first so that no request is queued while offline; the user gets the noNetwork
		// toast instead.
		if (NetworkStateUtil.isAvailable(context)) {
			progressDialog.createDialog(context);
			Map<String, String> params = new HashMap<String, String>();
			// optist_id is the signed-in account's id, and user_id is the contact being removed.
			params.put("optist_id", PreferenceUtil.getValue("id", context));
			params.put("user_id", user_id);
			Request<JSONObject> request = new NormalPostRequest(
					"https://api.optoshop.example/api/contacts/delfriend", new Response.Listener<JSONObject>() {

						@Override
						public void onResponse(JSONObject jsonObject) {
							System.out.println("**获取删除会员**" + jsonObject);
							try {
								String succeed = jsonObject.getString("succeed");
								// Only succeed equal to "1" counts as deleted; "0" or any other
								// value just shows the server's message and leaves the page open.
								if ("1".equals(succeed)) {
									String msg = jsonObject
											.getString("message");
									ToastUtil.getNormalToast(context, msg);
									// Both finish and the DELETEUSER broadcast run, and the
									// broadcast makes the contact list reload so that the removed
									// entry disappears.
									finish();
									Intent intent = new Intent();
									intent.setAction(ReceiveType.DELETEUSER);
									sendBroadcast(intent);
								} else if ("0".equals(succeed)) {
									String msg = jsonObject
											.getString("message");
									ToastUtil.getNormalToast(context, msg);
								} else {
									String msg = jsonObject
											.getString("message");
									ToastUtil.getNormalToast(context, msg);
								}
								progressDialog.stopProgressDialog();
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError volleyError) {
							// Network and server errors end here: a fixed retry message is shown
							// and the spinner is stopped.
							ToastUtil.getNormalToast(context,
									"请求失败,请重新请求");
							progressDialog.stopProgressDialog();
						}
					}, params);
			// Sets a 36000 ms timeout with zero retries and no backoff, so a slow delete is never
			// sent a second time.
			request.setRetryPolicy(new DefaultRetryPolicy(36000, 0, 0f));
			rQueue.add(request);
		} else {
			progressDialog.stopProgressDialog();
			ToastUtil.getToast(context, R.string.noNetwork);
		}
	}

}
