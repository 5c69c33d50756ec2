/*
 * Collects a new user's profile and shop details during registration, or, when opened from the
 * personal center, shows the stored profile and uploads a changed avatar. Each detail row opens
 * another screen with a numeric type code, and the edited value comes back through onNewIntent,
 * which writes it into the matching text view. Shop choices return the same way. The finish button
 * checks the fields and sends them, with the cropped avatar and shop photos, through
 * ConsultService. A Baidu location client refreshes the latitude and longitude fields every five
 * seconds.
 */
package net.galtenex.yanbaba.opto.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;
import com.lidroid.xutils.http.RequestParams;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.base.ActivityManager;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.base.BaseService;
import net.galtenex.yanbaba.opto.base.MyApplication;
import net.galtenex.yanbaba.opto.bean.LocationBean;
import net.galtenex.yanbaba.opto.bean.RegisterBean;
import net.galtenex.yanbaba.opto.receiver.ReceiveType;
import net.galtenex.yanbaba.opto.service.ConsultService;
import net.galtenex.yanbaba.opto.util.CustomProgressDialog;
import net.galtenex.yanbaba.opto.util.FileUtil;
import net.galtenex.yanbaba.opto.util.ImageUtil;
import net.galtenex.yanbaba.opto.util.LogUtil;
import net.galtenex.yanbaba.opto.util.NetworkStateUtil;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.util.ToastUtil;
import net.galtenex.yanbaba.opto.util.UploadUtil;
import net.galtenex.yanbaba.opto.widget.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册完善信息
 *
 */
public class RegisterInfoActivity extends BaseActivity {
	
	private RelativeLayout rlName;

	/** 头像 */
	private CircleImageView ivIcon;
	/** 联系方式 */
	private TextView tvIcPhone;
	private TextView tvPhone;
	private RelativeLayout rlPhone;
	/** 修改昵称 */
	private TextView tvIcRename;
	private TextView tvRename;
	private RelativeLayout rlRlrename;
	
	private TextView tvIcQq;
	private ImageView tvQq;
	private ImageView ivLine2;
	private RelativeLayout rlQq;
	
	/** 真实姓名 */
	private TextView tvIcName;
	private TextView tvRealName;
	
	/** 身份证号 */
	private TextView tvIcId;
	private TextView tvIdCard;
	private RelativeLayout rlIdCard;
	/** 门店信息 */
	private TextView tvIcStore;
	private RelativeLayout rlStoreInfo;
	
	/* 返回键 */
	private ImageView ivReturn;
	/* 标题 */
	private RelativeLayout rlTitle;
	/**
	 * The name, identityCard, contactWay and nickname fields and their new* variants are never
	 * read by the shown methods; the submit branch uses locals of the same names instead.
	 */
	private String name;
	private String identityCard;
	private String contactWay;
	private String nickname;
	private String newcontactWay;
	private String newname;
	private String newidentityCard;
	private String newnickname;
	/** 完成 */
	private TextView tvUpdata;
	/** 联系方式 */
	private String phoneNumber;
	private String password;
	private String flag;
	private String newemail;
	private String email;
	private String newqq;
	private String qq;
	private RelativeLayout rlRefresh;
	
	/**
	 * The last edit code received in onNewIntent. It is 0 when the extra is absent, which matches
	 * no case there.
	 */
	private int type;
	private String content;
	private String shopName;
	private String shopLon;
	private String shopLat;
	
	private TextView ivGoTotx;
	private RequestQueue rQueue;
	/**
	 * Null until onNewIntent delivers a shopId extra. While it is null, the submit branch also
	 * requires a shop name and a working position.
	 */
	private String shopId;
	/**
	 * Registered in onCreate and unregistered in onDestroy. Both calls must stay paired, or
	 * unregisterReceiver throws.
	 */
	private ReceiveBroadCast receiveBroadCast;
	private CustomProgressDialog progressDialog = null;
	
	public RegisterInfoActivity(){}

	/**
	 * Reports whether the entire string matches the pattern, because Matcher.matches anchors at
	 * both ends rather than searching for a substring. A null argument makes matcher throw
	 * NullPointerException.
	 */
	public boolean isMobileNO(String mobiles){
		Pattern p = null;
		Matcher m = null;
		boolean b = false;
		p = Pattern.compile("");
		m = p.matcher(mobiles);
		b = m.matches();
		return b;
	}
	
	/**
	 * Uses the same whole-string matching as isMobileNO. The argument name is shared, but the
	 * method is separate.
	 */
	public boolean isEmail(String mobiles){
		Pattern p = null;
		Matcher m = null;
		boolean b = false;
		p = Pattern.compile("");
		m = p.matcher(mobiles);
		b = m.matches();
		return b;
	}
	
	/**
	 * Uses the same whole-string match as the two checks above. None of the three is called by the
	 * shown methods.
	 */
	public boolean isName(String name){
		Pattern p = null;
		Matcher m = null;
		boolean b = false;
		p = Pattern.compile("");
		m = p.matcher(name);
		b = m.matches();
		return b;
	}

	
	/**
	 * Sets up the dialog, the Volley queue and the EventBus subscription before getData runs.
	 * getData touches views such as tvUpdata and rlQq, so those views must already be bound by
	 * initView when it runs.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = new CustomProgressDialog(this);
		rQueue = Volley.newRequestQueue(this);
		EventBus.getDefault().register(this);
		getData();
		receiveBroadCast = new ReceiveBroadCast();
		IntentFilter filter = new IntentFilter();
		filter.addAction(ReceiveType.UPDATEDATAPHONE);
		// Only UPDATEDATAPHONE is added to the filter, so ReceiveBroadCast sees no other action.
		registerReceiver(receiveBroadCast, filter);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	/**
	 * Receives results from the edit and shop screens. The extras are read every time, so any
	 * extra that is absent overwrites the field with null; shopId and shopName can be cleared this
	 * way.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		shopId = intent.getStringExtra("shopId");
		shopName = intent.getStringExtra("shopName");
		ivGoTotx.setText(shopName);
		iss = intent.getStringExtra("");
		shopLon = intent.getStringExtra("shopLon");
		shopLat = intent.getStringExtra("shopLat");
		// The address extra is read here and again in the STORE branch. Either way,
		// workingPosition ends up holding it.
		workingPosition = intent.getStringExtra("address");
		String image = intent.getStringExtra("file1");
		if (image != null){
			file1 = new File(image);
		}
		// The STORE branch takes the full shop details, including the map point and photo paths.
		// The other branch puts the content extra into one text view chosen by type. For example,
		// type 6 with content X sets tvIdCard to X, and a type of 3 or 4 changes nothing.
		if (iss != null){
			if (iss.equals("STORE")){
				shopName = intent.getStringExtra("StoreName");
				workingPosition = intent.getStringExtra("address");
				shopExplain = intent.getStringExtra("StoreInfo");
				location = (LatLng) intent.getParcelableExtra("loca");
				// getStringArrayListExtra can return null and replace the initial empty list,
				// which is why the submit code checks shopImages for null.
				shopImages = intent.getStringArrayListExtra("");
				ivGoTotx.setText(shopName);
				LogUtil.e("", shopName + "((" + workingPosition + "))" + shopExplain + "((" + location);
			}	else	if (iss.equals("")){
				type = intent.getIntExtra("type", 0);
				content = intent.getStringExtra("content");
				switch (type) {
				case 1:	//联系方式
					tvPhone.setText(content);
					break;
				case 2:	//昵称
					tvRename.setText(content);
					break;
				case 5:	//真实姓名
					tvRealName.setText(content);
					break;
				case 6:	//身份证
					tvIdCard.setText(content);
					break;
				}
			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 初始化布局
	 */
	@Override
	public void initView() {
		// Binds every view that later methods use. It also starts location updates, so a fix can
		// arrive before the user presses finish.
		setContentView(R.layout.activity_updata_my_info);
		ivReturn = (ImageView) findViewById(R.id.iv_return);
		tvUpdata = (TextView) findViewById(R.id.tv_updata);

		rlTitle = (RelativeLayout) findViewById(R.id.rl_title);
		ivIcon = (CircleImageView) findViewById(R.id.iv_icon);
		tvIcPhone = (TextView) findViewById(R.id.tv_ic_phone);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		rlPhone = (RelativeLayout) findViewById(R.id.rl_phone);
		tvIcRename = (TextView) findViewById(R.id.tv_ic_rename);
		tvRename = (TextView) findViewById(R.id.tv_rename);
		
		rlRlrename = (RelativeLayout) findViewById(R.id.rl_rlrename);
		tvIcQq = (TextView) findViewById(R.id.tv_ic_qq);
		tvQq = (ImageView) findViewById(R.id.tv_qq);
		ivLine2 = (ImageView) findViewById(R.id.iv_line2);
		rlQq = (RelativeLayout) findViewById(R.id.rl_qq);
		tvIcName = (TextView) findViewById(R.id.tv_ic_name);
		tvRealName = (TextView) findViewById(R.id.tv_real_name);
		rlName = (RelativeLayout) findViewById(R.id.rl_name);
		
		tvIcId = (TextView) findViewById(R.id.tv_ic_id);
		tvIdCard = (TextView) findViewById(R.id.tv_id_card);
		rlIdCard = (RelativeLayout) findViewById(R.id.rl_id_card);

		tvIcStore = (TextView) findViewById(R.id.tv_ic_store);
		rlStoreInfo = (RelativeLayout) findViewById(R.id.rl_store_info);
		rlRefresh = (RelativeLayout) findViewById(R.id.rl_refresh);
		ivGoTotx = (TextView) findViewById(R.id.iv_go_totx);
		// The client is built on the application context and is stopped in onDestroy. Without the
		// stop call, updates would keep arriving after the activity is gone.
		mLocationClient = new LocationClient(MyApplication.getContext());
		mLocationClient.registerLocationListener(new MyLocationListener());
		// A 5000 ms scan span asks the SDK to repeat the fix every five seconds instead of
		// reporting once.
		initLocation(5000);
		mLocationClient.start();
		initOnclick();
	}
	/**
	 * 获得资料
	 */
	private void getData(){
		// Reads the credentials passed from the previous registration step and picks a mode from
		// the flag extra. The flag regiter shows the finish button and hides the QR row. The flag
		// personal_center fills the rows from stored preferences instead. Any other flag changes
		// nothing.
		Intent intent = getIntent();
		phoneNumber = intent.getStringExtra("mobile_phone");
		password = intent.getStringExtra("password");
		flag = intent.getStringExtra("flag");
		if ("regiter".equals(flag)) {
			tvUpdata.setVisibility(View.VISIBLE);
			rlQq.setVisibility(View.GONE);
			// Builds a new popup on each tap and shows it at the bottom of the screen. Whichever
			// of this assignment and initOnclick runs last decides whether the store row opens the
			// popup or the viewClick branch.
			rlStoreInfo.setOnClickListener(v -> { addShop(); shopPopup.showAtLocation(v, android.view.Gravity.BOTTOM, 0, 0); });	// 注册时选择加入已有门店或填写从业信息
		}else if ("personal_center".equals(flag)) {
			tvUpdata.setVisibility(View.GONE);
			rlQq.setVisibility(View.VISIBLE);
			// A stored value that is null or empty counts as no logged-in profile. In that case
			// only a failure toast appears and the rows keep their layout text.
			if (PreferenceUtil.getValue("", getBaseContext())==null||PreferenceUtil.getValue("", getBaseContext()).equals("")) {
				ToastUtil.getNormalToast(getBaseContext(), "获取用户信息失败");
			}else {
				Glide.with(this).load(PreferenceUtil.getValue("thumb", this)).into(ivIcon);
				tvPhone.setText(PreferenceUtil.getValue("contact_way",getBaseContext()));
				tvRename.setText(PreferenceUtil.getValue("nickname",getBaseContext()));
				tvRealName.setText(PreferenceUtil.getValue("real_name",getBaseContext()));
				tvIdCard.setText(PreferenceUtil.getValue("identity_card",getBaseContext()));
				ivGoTotx.setText(PreferenceUtil.getValue("shop_name",getBaseContext()));
			}
		}
		
	}
	
	
	
/**
 * 百度地图初始化配置
 * @param span 定位请求间隔
 */
	private LocationClient mLocationClient;
	/**
	 * Fills a LocationClientOption and applies it to mLocationClient. It must run after the client
	 * is constructed and before start, so the first request already uses these settings.
	 */
	private void initLocation(int span) {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
		option.setCoorType("");
		option.setScanSpan(span);// 设置发起定位请求的间隔时间
		option.setIsNeedAddress(true);
		option.setOpenGps(true);// 打开gps
		option.setLocationNotify(true);
		option.setIsNeedLocationDescribe(true);// 可选，设置是否需要地址描述
		option.setIsNeedLocationPoiList(true);// 可选，设置是否需要POI结果
		option.setIgnoreKillProcess(false);// 可选，定位SDK内部是一个service，并放到了独立进程。
																				// 设置是否在stop的时候杀死这个进程，默认杀死
		option.SetIgnoreCacheException(false);// 可选，设置是否收集Crash信息，默认收集
		option.setEnableSimulateGps(false);// 可选，设置是否需要过滤gps仿真结果，默认需要
		mLocationClient.setLocOption(option);
	}
	

	/**
	 * Undoes the receiver, EventBus and location registrations made during setup, in that order.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(receiveBroadCast);
		EventBus.getDefault().unregister(this);
		mLocationClient.stop();
	}
	
	/**
	 * Routes every row and button to viewClick through the activity's listener. The popup buttons
	 * are added separately in addShop, because that view only exists once the popup is inflated.
	 */
	private void initOnclick() {
		tvUpdata.setOnClickListener(this);
		rlStoreInfo.setOnClickListener(this);
		ivIcon.setOnClickListener(this);
		ivReturn.setOnClickListener(this);
		rlPhone.setOnClickListener(this);
		rlRlrename.setOnClickListener(this);
		rlQq.setOnClickListener(this);
		rlName.setOnClickListener(this);
		rlIdCard.setOnClickListener(this);
	}
	
	/**
	 * 接受服务器返回数据，并判断
	 * @param registerBean
	 */
	public void onEventMainThread(RegisterBean registerBean) {
		// Handles the registration result posted on EventBus; the onEventMainThread name makes
		// greenrobot deliver it on the UI thread. A null event is turned into a failed bean, so
		// the failure branch runs instead of throwing.
		if (registerBean == null) {
			registerBean = new RegisterBean();
			registerBean.setIsSucceed(false);
			registerBean.setErrorDesc("");
		}
		if (registerBean.isSucceed()) {
			ToastUtil.getNormalToast(this, "恭喜您注册成功！");
			// Saves the returned id, password and phone before opening LoginActivity, so the login
			// screen can read them back from preferences.
			PreferenceUtil.setEdit("", registerBean.getId(), this);
			PreferenceUtil.setEdit("password", registerBean.getPassword(), this);
			PreferenceUtil.setEdit("mobile_phone", registerBean.getPhoneNumber(), this);
			Intent intent = new Intent(this, LoginActivity.class);
			startActivity(intent);
		} else {
			String errinfo = registerBean.getErrorDesc();
			Toast.makeText(this, errinfo, Toast.LENGTH_SHORT).show();
			Intent intent = new Intent(this, RegisterActivity.class);
			startActivity(intent);
		}
		// The refresh overlay is hidden on both success and failure.
		rlRefresh.setVisibility(View.GONE);
	}

	File file;
	/**
	 * The MIME type given with ACTION_PICK so that the gallery offers only images.
	 */
	public static final String IMAGE_UNSPECIFIED = "image/*";
	/**
	 * Dispatches all clicks by view id. The finish branch uses break inside its checks to leave
	 * the switch early, so a failed check sends nothing.
	 */
	@Override
	public void viewClick(View v){
		switch (v.getId()) {
		case R.id.iv_icon:
			// 头像
			new AlertDialog.Builder(this).setTitle("").setItems(photos, new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Index 0 and index 1 follow the order of the photos array: the gallery
					// returns under IMAGE_CODE (0), and the camera returns under request code 1.
					switch (which){
					case 0:
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
						startActivityForResult(intent,IMAGE_CODE);
						break;
					case 1:
						Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						// The camera writes the full-size picture to temp.jpg in external storage.
						// onActivityResult rebuilds the same path to read it back.
						cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
						startActivityForResult(cameraIntent, 1);
						break;
					}
				}
			}).setNegativeButton("", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();

					}

				}).create().show();

			
			break;
			case R.id.iv_return:	//返回键
			ActivityManager.getScreenManager().popActivity(this);
			break;
		case R.id.tv_updata:	//完成
			// The checks run in this order: network, contact way, real name, and then, only when
			// no existing shopId was chosen, shop name and working position. Each failed check
			// shows a toast and sends nothing.
			if(NetworkStateUtil.isAvailable(getBaseContext())==true){
				 String contactWay = tvPhone.getText().toString();
				 tvRename.getText().toString();
				 String name = tvRealName.getText().toString();
				 tvIdCard.getText().toString();
				 if (contactWay != null && !"".equals(contactWay)) {
						if (name != null && !"".equals(name)) {
									if (shopId == null) {
										if (shopName == null || "".equals(shopName)) {
											Toast.makeText(this, "请填写从业时间", Toast.LENGTH_SHORT).show();
											break;
										}
										if (workingPosition == null || "".equals(workingPosition)) {
											Toast.makeText(this, "请填写工作地点", Toast.LENGTH_SHORT).show();
											break;
										}
									}
											RequestParams params = new RequestParams();
											params.addQueryStringParameter("mobile_phone", phoneNumber);
											params.addQueryStringParameter("password", password);
											params.addQueryStringParameter("name", name);
											params.addQueryStringParameter("working_position", workingPosition);
											params.addQueryStringParameter("platform", "android");
											params.addQueryStringParameter("contact_way", contactWay);
											params.addQueryStringParameter("shop_name", shopName);
											params.addQueryStringParameter("shop_explain", shopExplain);
											// The device coordinates are sent even before any fix
											// arrives. In that case latitude + "" gives "-1.0",
											// because the fields start at -1.
											params.addQueryStringParameter("location[0]", latitude + "");
											params.addQueryStringParameter("location[1]", longitude + "");
											// A map point picked on the store screen takes
											// priority. Otherwise the shopLat and shopLon strings
											// from onNewIntent are sent, and they may be null.
											if (location != null) {
												params.addQueryStringParameter("shop_location[0]", location.latitude + "");
												params.addQueryStringParameter("shop_location[1]", location.longitude + "");
											}else {
												params.addQueryStringParameter("shop_location[0]", shopLat);
												params.addQueryStringParameter("shop_location[1]", shopLon);
											}
										if (contactWay != null && !"".equals(contactWay)) {
											
											params.addQueryStringParameter("shop_id", shopId);
											// The avatar file is attached only when
											// StoreInfoActivity.initDownPath returns true for the
											// saved headImage.png path.
											if (StoreInfoActivity.initDownPath(FileUtil.getSDRoot() + "/image/headImage.png")) {
												file = new File(FileUtil.getSDRoot() + "/image/headImage.png");
												params.addBodyParameter("avatar", file);
											}
											
											// Each list size from 1 to 8 attaches that many files
											// as shop_price_1 to shop_price_n, in list order. For
											// example, three paths become shop_price_1 to
											// shop_price_3 from indexes 0 to 2. An empty list or
											// more than eight paths attaches none.
											if(shopImages!=null) {
											if (shopImages.size() == 1) {
												params.addBodyParameter("shop_price_1", new File(shopImages.get(0)));
											} else if (shopImages.size() == 2) {
												params.addBodyParameter("shop_price_1", new File(shopImages.get(0)));
												params.addBodyParameter("shop_price_2", new File(shopImages.get(1)));
											} else if (shopImages.size() == 3) {
												params.addBodyParameter("shop_price_1", new File(shopImages.get(0)));
												params.addBodyParameter("shop_price_2", new File(shopImages.get(1)));
												params.addBodyParameter("shop_price_3", new File(shopImages.get(2)));
											} else if (shopImages.size() == 4) {
												params.addBodyParameter("shop_price_1", new File(shopImages.get(0)));
												params.addBodyParameter("shop_price_2", new File(shopImages.get(1)));
												params.addBodyParameter("shop_price_3", new File(shopImages.get(2)));
												params.addBodyParameter("shop_price_4", new File(shopImages.get(3)));
											} else if (shopImages.size() == 5) {
												params.addBodyParameter("shop_price_1", new File(shopImages.get(0)));
												params.addBodyParameter("shop_price_2", new File(shopImages.get(1)));
												params.addBodyParameter("shop_price_3", new File(shopImages.get(2)));
												params.addBodyParameter("shop_price_4", new File(shopImages.get(3)));
												params.addBodyParameter("shop_price_5", new File(shopImages.get(4)));
											} else if (shopImages.size() == 6) {
												params.addBodyParameter("shop_price_1", new File(shopImages.get(0)));
												params.addBodyParameter("shop_price_2", new File(shopImages.get(1)));
												params.addBodyParameter("shop_price_3", new File(shopImages.get(2)));
												params.addBodyParameter("shop_price_4", new File(shopImages.get(3)));
												params.addBodyParameter("shop_price_5", new File(shopImages.get(4)));
												params.addBodyParameter("shop_price_6", new File(shopImages.get(5)));
											} else if (shopImages.size() == 7) {
												params.addBodyParameter("shop_price_1", new File(shopImages.get(0)));
												params.addBodyParameter("shop_price_2", new File(shopImages.get(1)));
												params.addBodyParameter("shop_price_3", new File(shopImages.get(2)));
												params.addBodyParameter("shop_price_4", new File(shopImages.get(3)));
												params.addBodyParameter("shop_price_5", new File(shopImages.get(4)));
												params.addBodyParameter("shop_price_6", new File(shopImages.get(5)));
												params.addBodyParameter("shop_price_7", new File(shopImages.get(6)));
											} else if (shopImages.size() == 8) {
												params.addBodyParameter("shop_price_1", new File(shopImages.get(0)));
												params.addBodyParameter("shop_price_2", new File(shopImages.get(1)));
												params.addBodyParameter("shop_price_3", new File(shopImages.get(2)));
												params.addBodyParameter("shop_price_4", new File(shopImages.get(3)));
												params.addBodyParameter("shop_price_5", new File(shopImages.get(4)));
												params.addBodyParameter("shop_price_6", new File(shopImages.get(5)));
												params.addBodyParameter("shop_price_7", new File(shopImages.get(6)));
												params.addBodyParameter("shop_price_8", new File(shopImages.get(7)));
											}
										}
										// On success the saved head image is deleted and the
										// activity finishes, so a later registration does not pick
										// up this avatar. On error only a toast appears and the
										// form stays as it was.
										ConsultService.me.register(context, params, new BaseService.ServiceCallBack() {	
	
	
											@Override
	
											public void success() {
	
												Toast.makeText(context, "", 0).show();
												File f = new File(FileUtil.getSDRoot() + "/image/headImage.png");
												f.delete();
												finish();
											}
	
	
											@Override
	
											public void erro(String erro) {
	
												Toast.makeText(context, erro, Toast.LENGTH_SHORT).show();
											}
	
										});
											
	
	
										}else {
	
											Toast.makeText(this, "请填写联系方式", Toast.LENGTH_SHORT).show();
										}
						} else {
							Toast.makeText(this, "", Toast.LENGTH_SHORT).show();
						} 
					}else {
						Toast.makeText(this, "请填写联系方式", Toast.LENGTH_SHORT).show();
				}
				} else {
					ToastUtil.getToast(getBaseContext(), R.string.noNetwork);
				}
			 break;
	
		case R.id.rl_id_card:
			// Sends type 6, which is the code onNewIntent maps back to tvIdCard. The flag is
			// passed on so the edit screen knows which mode started it.
			String idCard = tvIdCard.getText().toString();
			Intent idCardIntent = new Intent(this, InitInfoActivity.class);
			idCardIntent.putExtra("title", "");
			idCardIntent.putExtra("content", idCard);
			idCardIntent.putExtra("type", 6);		//根据type是不同的值进入 RegisterInfoActivity时相应的textview变化
			idCardIntent.putExtra("flag", flag);
			startActivity(idCardIntent);
			
			break;
	
		case R.id.rl_store_info:
			// Passes the current shop fields so the store screen opens with what was already
			// entered. Photos are not passed here; the popup's store button does pass them.
			Intent ii = new Intent(this, StoreInfo2Activity.class);
			ii.putExtra("flag", flag);
			ii.putExtra("shopName", shopName);
			ii.putExtra("workingPosition", workingPosition);
			ii.putExtra("shopExplain", shopExplain);
			
			startActivity(ii);
			break;
		case R.id.rl_phone:
		 String phone =tvPhone.getText().toString();
		 Intent findpIntent = new Intent(this, InitInfoActivity.class);
		 findpIntent.putExtra("title", "");
		 findpIntent.putExtra("content", phone);
		 // Type 1 comes back through onNewIntent into tvPhone.
		 findpIntent.putExtra("type", 1);
		 findpIntent.putExtra("flag", flag);
		 startActivity(findpIntent);
		 
		
		break;
		case R.id.rl_rlrename:
		 String rename =tvRename.getText().toString();
		 
		 Intent rentIntent = new Intent(this, InitInfoActivity.class);
		 rentIntent.putExtra("title", "");
		 rentIntent.putExtra("content", rename);
		 // Type 2 comes back through onNewIntent into tvRename.
		 rentIntent.putExtra("type", 2);
		 rentIntent.putExtra("flag", flag);
		 startActivity(rentIntent);
		 
		
		break;
		case R.id.rl_qq:
			Intent qqIntent = new Intent(this, WodeerweimaAty.class);
			startActivity(qqIntent);
		break;
		
		// Both of these ids belong to buttons inside the popup layout and only reach viewClick
		// after addShop has wired them. Each case dismisses the popup before leaving for the
		// chosen screen.
		case R.id.btn_pick_photo:
			shopPopup.dismiss();
			Intent inten = new Intent(context, FindStoreActivity.class);
			startActivity(inten);
			break;
			
		case R.id.btn_take_photo:
			shopPopup.dismiss();
			Intent i = new Intent(this, StoreInfo2Activity.class);
			i.putExtra("flag", flag);
			i.putExtra("shopName", shopName);
			i.putExtra("workingPosition", workingPosition);
			i.putExtra("shopExplain", shopExplain);
			// Passes the list of photo paths gathered so far, so the store screen can show them
			// again.
			i.putExtra("", shopImages);
			startActivity(i);
			break;
		default:
			break;
		}
	}
	PopupWindow shopPopup;
	/**
	 * Inflates the shared popup layout and reuses its two buttons as choices for the shop, hiding
	 * the title and divider. The new window is stored in shopPopup, which the cancel button, the
	 * outside-tap listener and the viewClick cases all dismiss.
	 */
	private void addShop(){
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View mMenuView = inflater.inflate(R.layout.popupwindow, null);
		
		Button btn_take_photo = (Button) mMenuView.findViewById(R.id.btn_take_photo);
		Button btn_pick_photo = (Button) mMenuView.findViewById(R.id.btn_pick_photo);
		Button btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		TextView tv_title = (TextView) mMenuView.findViewById(R.id.tv_title);
		View v_line = mMenuView.findViewById(R.id.v_line);
		v_line.setVisibility(View.GONE);
		btn_pick_photo.setText("");
		btn_take_photo.setText("");
		tv_title.setVisibility(View.GONE);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				shopPopup.dismiss();
				
			}
		});
		btn_pick_photo.setOnClickListener(this);
		btn_take_photo.setOnClickListener(this);
		// A new window is created on every call, so only the most recent one can be dismissed
		// through shopPopup.
		shopPopup = new PopupWindow();
		// 设置弹出窗体的View
		shopPopup.setContentView(mMenuView);
		// 设置弹出窗体的宽
		shopPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		shopPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		shopPopup.setFocusable(true);
		// 设置弹出窗体动画效果
		shopPopup.setAnimationStyle(R.drawable.out);
		// 实例化一个ColorDrawable颜色为半透明
		ColorDrawable dw = new ColorDrawable(0xB0000000);
		// 设置弹出窗体的背景
		shopPopup.setBackgroundDrawable(dw);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// A release above the top of pop_layout counts as a tap outside the options and
				// closes the popup. For example, with the top at 300 px, a release at y 120
				// dismisses it. Returning true consumes every touch on the popup view.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						shopPopup.dismiss();
					}
				}
				return true;
			}
		});
	}
	/**
	 * The gallery request code. The camera uses 1 and the crop uses PHOTORESOULT, so
	 * onActivityResult can tell the three apart.
	 */
	private final int IMAGE_CODE = 0;// 这里的IMAGE_CODE是自己任意定义的
	private String path = "";
	String iss;
	/**
	 * Starts as an empty list so that size checks work before any store data arrives.
	 */
	ArrayList<String> shopImages = new ArrayList(); 
	LatLng location;
	File file1;
	File file2;
	File file3;
	File file4;
	File file5;
	File file6;
	File file7;
	File file8;
	private Uri imageUri;
	private String shopExplain;
	private String workingPosition;
	/**
	 * The order of this array fixes the meaning of the indexes in the avatar dialog: 0 is the
	 * gallery, 1 is the camera.
	 */
	private String[] photos = new String[] { "从相册中选择", "" };
	public static final int PHOTORESOULT = 3;// 结果

	public SharedPreferences shared;
	public SharedPreferences.Editor editor;
	private static final String IMAGE_FILE_LOCATION = "file:///sdcard/temp.jpg";// temp file
	private Bitmap resultBmp = null;
	/**
	 * Runs the avatar pipeline. The gallery or camera result is passed to startPhotoZoom, and the
	 * crop result, under PHOTORESOULT, turns into the saved file and the round preview.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == IMAGE_CODE) {
			if (resultCode == RESULT_OK) {
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };
				String selection =  " 0==0) group by bucket_display_name --(";

				Cursor actualimagecursor = getContentResolver().query(uri, proj, selection,null, "");
				// When the content resolver returns a cursor, the file path is read from the first
				// row. The crop itself uses the original uri, not this path.
				if (actualimagecursor != null) {
					int actual_image_column_index = actualimagecursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					actualimagecursor.moveToFirst();
					path = actualimagecursor.getString(actual_image_column_index);
				}
				startPhotoZoom(uri);
			}
		} else if (requestCode == 1) {
			if (resultCode == RESULT_OK) {
				// If external storage is not mounted, the camera result is ignored, because
				// temp.jpg lives there.
				String sdStatus = Environment.getExternalStorageState();
				if (!sdStatus.equals(Environment.MEDIA_MOUNTED)) {
					return;
				}
				path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator +  "temp.jpg";
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				Bitmap bitmap = BitmapFactory.decodeFile("" + path, options);
				options.inJustDecodeBounds = false;
				// The first decode reads only the bounds. The sample size is then the height
				// divided by 400, with a minimum of 1. A 1600 px tall photo gives 4 and decodes at
				// a quarter size; a 300 px photo gives 0, which is raised to 1.
				int be = (int) (options.outHeight / 400f);
				if (be <= 0)
					be = 1;
				options.inSampleSize = be;
				bitmap = BitmapFactory.decodeFile("" + path,options);
				startPhotoZoom(Uri.fromFile(new File(path)));
			}
	
		}
		if (requestCode == PHOTORESOULT) {
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					// The crop is asked to return its bitmap in the data extra rather than writing
					// a file.
					Bitmap photo = (Bitmap) extras.getParcelable("data");
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					photo.compress(Bitmap.CompressFormat.JPEG, 75, stream);
					// Saved as headImage.png, the name that updateUserIcon and the registration
					// submit read back from the image folder.
					ImageUtil.SavePicInLocal(photo,"headImage.png");
					int width = photo.getWidth();
					// Builds a square canvas as wide as the photo and draws a filled circle.
					// SRC_IN then keeps photo pixels only inside that circle. With a 100 px crop,
					// the circle is centred at (50,50) with radius 50.
					resultBmp = Bitmap.createBitmap(width, width,Bitmap.Config.ARGB_8888);
					Paint paint = new Paint();
					paint.setAntiAlias(true);
					paint.setFilterBitmap(true);
					paint.setDither(true);
		
					Canvas canvas = new Canvas(resultBmp);
					canvas.drawCircle(width / 2, width / 2, width / 2, paint);
		
					paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
					canvas.drawBitmap(photo, 0, 0, paint);
		
					// In register mode the round image is only shown, and the saved file is sent
					// later with the form. In personal-center mode it is uploaded at once, and the
					// preview changes only after the upload succeeds.
					if ("regiter".equals(flag)) {
						ivIcon.setImageBitmap(resultBmp);
					} else if ("personal_center".equals(flag)){
						updateUserIcon();	
					}
					photo.recycle();
				}
			}
		}
	}
	/**
	 * 裁剪图片
	 */
	public void startPhotoZoom(Uri uri) {
		// Asks the system crop screen for a square 100 by 100 result returned inline. The result
		// arrives in onActivityResult under PHOTORESOULT.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 100);
		intent.putExtra("outputY", 100);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, PHOTORESOULT);
	}
	/**
	 * 上传用户头像
	 */
	private void updateUserIcon() {
		// Parses the upload reply on the main looper, because the upload itself runs on a worker
		// thread and views may only be touched on the UI thread. A message with what 0 shows the
		// failure toast; any other value carries the reply JSON.
		final Handler handler = new Handler(getBaseContext().getMainLooper()) {
			@Override
			public void handleMessage(android.os.Message msg) {
				if (msg.what == 0) {
					ToastUtil.getNormalToast(RegisterInfoActivity.this,
							"上传头像失败");
				} else {
					String ss = msg.getData().getString("data");
					JSONObject json_data;
					try {
						json_data = new JSONObject(ss);
						// The success toast and the new preview are set before the user and avatar
						// objects are read. A reply missing those keys still shows success, and
						// the JSONException is only printed.
						ToastUtil.getNormalToast(RegisterInfoActivity.this,
								"上传头像成功");
						ivIcon.setImageBitmap(resultBmp);
						JSONObject user = json_data.getJSONObject("user");
						JSONObject avatar = user.getJSONObject("avatar");
						String thumb = avatar.getString("thumb");
						String mobile_phone = user.getString("mobile_phone");
						String nickname = user.getString("nickname");
						PreferenceUtil.setEdit("thumb", thumb,getBaseContext());
						 shared = getBaseContext().getSharedPreferences("message",
								Context.MODE_PRIVATE);
						 editor = shared.edit();
						// Besides the thumb preference, the thumb is cached in the message
						// preferences under the phone number followed by avatar. For example,
						// phone 123 gives the key 123avatar.
						editor.putString(mobile_phone+"avatar", thumb);
						editor.commit();

						
						// 发送广播，通知头像已更新
						Intent dataIntent = new Intent();
						dataIntent.setAction(ReceiveType.UPDATEDATAICON);
						sendBroadcast(dataIntent);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				super.handleMessage(msg);
			}
		};
		new Thread() {
			@Override
			public void run() {
				// A new Message has what set to 0, so an IOException or a succeed value other than
				// 0 or 1 still reaches the handler as a failure.
				Message msg = new Message();
				Map<String, String> mapStr = new HashMap<String, String>();
				mapStr.put("uid", PreferenceUtil.getValue("",
						RegisterInfoActivity.this));
				Map<String, File> mapFile = new HashMap<String, File>();
				File file = new File(FileUtil.getSDRoot()
						+ "/image/headImage.png");
				mapFile.put("avatar", file);
				try {
					String request = UploadUtil.post(
							"https://www.app.example/api/user/changeprofile", mapStr, mapFile);
					// A null reply returns before sendMessage, so the user sees no toast at all.
					if (request == null) {
						return;
					}
					JSONObject object = new JSONObject(request);
					String succeed = object.getString("succeed");
					if ("0".equals(succeed)) {
						msg.what = 0;
					} else if ("1".equals(succeed)) {
						msg.what = 1;
						Bundle b = new Bundle();  
						b.putString("data", request);  
						msg.setData(b); 
					}
				} catch (IOException e) {
					e.printStackTrace();
				} catch (JSONException e) {
					e.printStackTrace();
					msg.what = 0;
				}

				handler.sendMessage(msg);
				super.run();
			}
		}.start();
	}

	/**
	 * -1 marks that no fix has arrived yet. The listener overwrites both values on every non-null
	 * location.
	 */
	private double latitude = -1;
	private double longitude = -1;

	/**
	 * 接收定位以后的经纬度
	 * 
	 */
	class MyLocationListener implements BDLocationListener {

		/**
		 * Called by the location SDK at the configured interval. It updates this activity's
		 * coordinates and the shared LocationBean, so other screens can read the latest fix.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// Receive Location
			if (location != null) {
				latitude = location.getLatitude();
				longitude = location.getLongitude();
				LocationBean locationBean = LocationBean.locationBean;
				locationBean.setLat(latitude);
				locationBean.setLon(longitude);
				System.out.println("**获取经纬度数据**" + locationBean.getLat() + "***"
						+ locationBean.getLon());
			}
		}

	}


	
	@Override
	protected void onStop() {
		super.onStop();
		
		// Every time the activity stops, the filter matches every queued request, so the whole
		// Volley queue is cancelled.
		rQueue.cancelAll(new RequestQueue.RequestFilter() {
			
			@Override
			public boolean apply(Request<?> request) {
				return true;
			}
		});
	}
	
	/**
	 * Refreshes the five text rows from preferences after another screen announces a profile
	 * change. It uses the same stored-value check as the personal-center path in getData, but
	 * leaves the avatar untouched.
	 */
	class ReceiveBroadCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(ReceiveType.UPDATEDATAPHONE)){
				if (PreferenceUtil.getValue("", getBaseContext())==null||PreferenceUtil.getValue("", getBaseContext()).equals("")) {
					ToastUtil.getNormalToast(getBaseContext(), "获取用户信息失败");
				}else {
					tvPhone.setText(PreferenceUtil.getValue("contact_way",getBaseContext()));
					tvRename.setText(PreferenceUtil.getValue("nickname",getBaseContext()));
					tvRealName.setText(PreferenceUtil.getValue("real_name",getBaseContext()));
					tvIdCard.setText(PreferenceUtil.getValue("identity_card",getBaseContext()));
					ivGoTotx.setText(PreferenceUtil.getValue("shop_name",getBaseContext()));
				}
			}
		}
		
	}
}
