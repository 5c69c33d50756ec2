/*
 * Shows one nearby service request on a map and lets the user claim it. A request list arrives
 * through getData or an EventBus GetPayMsgBean, and setData fills the detail panel, counts and a
 * marker at the request's position. A location client and an orientation listener both write
 * MyLocationData, sharing the last fix and heading fields so that each redraw keeps the other's
 * values. The claim button checks the stored "verified" flag and then posts the claim with Volley.
 * The map's own location layer is switched on and off in step with onStart, onResume, onStop and
 * onDestroyView.
 */
package net.galtenex.yanbaba.opto.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;
import com.bumptech.glide.Glide;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.activity.Approve_nameAty;
import net.galtenex.yanbaba.opto.activity.NeedListActivity;
import net.galtenex.yanbaba.opto.activity.SubscribeSet2Activity;
import net.galtenex.yanbaba.opto.base.MyApplication;
import net.galtenex.yanbaba.opto.bean.GetPayListBean;
import net.galtenex.yanbaba.opto.bean.GetPayMsgBean;
import net.galtenex.yanbaba.opto.bean.LocationBean;
import net.galtenex.yanbaba.opto.listener.MyOrientationListener;
import net.galtenex.yanbaba.opto.util.CustomProgressDialog;
import net.galtenex.yanbaba.opto.util.NetworkStateUtil;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.util.ToastUtil;
import net.galtenex.yanbaba.opto.volley.NormalPostRequest;
import net.galtenex.yanbaba.opto.widget.CircleImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 抢单界面
 */
public class NewPayFragment extends Fragment implements View.OnClickListener {
    /**
     * Message code that makes the handler call setData on the thread that created the fragment.
     */
    public static final int GET_PAY_MSG = 1;
    /**
     * Cached by getInstance and cleared in onDestroy, so a fragment built after a destroy gets a
     * fresh object.
     */
    private static NewPayFragment instance;
    /**
     * Inflated once and reused on later onCreateView calls, so every widget field below stays
     * bound to the same view tree.
     */
    private View view = null;
    private Context context;
    private ImageView ivReturn, ivAround, ivDing;
    private TextView tvTitle, tvName, tvDistance, tvNeed, tvPrice, tvTime
            , tvGetpayDetail, tvTotal, tvStandUp, confirmCount;
    private RelativeLayout rlTitle;
    private MapView bmapView;
    private BaiduMap mBaiduMap;
    private LinearLayout llDetail, llPayNum, confirmLinear;
    private CircleImageView ivIcon;
    private MapStatus mMapStatus;
    private MapStatusUpdate mMapStatusUpdate;
    /**
     * Full list from the last non-empty getData call; setData reads its size for the totals, so
     * getData must have run before setData can render.
     */
    private GetPayListBean payListBean;
    /**
     * Position of the request currently shown, rebuilt by each setData call.
     */
    LatLng latLng;
    private RequestQueue rQueue;


    private MyOrientationListener myOrientationListener;
    /**
     * Last compass heading, truncated to whole degrees, reused by each location fix.
     */
    private int mXDirection;
    /**
     * Last own position, set by each location fix and used as the target of the locate button.
     */
    private LatLng mLatLng;
    /**
     * Marker for the shown request; kept so the next setData can remove it and leave one marker on
     * the map.
     */
    private Overlay overlay;
    private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
    private LocationClient mLocationClient;
    public MyLocationListener mMyLocationListener;
    /**
     * Last fix's latitude, longitude and accuracy, kept so orientation updates can redraw the
     * location dot without a new fix; until the first fix they hold 0.
     */
    private double mCurrentLantitude;
    private double mCurrentLongitude;
    private float mCurrentAccracy;
    /**
     * Volatile because it is written from the location callback; true means the next fix will also
     * recenter the map.
     */
    private volatile boolean isFristLocation = true;
    private CustomProgressDialog progressDialog = null;

    /**
     * Request shown in the detail panel; replaced by getData or by an EventBus event.
     */
    private GetPayMsgBean payDetail;
    /**
     * Created at field initialisation, so it is bound to the looper of the thread that constructs
     * the fragment.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case GET_PAY_MSG:
                    setData();
                    break;
            }
        }

    };

    /**
     * Lazy single instance; not synchronized, so it is only meant to be called from one thread.
     */
    public static NewPayFragment getInstance() {
        if (instance == null) {
            instance = new NewPayFragment();
        }
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // On a reused view, detach it from its old parent first, because a View with a parent
        // cannot be added to another container.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        } else {
            view = inflater.inflate(R.layout.activity_need_detail, container, false);
            initView();
            progressDialog = new CustomProgressDialog(context);
            rQueue = Volley.newRequestQueue(context);
            // Reset so the first fix after a fresh view recenters the map.
            isFristLocation = true;
            //去掉百度地图logo和缩放轴
            bmapView.removeViewAt(2);
            // Index 2 is removed before index 1 so that index 1 still refers to the same child as
            // before the first removal.
            bmapView.removeViewAt(1);
            mBaiduMap = bmapView.getMap();
            initOnclick();
            // Starting zoom of 15 until a request is shown (setData uses 20, the locate button
            // 18).
            MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
            mBaiduMap.setMapStatus(msu);
            // Location starts before the orientation listener exists; onStart then starts the
            // listener.
            initLocation();
            initOritationListener();
        }

        return view;
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so events keep arriving while only the
        // view is torn down; setData skips the update if no view was built.
        EventBus.getDefault().register(this);
    }

    private void initView() {
        ivReturn = (ImageView) view.findViewById(R.id.iv_return);
        tvTitle = (TextView) view.findViewById(R.id.tv_title);
        ivAround = (ImageView) view.findViewById(R.id.iv_around);
        rlTitle = (RelativeLayout) view.findViewById(R.id.rl_title);
        bmapView = (MapView) view.findViewById(R.id.bmapView);
        ivDing = (ImageView) view.findViewById(R.id.iv_ding);
        ivIcon = (CircleImageView) view.findViewById(R.id.iv_icon);
        tvName = (TextView) view.findViewById(R.id.tv_name);
        tvDistance = (TextView) view.findViewById(R.id.tv_distance);
        tvNeed = (TextView) view.findViewById(R.id.tv_need);
        tvPrice = (TextView) view.findViewById(R.id.tv_price);
        tvTime = (TextView) view.findViewById(R.id.tv_time);
        llDetail = (LinearLayout) view.findViewById(R.id.ll_detail);
        tvTotal = (TextView) view.findViewById(R.id.tv_total);
        tvStandUp = (TextView) view.findViewById(R.id.tv_stand_up);
        llPayNum = (LinearLayout) view.findViewById(R.id.ll_pay_num);
        tvGetpayDetail = (TextView) view.findViewById(R.id.tv_getpay_detail);
        confirmCount = (TextView) view.findViewById(R.id.confirm_count);
        confirmLinear = (LinearLayout) view.findViewById(R.id.confirm_linear);
    }

    private void initOritationListener() {
        myOrientationListener = new MyOrientationListener(MyApplication.getContext());
        myOrientationListener.setOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                // Each heading change rebuilds the location data from the stored accuracy,
                // latitude and longitude, so the dot rotates between the fixes that come every 3
                // seconds.
                mXDirection = (int) x;
                // 构造定位数据
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(mCurrentAccracy)
                        .direction(mXDirection)
                                // 此处设置开发者获取到的方向信息，顺时针0-360
                        .latitude(mCurrentLantitude)
                        .longitude(mCurrentLongitude).build();
                // 设置定位数据
                mBaiduMap.setMyLocationData(locData);
                //设置自定义图标
                BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked);
                // The second argument enables direction display, so the marker icon turns with
                // mXDirection.
                MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker);
                mBaiduMap.setMyLocationConfigeration(config);
            }
        });
    }

    /**
     * Empty or null lists are ignored and the previous request stays on screen. Otherwise the
     * first entry is shown and given the list size as its total; for example, 3 entries show entry
     * 0 and set the badge to "3".
     */
    public void getData(GetPayListBean bean) {
        if (bean.getList() != null && bean.getList().size() != 0) {
            payListBean = bean;
            payDetail = bean.getList().get(0);
            payDetail.setTotal(bean.getList().size());
            payListBean = bean;
            setData();
            int total = payListBean.getList().size();
            // Always true here because of the size check above; the badge is also refreshed inside
            // setData.
            if (total > 0) {
                confirmLinear.setVisibility(View.VISIBLE);
                confirmCount.setText(total+"");
            } else {
                confirmLinear.setVisibility(View.GONE);
            }
        }

    }

    /**
     * EventBus delivers to this method name on the main thread, so widgets can be touched
     * directly; the new bean replaces the shown request but payListBean is kept.
     */
    public void onEventMainThread(GetPayMsgBean bean) {
        payDetail = bean;
        setData();
    }

    private void initOnclick() {
        ivDing.setOnClickListener(this);
        ivReturn.setOnClickListener(this);
        llPayNum.setOnClickListener(this);
        ivAround.setOnClickListener(this);
        tvGetpayDetail.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Built up front because both the list button and the verified branch of iv_around open
        // the same list screen with payListBean.
        Intent intent = new Intent(context, NeedListActivity.class);
        switch (v.getId()) {
            case R.id.iv_return:
                myReturn();
                break;
            case R.id.iv_around:
                // "verified" is read from preferences: "2" allows the action, "1" means pending
                // review and only shows a toast, "0" sends the user to the certification screen;
                // any other value does nothing.
                if("2".equals(PreferenceUtil.getValue("verified", context))) {

                    intent.putExtra("bean", payListBean);
                    startActivity(intent);

                }else if("1".equals(PreferenceUtil.getValue("verified", context))){
                    ToastUtil.getNormalToast(getActivity(),"证书认证正在审核中暂时不能抢单哦！");
                }else  if ("0".equals(PreferenceUtil.getValue("verified", context))){
                    ToastUtil.getNormalToast(getActivity(),"还没有进行证书认证 ，请先前往认证吧！");
                    Intent   intent1 = new Intent(getActivity(), Approve_nameAty.class);
                    startActivity(intent1);
                }
                break;
            case R.id.iv_ding:
                // Recenters on the last own fix stored by MyLocationListener.
                toMapCentre(mLatLng);
                break;
            case R.id.ll_pay_num:
                intent.putExtra("bean", payListBean);
                startActivity(intent);
                break;
            case R.id.tv_getpay_detail:
                // Same three-way check as iv_around, but a verified user goes straight to the
                // claim request in Reset.
                if("2".equals(PreferenceUtil.getValue("verified", context))) {
                    Reset();

                }else  if ("1".equals(PreferenceUtil.getValue("verified", context))){
                    ToastUtil.getNormalToast(getActivity(),"证书认证正在审核中暂时不能抢单哦！");
                }else  if ("0".equals(PreferenceUtil.getValue("verified", context))){
                    ToastUtil.getNormalToast(getActivity(),"还没有进行证书认证 ，请先前往认证吧！");
                   Intent    intent1 = new Intent(getActivity(), Approve_nameAty.class);
                    startActivity(intent1);
                }
                break;
        }
    }

    /**
     * Returns to plain map mode: the detail panel and claim button are hidden and the locate
     * button is shown again; the marker and the map position stay as they were.
     */
    private void myReturn() {
        ivReturn.setVisibility(View.GONE);
        llDetail.setVisibility(View.GONE);
        llPayNum.setVisibility(View.GONE);
        tvGetpayDetail.setVisibility(View.GONE);
        ivDing.setVisibility(View.VISIBLE);
        tvTitle.setText("抢单");
    }

    /**
     * Requires both the built view and a selected request; otherwise it does nothing, which covers
     * events that arrive before onCreateView.
     */
    private void setData() {
        if (llDetail != null&&payDetail!=null) {
            llDetail.setVisibility(View.VISIBLE);
            llPayNum.setVisibility(View.VISIBLE);
            tvGetpayDetail.setVisibility(View.VISIBLE);
            ivDing.setVisibility(View.GONE);
            ivReturn.setVisibility(View.VISIBLE);
            tvTitle.setText("需求详情");
            String icon = payDetail.getIcon();
            String name = payDetail.getName();
            payDetail.getLat();
            payDetail.getLng();
            String price = payDetail.getPrice();
            payDetail.getTime();
            String need = payDetail.getService_name();
            String distance = payDetail.getLarge();
            String describe = payDetail.getContent();
            // Always 0 here, so the stand-up count always shows 0.
            int standUpNum = 0;
            int total = payListBean.getList().size();
            if (total > 0) {
                confirmLinear.setVisibility(View.VISIBLE);
                confirmCount.setText(total+"");
            } else {
                confirmLinear.setVisibility(View.GONE);
            }
            tvTotal.setText(String.valueOf(total));
            tvStandUp.setText(String.valueOf(standUpNum));
            tvName.setText(name);
            tvNeed.setText(need);
            // The request's content text is what goes into tvTime.
            tvTime.setText(describe);
            tvPrice.setText(price);
            latLng = new LatLng(payDetail.getLat(), payDetail.getLng());
            tvDistance.setText(distance);
            // Glide is bound to this fragment, so the load follows the fragment's lifecycle.
            Glide.with(this)
                    .load(icon)
                    .into(ivIcon);

            // 改变地图结果状态
            mMapStatus = new MapStatus.Builder().target(latLng).zoom(20).build();
            mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
            BaiduMap map = bmapView.getMap();
            map.setMapStatus(mMapStatusUpdate);
            //设置需求位置图标
            BitmapDescriptor bitmap = BitmapDescriptorFactory
                    .fromResource(R.mipmap.red_location);
            // Only one request marker is kept: the old overlay is removed before the new one is
            // added.
            if (overlay != null) {
                overlay.remove();
            }
            MarkerOptions ic = new MarkerOptions().position(latLng).icon(bitmap);
            overlay = mBaiduMap.addOverlay(ic);
        }

    }

    /**
     * Zoom 18 when centring on the user, wider than the request view at 20.
     */
    private void toMapCentre(LatLng latLng) {
        // 改变地图结果状态
        mMapStatus = new MapStatus.Builder().target(latLng).zoom(18).build();
        mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        BaiduMap map = bmapView.getMap();
        map.setMapStatus(mMapStatusUpdate);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the location and orientation updates that write into the map before the view goes
        // away; the client is created only once, so onStart can start it again.
        mLocationClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        myOrientationListener.stop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the cache so getInstance builds a new fragment after this one is gone.
        instance = null;// 随页面销毁，重建的页面用新的对象
        EventBus.getDefault().unregister(this);
    }

    /**
     * 开始定位
     */
    private void initLocation() {
        // Uses the application context so the client does not hold on to the activity.
        mLocationClient = new LocationClient(MyApplication.getContext());
        mMyLocationListener = new MyLocationListener();
        mLocationClient.registerLocationListener(mMyLocationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Coordinates come in the map's bd09ll system, so fixes can be placed directly on the map.
        option.setCoorType("bd09ll");
        // Requests a new fix every 3000 ms, about 20 per minute while started.
        option.setScanSpan(3000);
        mLocationClient.setLocOption(option);
        //开启定位
        mLocationClient.start();

    }

    @Override
    public void onStart() {
        // Reads mBaiduMap and mLocationClient, which onCreateView sets up, so the view must have
        // been built before onStart.
        mBaiduMap.setMyLocationEnabled(true);
        // Guard because the client was already started in initLocation on the first creation.
        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
        myOrientationListener.start();
        super.onStart();
    }

    @Override
    public void onStop() {
        // Pauses location and orientation while not visible; onStart turns them back on.
        mBaiduMap.setMyLocationEnabled(false);
        mLocationClient.stop();
        myOrientationListener.stop();
        super.onStop();
    }

    @Override
    public void onResume() {
        mBaiduMap.setMyLocationEnabled(true);
        // Forwards resume to the MapView, as the map SDK expects from its host.
        bmapView.onResume();
        super.onResume();
    }


    /**
     * Receives each periodic fix; keeps the shared position fields current and recenters the map
     * only on the first fix after the view is built.
     */
    class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            //mapView 销毁后不在处理新接收的位置
            if (location == null || bmapView == null) {
                // A null fix or an unbuilt map is dropped without changing the stored position.
                return;
            }
            Log.d("map", "On location change received:" + location);
            Log.d("map", "addr:" + location.getAddrStr());
            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(mXDirection)
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build();
            mCurrentAccracy = location.getRadius();
            // 设置定位数据
            mBaiduMap.setMyLocationData(locData);
            mCurrentLantitude = location.getLatitude();
            mCurrentLongitude = location.getLongitude();
            // Also copies the position into the shared LocationBean.locationBean object, where
            // code outside this fragment can read it.
            LocationBean bean = LocationBean.locationBean;
            bean.setLat(mCurrentLantitude);
            bean.setLon(mCurrentLongitude);
            mLatLng = new LatLng(mCurrentLantitude, mCurrentLongitude);
            //设置自定义图标
            BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.mipmap.navi_map_gps_locked);
            MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker);
            mBaiduMap.setMyLocationConfigeration(config);
            //定位后地图中心变换
            if (isFristLocation) {
                isFristLocation = false;
                // 定义地图状态
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(ll);
                mBaiduMap.animateMapStatus(u);
            }
        }
    }


    /* 抢单 */
    private void Reset() {
        // Without a network nothing happens, not even a toast.
        if (NetworkStateUtil.isAvailable(context)) {
            progressDialog.createDialog(context);
            Map<String, String> params = new HashMap<>();
            // The claim sends the request's serve_id, the request owner as role_user and the
            // logged-in user id from preferences as common_user.
            params.put("serve_id", payDetail.getServe_id());
            params.put("role_user", payDetail.getUser_id());
            params.put("common_user", PreferenceUtil.getValue("id", context));
            Request<JSONObject> request = new NormalPostRequest("https://orders.example/api/servicetype/roborder", new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject jsonObject) {
                    System.out.println("**获取数据**" + jsonObject);
                    String succeed = null;
                    try {
                        succeed = jsonObject.getString("succeed");
                        // "succeed" of "1" shows a success dialog whose button returns to map
                        // mode; "0" shows error_desc as a toast.
                        if ("1".equals(succeed)) {
                            AlertDialog dialog = new AlertDialog.Builder(context).setTitle("抢单成功").setMessage("您已经成功抢下该订单，请等待用户预约！").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    myReturn();
                                }
                            }).create();
                            dialog.show();
                            progressDialog.stopProgressDialog();
                        } else if ("0".equals(succeed)) {
                            final String error_desc = jsonObject.getString("error_desc");
                            ToastUtil.getNormalToast(context, error_desc);
                            //检测预约时间
                            if ("未设置预约时间".equals(error_desc))
                            {
                                Intent   i=new Intent(getActivity(), SubscribeSet2Activity.class);
                                startActivity(i);
                            }
                        }
                        // Also stops the dialog after the "0" branch; stopping it again after "1"
                        // comes after the earlier stop.
                        progressDialog.stopProgressDialog();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // Network and HTTP errors only show a toast; the user can tap the claim button
                    // again.
                    ToastUtil.getNormalToast(context, "请求失败,请重新请求");
                    progressDialog.stopProgressDialog();
                }
            }, params);
            // 36000 ms timeout with 0 retries, so a claim is sent at most once per tap; a backoff
            // of 0 has no effect without retries.
            request.setRetryPolicy(new DefaultRetryPolicy(
                    36000, // 超时时间
                    0,// 不重试
                    0.0F));// 超时重传乘数
            rQueue.add(request);
        }
    }

}
