/*
 * Shows one user's optometry records for the current optometrist as a pull-to-refresh list.
 * searchDiamon posts user_id and the stored optometrist id. Its response callback turns each
 * record's coded fields into display text, fills an OptoDataBean per record and hands the list to
 * the adapter; the measurement and review values pass through shared fields on the way. Pull-down,
 * pull-up, the two retry links and an update broadcast all rerun the same full reload, which
 * replaces the list rather than adding pages. Tapping a row opens one of two detail screens
 * depending on its review state, and onStop cancels every queued request.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.adapter.OptoDateHomeAdapter;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.bean.OptoDataBean;
import net.galtenex.yanbaba.opto.receiver.ReceiveType;
import net.galtenex.yanbaba.opto.util.JsonUtils;
import net.galtenex.yanbaba.opto.util.NetworkStateUtil;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.util.ToastUtil;
import net.galtenex.yanbaba.opto.volley.NormalPostRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户验光数据列表
 * 
 */
public class UserOptoListAty extends BaseActivity implements AdapterView.OnItemClickListener,PullToRefreshBase.OnRefreshListener2<ListView>{
	private PullToRefreshListView lvHomeData;
	private OptoDateHomeAdapter adapter;
	/**
	 * Beans from the latest successful load, in response order. onItemClick indexes into this
	 * list, so it has to stay in step with what the adapter was last given.
	 */
	private ArrayList<OptoDataBean> optoDatas  = new ArrayList<OptoDataBean>();;
    /**
     * One queue per activity, created in onCreate; onStop cancels everything still in it.
     */
    private RequestQueue rQueue;
    private LinearLayout iv_return;
    /**
     * Both come from the launching intent and are null if the extras are absent; user_id is sent
     * with every reload and both are passed on to the add screen.
     */
    String user_id,userNickname;
    /**
     * emptyLinear is shown when the server answers succeed "0", and emptyLinear2 on a request
     * error or when there is no network; each has its own retry link.
     */
    private LinearLayout emptyLinear,emptyLinear2;
    private TextView againJiazai;
    private TextView againJiazai2;
    /**
     * Created and registered on the first onStart and kept for the activity's lifetime.
     */
    private ReceiveBroadCast receiveBroadCast;
    private TextView tvAddData;
    
    /**
     * These measurement and review values are fields, not locals. Any branch below that skips
     * assigning one leaves the previous row's value in it, for example discuss when discuss_state
     * is neither "0" nor "1".
     */
    String od_spherical_l;
	String od_spherical_r;
	String od_lenticular_l;
	String od_lenticular_r;
	String od_axial_l;
	String od_axial_r;
	String od_redress_l;
	String od_redress_r;
	
	/**
	 * Filled only from the "od" block, and only when the record's eye history maps to "无";
	 * otherwise blanked.
	 */
	private String nakedEyeL;
	private String nakedEyeR;
	String lun_spherical_l;
	String lun_spherical_r;
	String lun_lenticular_l;
	String lun_lenticular_r;
	String lun_axial_l;
	String lun_axial_r;
	String lun_ipd_l;
	String lun_ipd_r;
	String lun_redress_l;
	String lun_redress_r;
	String lun_pupil_l;
	String lun_pupil_r;
	String lun_add_l;
	String lun_add_r;
	
	/**
	 * Review fields, reset per record only when discuss_state is "0" or "1".
	 */
	String discuss_id;
	String discuss;
	String submit_date;
	String nickname;
	String avatar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_home_data);
		
		iv_return = (LinearLayout) findViewById(R.id.iv_return);
		tvAddData = (TextView) findViewById(R.id.tv_add);
		// The add button is hidden, so its tv_add case in viewClick is not reached from this
		// layout unless another path makes it visible.
		tvAddData.setVisibility(View.GONE);
		
		// The activity is passed as the click listener; viewClick switches on the clicked view's
		// id.
		iv_return.setOnClickListener(UserOptoListAty.this);
		tvAddData.setOnClickListener(UserOptoListAty.this);
		
		Intent intent = getIntent();
		user_id = intent.getStringExtra("user_id");
		userNickname = intent.getStringExtra("nickname");
		
		emptyLinear = (LinearLayout) findViewById(R.id.empty_linear);
		lvHomeData = (PullToRefreshListView) findViewById(R.id.search_result_list);
		againJiazai = (TextView) findViewById(R.id.again_jiazai);
		emptyLinear2 = (LinearLayout) findViewById(R.id.empty_linear2);
		againJiazai2 = (TextView) findViewById(R.id.again_jiazai2);
		
		rQueue = Volley.newRequestQueue(context);
		lvHomeData.setOnItemClickListener(this);
		adapter = new OptoDateHomeAdapter();
		lvHomeData.setAdapter(adapter);
		// A transparent selector, so pressed rows show no highlight.
		lvHomeData.getRefreshableView().setSelector(new ColorDrawable(0)); 
		// BOTH enables the top and the bottom gesture; either one calls back into onRefresh below.
		lvHomeData.setMode(PullToRefreshBase.Mode.BOTH);
		 // The (true, false) proxy labels the top pull-down header and the (false, true) proxy the
		 // bottom pull-up footer.
		 lvHomeData.getLoadingLayoutProxy(true, false).setPullLabel("下拉可以刷新");
		 lvHomeData.getLoadingLayoutProxy(true, false).setRefreshingLabel("数据刷新中");
		 lvHomeData.getLoadingLayoutProxy(true, false).setReleaseLabel("松开立即刷新");
		 lvHomeData.getLoadingLayoutProxy(false, true).setPullLabel("上拉可以加载更多数据");
		 lvHomeData.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载更多数据中...");
		 lvHomeData.getLoadingLayoutProxy(false, true).setReleaseLabel("松开立即加载");
		lvHomeData.setOnRefreshListener(this);
		
		againJiazai.setOnClickListener(this);
		againJiazai2.setOnClickListener(this);
		
		// The first request is queued before the thread policy below is set.
		searchDiamon();
		closeStrictMode();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// The receiver is registered on the first start only, and stays until onDestroy, so the
		// list also reloads for updates made while it is covered.
		if (receiveBroadCast == null) {
			receiveBroadCast = new ReceiveBroadCast();
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction(ReceiveType.UPDATAOPTO);
			context.registerReceiver(receiveBroadCast, intentFilter);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		context.unregisterReceiver(receiveBroadCast);
	}
	
	
	/**
	 * Reloads the whole list whenever an UPDATAOPTO broadcast arrives.
	 */
	class ReceiveBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if(intent.getAction().equals(ReceiveType.UPDATAOPTO)){
				searchDiamon();
			}
		}
	}
	
	@Override
	public void initView() {

	}

	
	/**
	 * Posts one reload when a network is available, otherwise switches straight to the error view
	 * and shows a toast. The callbacks are the only place the list and the three views are
	 * updated.
	 */
	private void searchDiamon() {
	    if (NetworkStateUtil.isAvailable(context)) {
	    	 Map<String, String> params = new HashMap<>();
	         params.put("user_id", user_id);
	         // The optometrist id comes from stored preferences under "id".
	         params.put("optist_id",PreferenceUtil.getValue("id", context));
	         Request<JSONObject> request = new NormalPostRequest(
	         	"https://www.optoapp.example/api/contacts/retrievedata", new Response.Listener<JSONObject>() {
							@Override
							public void onResponse(JSONObject jsonObject) {
								// The old rows are dropped as soon as any response arrives, before
								// its "succeed" value is checked.
								optoDatas.clear();
								try {
									// getString throws if "succeed" is missing; the catch at the
									// end then only logs, and the views stay as they were.
									String succeed = jsonObject.getString("succeed");
									
									// Only "1" rebuilds the list and only "0" shows the empty
									// view; any other value changes nothing on screen.
									if ("1".equals(succeed)) {
										 lvHomeData.setVisibility(View.VISIBLE);
										 emptyLinear.setVisibility(View.GONE);
										 emptyLinear2.setVisibility(View.GONE);
										 JSONArray array = jsonObject
													.getJSONArray("creat");
										 //遍历json数组
											for (int i = 0; i < array.length(); i++) {
											 OptoDataBean bean = new OptoDataBean();
												// 验光单id
												String order_id = array.getJSONObject(i)
														.optString("order_id");
												// 验光师id
												String optometristId = array.getJSONObject(i)
														.optString("optometrist_id");
												//姓名
												String optoName = array.getJSONObject(i)
														.optString("user_name");
												//性别
												String sex = array.getJSONObject(i)
														.optString("sex");
												// Only "1" maps to "女"; "0", an empty string and any
												// other value all become "男".
												if("1".equals(sex)){
													sex = "女";
													}else if ("0".equals(sex)) {
														sex = "男";
													}else {
														sex = "男";
													}
												//年龄
												String age = array.getJSONObject(i)
														.optString("age");
												// Codes "0" to "4" map to age bands, and anything
												// else falls back to the first band; for example "3"
												// becomes "36-45" and "7" becomes "1-13".
												if("0".equals(age)){
													age = "1-13";
												}else if ("1".equals(age)) {
													age = "14-24";
												}else if ("2".equals(age)) {
													age = "25-35";
												}else if ("3".equals(age)) {
													age = "36-45";
												}else if ("4".equals(age)) {
													age = "45岁以上";
												}
												else {
													age = "1-13";
												}
												//编号
												String serial_number = array.getJSONObject(i)
														.optString("serial_number");
												//职业
												String profession = array.getJSONObject(i)
														.optString("profession");
												// Codes "0" to "4" name an occupation; any other
												// value becomes "其他".
												if("0".equals(profession)){
													profession = "医生教师";
												}else if ("1".equals(profession)) {
													profession = "学生";
												}else if ("2".equals(profession)) {
													profession = "商务人士";
												}else if ("3".equals(profession)) {
													profession = "驾驶员";
												}else if ("4".equals(profession)) {
													profession = "高工作业者";
												}
												else {
													profession = "其他";
												}
												//主视眼 
												String main_eye = array.getJSONObject(i)
														.optString("main_eye");
												// Only "1" means the right eye; any other value,
												// including an empty one, is shown as left.
												if("0".equals(main_eye)){
													main_eye = "左";
												}else if ("1".equals(main_eye)) {
													main_eye = "右";
												}
												else {
													main_eye = "左";
												}
												//戴镜情况 
												String glasses = array.getJSONObject(i)
														.optString("glasses");
												// Unknown codes are treated the same as "0".
												if("0".equals(glasses)){
													glasses = "看远清晰";											
												}else if ("1".equals(glasses)) {
													glasses = "看近清晰";
												}else if ("2".equals(glasses)) {
													glasses = "看远看近清晰";
												}
												else {
													glasses = "看远清晰";
												}
												//眼部历史
												String eye_history = array.getJSONObject(i)
														.optString("eye_history");
												// Only "1" maps to "有", so eye_history ends up as
												// exactly one of the two strings, and the naked-eye
												// branch below depends on that.
												if("0".equals(eye_history)){
													eye_history = "无";
												}else if ("1".equals(eye_history)) {
													eye_history = "有";
												}
												else {
													eye_history = "无";
												}
												//是否有验光单
												String opticians = array.getJSONObject(i)
														.optString("opticians");
												if("0".equals(opticians)){
													opticians = "无";
												}else if ("1".equals(opticians)) {
													opticians = "有";
												}
												else {
													opticians = "无";
												}
												//添加时间
												String up_date = array.getJSONObject(i)
														.optString("up_date");
												//状态
												String state = array.getJSONObject(i)
														.optString("state");
												// Besides the text, a boolean review flag goes on
												// the bean; "0" and any unrecognised code both give
												// false, but their text differs: "审核中" for "0" and
												// "审核未通过" otherwise.
												if ("0".equals(state)) {
													state = "审核中";
													bean.setState(false);
												}else if ("1".equals(state)) {
													state = "审核通过";
													bean.setState(true);
												} else {
													state = "审核未通过";
													bean.setState(false);
												}
												// A record without a "data" object gets every
												// measurement blanked, so no value carries over from
												// the previous record.
												if (!array.getJSONObject(i).has("data")) {
													Log.e("data----", "null");
													od_spherical_l = "";
			            							od_spherical_r = "";
			      									od_lenticular_l = "";
			      									od_lenticular_r = "";
			    									od_axial_l = "";
			      									od_axial_r = "";
			    									od_redress_l = "";
			       									od_redress_r = "";
			       									
			       									nakedEyeL = "";
			       									nakedEyeR = "";
			       									
			  										lun_spherical_l = "";
			  										lun_spherical_r = "";
			  										lun_lenticular_l = "";
			  										lun_lenticular_r = "";
			  										lun_axial_l = "";
			  										lun_axial_r = "";
			  										lun_ipd_l = "";
			  										lun_ipd_r = "";
			  										lun_redress_l = "";
			  										lun_redress_r = "";
			  										lun_pupil_l = "";
			  										lun_pupil_r = "";
			  										lun_add_l = "";
			  										lun_add_r = "";
												} else {
													Log.e("data----", "!null");
	            									// getJSONObject throws if "data" is present but not
	            									// an object, which ends the whole parse in the outer
	            									// catch.
	            									JSONObject data = array.getJSONObject(i).getJSONObject("data");
	            									if (data.has("od")) {
	            										JSONObject od = data.getJSONObject("od");
	            							
	            										od_spherical_l = JsonUtils
	            												.getString(od, "od_spherical_l", "");
	            										od_spherical_r = JsonUtils
	            												.getString(od, "od_spherical_r", "");
	            										od_lenticular_l = JsonUtils
	            												.getString(od, "od_lenticular_l", "");
	            										od_lenticular_r = JsonUtils
	            												.getString(od, "od_lenticular_r", "");
	            										od_axial_l = JsonUtils.getString(od,
	            												"od_axial_l", "");
	            										od_axial_r = JsonUtils.getString(od,
	            												"od_axial_r", "");
	            										od_redress_l = JsonUtils.getString(od,
	            												"od_redress_l", "");
	            										od_redress_r = JsonUtils.getString(od,
	            												"od_redress_r", "");
	            										// eye_history 为"无"时读取裸眼视力
	            										if ("无".equals(eye_history)) {
	            											eye_history = "无";
	            											nakedEyeL = JsonUtils.getString(od,
	            													"naked_eye_l", "");
	            											nakedEyeR = JsonUtils.getString(od,
	            													"naked_eye_r", "");
	            										} else if ("有".equals(eye_history)) {
	            											eye_history = "有";
	            											nakedEyeL = "";
	            											nakedEyeR = "";
	            										}
	            									}else {
	            										od_spherical_l = "";
														od_spherical_r = "";
			      									od_lenticular_l = "";
			      									od_lenticular_r = "";
			    									od_axial_l = "";
			      									od_axial_r = "";
			    									od_redress_l = "";
			       									od_redress_r = "";
														
														nakedEyeL = "";
			       									nakedEyeR = "";
	            									}
	            									
	            									// The "lun" block is handled separately, so a record
	            									// can carry "od" values with blank "lun" values, or
	            									// the reverse.
	            									if (data.has("lun")) {
	            										JSONObject lun = data.getJSONObject("lun");
	            										
	            										lun_spherical_l = JsonUtils
	            												.getString(lun,
	            														"lun_spherical_l", "");
	            										lun_spherical_r = JsonUtils
	            												.getString(lun,
	            														"lun_spherical_r", "");
	            										lun_lenticular_l = JsonUtils
	            												.getString(lun,
	            														"lun_lenticular_l", "");
	            										lun_lenticular_r = JsonUtils
	            												.getString(lun,
	            														"lun_lenticular_r", "");
	            										lun_axial_l = JsonUtils.getString(
	            												lun, "lun_axial_l", "");
	            										lun_axial_r = JsonUtils.getString(
	            												lun, "lun_axial_r", "");
	            										lun_ipd_l = JsonUtils.getString(lun,
	            												"lun_ipd_l", "");
	            										lun_ipd_r = JsonUtils.getString(lun,
	            												"lun_ipd_r", "");
	            										lun_redress_l = JsonUtils
	            												.getString(lun,
	            														"lun_redress_l", "");
	            										lun_redress_r = JsonUtils
	            												.getString(lun,
	            														"lun_redress_r", "");
	            										lun_pupil_l = JsonUtils.getString(
	            												lun, "lun_pupil_l", "");
	            										lun_pupil_r = JsonUtils.getString(
	            												lun, "lun_pupil_r", "");
	            										lun_add_l = JsonUtils.getString(lun,
	            												"lun_add_l", "");
	            										lun_add_r = JsonUtils.getString(lun,
	            												"lun_add_r", "");
	            										
	            									} else {
	            										lun_spherical_l = "";
	            										lun_spherical_r = "";
	            										lun_lenticular_l = "";
	            										lun_lenticular_r = "";
	            										lun_axial_l = "";
	            										lun_axial_r = "";
	            										lun_ipd_l = "";
	            										lun_ipd_r = "";
	            										lun_redress_l = "";
	            										lun_redress_r = "";
	            										lun_pupil_l = "";
	            										lun_pupil_r = "";
	            										lun_add_l = "";
	            										lun_add_r = "";
	            									}
												}
												 // 判断是否有评价
			            						String discuss_state = array.getJSONObject(i).optString("discuss_state");
			            						if ("1".equals(discuss_state)) {
			            							if (!array.getJSONObject(i).has("discuss")) {
			            								discuss_id = "";
				            							discuss = "";
				            							submit_date = "";
				            							nickname = "";
				            							avatar = "";
													}else {
				            							JSONObject discussJson = array.getJSONObject(i).getJSONObject("discuss");
				            							
				            							// discuss_id and avatar use plain getString, so if
				            							// either is missing the exception reaches the outer
				            							// catch and stops the parse. Records added so far
				            							// stay in optoDatas, but the adapter is not told.
				            							discuss_id = discussJson.getString("discuss_id");
				            							try {
				            								// The inner try blocks let a missing discuss text,
				            								// date or nickname fall back to "无" instead of
				            								// ending the parse.
				            								discuss = discussJson.getString("discuss");
														} catch (Exception e) {
															discuss = "无";
														}
				            							try {
															submit_date = discussJson
																	.getString("submit_date");
														} catch (Exception e) {
															submit_date = "无";
														}
				            							try {
															nickname = discussJson
																	.getString("nickname");
														} catch (Exception e) {
															nickname = "无";
														}
				            							
				            							avatar = discussJson.getString("avatar");
													}
			            						} else if ("0".equals(discuss_state)) {
			            							discuss_id = "";
			    									discuss = "";
			    									submit_date = "";
			    									nickname = "";
			    									avatar = "";
			            						}
												
												// Copies every value into the new bean; the bean
												// receives the current contents of the shared
												// fields, so any field not set above for this record
												// still holds the previous record's value.
												bean.setOrderId(order_id);
												bean.setOptometristId(optometristId);
												bean.setOptoName(optoName);
												bean.setSex(sex);
												bean.setAge(age);
												bean.setSerialNumber(serial_number);
												bean.setProfession(profession);
												bean.setMainEye(main_eye);
												bean.setGlasses(glasses);
												bean.setEye_history(eye_history);
												bean.setOpticians(opticians);
												bean.setTime(up_date);
												bean.setCheckState(state);
												bean.setOdSphericalL(od_spherical_l);
												bean.setOdSphericalR(od_spherical_r);
												bean.setOdLenticularL(od_lenticular_l);
												bean.setOdLenticularR(od_lenticular_r);
												bean.setOdAxialL(od_axial_l);
												bean.setOdAxialR(od_axial_r);
												bean.setOdRedressL(od_redress_l);
												bean.setOdRedressR(od_redress_r);
												bean.setLunSphericalL(lun_spherical_l);
												bean.setLunSphericalR(lun_spherical_r);
												bean.setLunLenticularL(lun_lenticular_l);
												bean.setLunLenticularR(lun_lenticular_r);
												bean.setLunAxialL(lun_axial_l);
												bean.setLunAxialR(lun_axial_r);
												bean.setLunIpdL(lun_ipd_l);
												bean.setLunIpdR(lun_ipd_r);
												bean.setLunRedressL(lun_redress_l);
												bean.setLunRedressR(lun_redress_r);
												bean.setNakedEyeL(nakedEyeL);
												bean.setNakedEyeR(nakedEyeR);
												bean.setLun_pupil_l(lun_pupil_l);
												bean.setLun_pupil_r(lun_pupil_r);
												bean.setLun_add_l(lun_add_l);
												bean.setLun_add_r(lun_add_r);
												
												bean.setDiscussTd(discuss_id);
												bean.setDiscuss(discuss);
												bean.setSubmitDate(submit_date);
												bean.setNickname(nickname);
												bean.setAvatar(avatar);
												
												optoDatas.add(bean);
											}
											// Reached only when every record has been parsed
											// without an exception.
											adapter.setData(optoDatas, context);
											adapter.notifyDataSetChanged();
											// Ends the refresh animation that either pull gesture
											// started.
											lvHomeData.onRefreshComplete();
										
									} else if ("0".equals(succeed)) {
										lvHomeData.setVisibility(View.GONE);
										emptyLinear2.setVisibility(View.GONE);
										emptyLinear.setVisibility(View.VISIBLE);
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}, new Response.ErrorListener() {
									@Override
									public void onErrorResponse(
											VolleyError volleyError) {
										// Any Volley error, including a timeout, shows this toast
										// and the second error view with its retry link.
										ToastUtil
												.getNormalToast(
														getBaseContext(),
														"请求失败,请重新请求");
										lvHomeData.setVisibility(View.GONE);
										emptyLinear.setVisibility(View.GONE);
										emptyLinear2.setVisibility(View.VISIBLE);
									}
								},params);
				// The timeout is 60 * 600 = 36000 ms, with zero retries and no backoff, so a
				// request waits up to 36 seconds and then fails once.
				request.setRetryPolicy(new DefaultRetryPolicy(60 * 600, 0, 0.0f));
				rQueue.add(request);
        }else {
			lvHomeData.setVisibility(View.GONE);
			emptyLinear.setVisibility(View.GONE);
			emptyLinear2.setVisibility(View.VISIBLE);
			 ToastUtil.getToast(context, R.string.noNetwork);
		}
	}

	@Override
	public void viewClick(View v) {
		// Dispatches clicks for the back button, the add button and both retry links.
		switch (v.getId()) {
		case R.id.tv_add:
			Intent intent1 = new Intent(context, SetOptoDataActivity.class);
			Log.e("传递的参数22" , "nickname" + userNickname);
			intent1.putExtra("name", userNickname);
			intent1.putExtra("user_id", user_id);
			// Opens the entry screen for this user, passing the nickname as "name" and the fixed
			// type value "3".
			intent1.putExtra("type", "3");
			startActivity(intent1);
			break;
			
		case R.id.iv_return:
			finish();
			break;
			
		case R.id.again_jiazai:
			// Both retry links rerun the same reload; only the layout they sit in differs.
			searchDiamon();
			break;
			
		case R.id.again_jiazai2:
			searchDiamon();
			break;

		default:
			break;
		}
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// position is one higher than the matching optoDatas index here, hence position-1. Rows
		// reviewed as approved open OptoDataDetailActivity, and every other state opens
		// OptoDataDetail3Activity. In both cases the bean goes along as the "detail" extra.
		if ("审核通过".equals(optoDatas.get(position-1).getCheckState())) {
			Intent intent = new Intent(context,OptoDataDetailActivity.class);
			OptoDataBean bean= optoDatas.get(position-1);
			intent.putExtra("detail", bean);
			startActivity(intent);
		} else {
			Intent intent = new Intent(context, OptoDataDetail3Activity.class);
			OptoDataBean bean= optoDatas.get(position-1);
			intent.putExtra("detail", bean);
			startActivity(intent);
		}
	}
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Clears the backing list before reloading; the response callback clears it again when it
		// arrives.
		optoDatas.clear();
		searchDiamon();
	}
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Pulling up does not fetch a next page: it clears and reloads the same full list as
		// pulling down.
		optoDatas.clear();
		searchDiamon();
	}
	 //严苛模式
	  public static void closeStrictMode(){
		 // detectAll turns on every thread check, and penaltyLog only logs each violation, so the
		 // app keeps running. The policy applies to the calling thread, here the main thread.
		 StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build();
		 StrictMode.setThreadPolicy(policy);
	  }
	  @Override
	protected void onStop() {
		super.onStop();
		// The filter accepts every request, so every request still queued or in flight on this
		// queue is cancelled when the activity stops. Returning to the screen does not restart the
		// load on its own.
		rQueue.cancelAll(new RequestQueue.RequestFilter() {
			@Override
			public boolean apply(Request<?> request) {
				return true;
			}
		});
	}
}
