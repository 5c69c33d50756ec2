/*
 * Shows the shop's service items in a list whose rows can be swiped open to reveal a delete
 * button, and keeps that list in step with the server. The full list is fetched by searchDiamon
 * when the activity is created, again on each ORDER broadcast and again from the reset button.
 * Each fetch rebuilds MyServiceBeanList, the master copy that all other paths read. Typing filters
 * the rows locally and the keyboard's search action runs a second, sorted match. Both hand the
 * adapter a new list and leave the master copy unchanged. Deleting posts the item id to the
 * server, and only a success reply removes the item from the master copy. Every pending request is
 * cancelled in onStop.
 */
package net.galtenex.yanbaba.opto.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.adapter.ServiceItemAdapter;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.bean.MyServiceBean;
import net.galtenex.yanbaba.opto.receiver.ReceiveType;
import net.galtenex.yanbaba.opto.util.CharacterParser;
import net.galtenex.yanbaba.opto.util.CustomProgressDialog;
import net.galtenex.yanbaba.opto.util.EditTextClears;
import net.galtenex.yanbaba.opto.util.LogUtil;
import net.galtenex.yanbaba.opto.util.NetworkStateUtil;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.util.ToastUtil;
import net.galtenex.yanbaba.opto.view.swipeMenu.SwipeMenu;
import net.galtenex.yanbaba.opto.view.swipeMenu.SwipeMenuCreator;
import net.galtenex.yanbaba.opto.view.swipeMenu.SwipeMenuItem;
import net.galtenex.yanbaba.opto.view.swipeMenu.SwipeMenuListView;
import net.galtenex.yanbaba.opto.volley.NormalPostRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 店铺服务项目列表：删除、添加服务
 */
public class TestSwipeListView extends BaseActivity {
	/**
	 * Opened by createDialog just before each request is queued and stopped by that request's
	 * response or error listener.
	 */
	private CustomProgressDialog progressDialog = null;
	private EditTextClears etSearche;
	private ImageView ivSearch;
	private SwipeMenuListView searchResultList;// 显示搜索结果的ListView
	private ServiceItemAdapter adapter;
	private TextView serviceBtn;
	private LinearLayout emptyLinear;// 暂无服务
	private TextView emptyText;
	// 服务列表
	private ArrayList<MyServiceBean> MyServiceBeanList = new ArrayList<MyServiceBean>();
	private ReceiveBroadCast receiveBroadCast;// 接收刷新广播
	/**
	 * Every request this screen sends goes through this queue, so the filter in onStop can cancel
	 * all of them at once.
	 */
	private RequestQueue rQueue;

	// 汉字转换成拼音的类
	private CharacterParser characterParser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = new CustomProgressDialog(this);
		rQueue = Volley.newRequestQueue(this);
		// First load. The list and the adapter stay empty until this response arrives.
		searchDiamon();// 自动获取服务列表的方法
	}

	@Override
	protected void onStart() {
		super.onStart();
		// onStart runs again each time the screen returns to the foreground, so the null check
		// keeps the receiver from being registered twice. Because it is only unregistered in
		// onDestroy, broadcasts still trigger reloads while the screen is stopped.
		if (receiveBroadCast == null) {// 回到前台时已注册，注销在 onDestroy
			receiveBroadCast = new ReceiveBroadCast();
			IntentFilter filter = new IntentFilter();
			filter.addAction(ReceiveType.ORDER);// 刷新服务列表的广播
			registerReceiver(receiveBroadCast, filter);
		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.activity_service_set);

		setTitle("服务列表", "添加", true, 0, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent	i = new Intent(context, ServiceAddActivity.class);
				startActivity(i);
			}
		});

		characterParser = CharacterParser.getInstance();
		etSearche = (EditTextClears) findViewById(R.id.et_searche);
		ivSearch = (ImageView) findViewById(R.id.iv_search);
		serviceBtn = (TextView) findViewById(R.id.service_btn);
		emptyLinear = (LinearLayout) findViewById(R.id.empty_linear);
		emptyText = (TextView) findViewById(R.id.empty_text);
		searchResultList = (SwipeMenuListView) findViewById(R.id.search_result_list);

		etSearche.setOnClickListener(this);
		serviceBtn.setOnClickListener(this);

		// step 1. create a MenuCreator
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			// Every row gets the same one-item menu: a red button 90dp wide with a delete icon.
			// Being the only item, it has index 0, which is what the click listener switches on.
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.mipmap.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		searchResultList.setMenuCreator(creator);

		// step 2. listener item click event
		searchResultList
				.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
					@Override
					public void onMenuItemClick(final int position,
							SwipeMenu menu, int index) {
						// index is the position of the tapped button inside the swipe menu, and 0
						// is the only value the creator produces.
						switch (index) {
						case 0:
							// delete
							AlertDialog.Builder builder = new AlertDialog.Builder(
									TestSwipeListView.this);
							builder.setMessage("你确定删除该服务吗");
							// The confirming "确定" sits on the negative-button slot and "取消" on the
							// positive slot. Only their placement in the dialog is affected.
							builder.setNegativeButton("确定", //
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {
											// position counts rows in the adapter's current list,
											// which may be a filtered subset. indexOf looks up the
											// same bean in the master list, so Delete receives the
											// index to remove from MyServiceBeanList.
											MyServiceBean bean = (MyServiceBean) adapter
													.getItem(position);
											String id = bean.getId();
											LogUtil.e("获取服务id", id);
											Delete(id,MyServiceBeanList.indexOf(bean));
											arg0.dismiss();
										}
									});
							builder.setPositiveButton("取消", //
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface arg0, int arg1) {
											arg0.dismiss();
										}
									});
							builder.create();
							builder.show();
							break;
						}
					}
				});
		searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// The tapped bean is passed whole as the "detail" extra, which needs MyServiceBean
				// to be Serializable or Parcelable.
				MyServiceBean bean = (MyServiceBean) adapter
						.getItem(position);
				Intent i = new Intent(getBaseContext(),
						ServiceItemDetailActvity.class);
				i.putExtra("detail", bean);
				startActivity(i);
			}
		});

		etSearche.addTextChangedListener(watcher);
		etSearche.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int arg2, KeyEvent event) {
				boolean boo = false;
				// Only the IME search action is consumed. For any other action false is returned
				// and the default handling runs.
				if (arg2 == EditorInfo.IME_ACTION_SEARCH) {
					searche(etSearche.getText().toString());
					boo = true;
				}
				return boo;
			}
		});
	}

	/**
	 * Converts dp to pixels with the screen density; for example 90dp at density 2.0 gives 180px.
	 * The cast to int drops any fraction.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	@Override
	public void viewClick(View v) {
		switch (v.getId()) {
		// Resets the screen. Clearing the text also fires the watcher, which calls filterData("")
		// before the fresh load starts.
		case R.id.service_btn:
			serviceBtn.setVisibility(View.GONE);
			emptyLinear.setVisibility(View.GONE);
			etSearche.setText("");
			searchDiamon();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the one-time registration in onStart.
		unregisterReceiver(receiveBroadCast);
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		ArrayList<MyServiceBean> filterDateList = new ArrayList<MyServiceBean>();

		// With no filter the adapter receives the master list itself, not a copy.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = MyServiceBeanList;
		} else {
			filterDateList.clear();
			for (MyServiceBean sortModel : MyServiceBeanList) {

				String name = sortModel.getName();
				// A service is kept if its name contains the text, or if the pinyin of the name
				// starts with it; for example, typing "xi" keeps a name whose pinyin begins with
				// "xi". Services with a null name are always skipped.
				if (name != null
						&& (name.indexOf(filterStr.toString()) != -1 || characterParser
								.getSelling(name).startsWith(
										filterStr.toString()))) {
					filterDateList.add(sortModel);
				}
			}
		}
		// 服务列表尚未加载时没有adapter
		if (adapter != null) {
			adapter.setData(filterDateList);
		}
	}

	// 输入框内容发生改变监听
	private TextWatcher watcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// 当输入框内容改变时调用过滤方法
			filterData(s.toString());
		}

		@Override
		public void afterTextChanged(Editable s) {
		}
	};

	// 搜索
	private void searche(String text) {
		ArrayList<MyServiceBean> searcheList = new ArrayList<MyServiceBean>();
		if (MyServiceBeanList.equals("") || MyServiceBeanList.equals("null")) {

		} else {
			boolean flag1, flag2;
			// Unlike filterData, this matches the text against both the name and the item field,
			// with no pinyin matching. Both getters are dereferenced, so neither may return null.
			for (MyServiceBean bean : MyServiceBeanList) {
				// 服务信息
				final String name = bean.getName();
				final String servicename = bean.getItem();
				// 搜索条件
				flag1 = name.contains(text);
				flag2 = servicename.contains(text);
				// 判断
				if (flag1 || flag2) {
					searcheList.add(bean);
				}
			}
			// When nothing matches, the empty panel shows a message, and the adapter is still
			// given the empty list so no stale rows remain.
			if (searcheList.size() == 0) {
				emptyLinear.setVisibility(View.VISIBLE);
				emptyText.setText("没有搜索到匹配数据哦！");
			} else {
				emptyLinear.setVisibility(View.GONE);
			}
			// Sorts the results by getIndexOfposition, largest first.
			Collections.sort(searcheList, comparator);
			if (adapter != null) {
				adapter.setData(searcheList);
			}
		}
	}

	/**
	 * Returns rhs minus lhs, so the larger value comes first. For example, compare(a=2, b=5) gives
	 * 3 > 0, which places b (5) ahead of a (2).
	 */
	Comparator<MyServiceBean> comparator = new Comparator<MyServiceBean>() {
		@Override
		public int compare(net.galtenex.yanbaba.opto.bean.MyServiceBean lhs,
				net.galtenex.yanbaba.opto.bean.MyServiceBean rhs) {
			return rhs.getIndexOfposition() - lhs.getIndexOfposition();
		}
	};

	/**
	 * 删除方法
	 */
	private void Delete(String id, final int index) {
		// With no network, only a toast is shown and nothing is sent.
		if (NetworkStateUtil.isAvailable(TestSwipeListView.this)) {
				progressDialog.createDialog(TestSwipeListView.this);
				Map<String, String> params = new HashMap<String, String>();
				params.put("user_id",
						PreferenceUtil.getValue("id", TestSwipeListView.this));
				params.put("service_id", id);
				Request<JSONObject> request = new NormalPostRequest(
						"https://api.shopservice.example/api/servicetype/deleteserve",
						new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject jsonObject) {
								System.out.println("**删除服务获取数据**" + jsonObject);
								try {
									String succeed = jsonObject
											.getString("succeed");
									// On success the item is removed at the master-list index and
									// the adapter is given the full master list again. Any filter
									// text still in the search box is no longer applied to the
									// rows shown.
									if ("1".equals(succeed)) {
										String message = jsonObject
												.getString("message");
										ToastUtil.getNormalToast(
												getBaseContext(), message);
										MyServiceBeanList.remove(index);
										adapter.setData(MyServiceBeanList);
									} else if ("0".equals(succeed)) {
										String error_desc = jsonObject
												.getString("error_desc");
										ToastUtil.getNormalToast(
												getBaseContext(), error_desc);
									}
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
				// 定制当前超时时间为36秒
				request.setRetryPolicy(new DefaultRetryPolicy(36000, 0,
						0.0F));
				rQueue.add(request);
		} else {
			ToastUtil.getToast(getBaseContext(), R.string.noNetwork);
		}
	}

	/**
	 * 调用接口，获取服务设置数据的方法
	 */
	String combo_describe;
	private void searchDiamon() {
		if (NetworkStateUtil.isAvailable(this)) {
				progressDialog.createDialog(this);
				Map<String, String> params = new HashMap<String, String>();
				params.put("uid", PreferenceUtil.getValue("id", this));
				Request<JSONObject> request = new NormalPostRequest(
						"https://api.shopservice.example/api/servicetype/servelist", new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject jsonObject) {
								System.out.println("**服务设置获取数据**" + jsonObject);
								try {
									// Cleared before the result is checked, so each reply replaces
									// the list rather than adding to it.
									MyServiceBeanList.clear();
									String succeed = jsonObject
											.getString("succeed");
									if ("1".equals(succeed)) {
										JSONArray item = jsonObject
												.getJSONArray("item");
										for (int i = 0; i < item.length(); i++) {
											MyServiceBean bean = new MyServiceBean();
											JSONObject obj = item
													.getJSONObject(i);
											String serve_item_id = obj
													.getString("serve_item_id");
											String service_title = obj
													.getString("service_title");
											String service_name = obj
													.getString("service_name");
											String combo_price = obj
													.getString("combo_price");
											// combo_describe is optional in the reply. Any
											// exception while reading it results in "无".
											try {
												combo_describe = obj
														.getString("combo_describe");
											} catch (Exception e) {
												combo_describe = "无";
											}
											bean.setId(serve_item_id);
											bean.setItem(service_name);
											bean.setName(service_title);
											bean.setPrice(Double
													.parseDouble(combo_price));
											bean.setDescribe(combo_describe);
											MyServiceBeanList.add(bean);
										}
										emptyLinear.setVisibility(View.GONE);
										// A fresh adapter is created and attached on every
										// successful load. This is the first point at which
										// adapter is not null.
										adapter = new ServiceItemAdapter();
										searchResultList.setAdapter(adapter);
										adapter.setData(MyServiceBeanList);
									} else if ("0".equals(succeed)) {
										emptyLinear
												.setVisibility(View.VISIBLE);
										emptyText.setText("暂无服务列表");
									}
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
				// 定制当前超时时间为36秒
				request.setRetryPolicy(new DefaultRetryPolicy(36000, 0,
						0.0F));
				rQueue.add(request);

		} else {
			ToastUtil.getToast(getBaseContext(), R.string.noNetwork);
		}
	}

	/**
	 * 接收刷新服务列表的广播
	 */
	class ReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Only the ORDER action triggers a reload, and it is also the only action in the
			// receiver's filter.
			if (intent.getAction().equals(ReceiveType.ORDER)) {
				searchDiamon();
			}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The filter returns true for every request, so everything still queued or in flight is
		// cancelled when the screen stops.
		rQueue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return true;
			}
		});
	}
}
