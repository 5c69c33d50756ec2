/*
 * Lets the user choose a shop position on a Baidu map, then forward it to the next screen or save
 * it to the server. The first location fix, a map tap, a marker drag or a tap on a nearby row all
 * lead to initOverlay or updateLocation. These move the draggable marker, zoom to it, start a
 * reverse geocode and, through searchNearby, a nearby search for "店铺". The answers come back
 * asynchronously: onGetReverseGeoCodeResult labels the point, and onGetPoiResult fills datas for
 * the list. The chosen point is kept in llA and the address in add. The title-bar action hands
 * them to StoreInfo2Activity or to updateUser, depending on the flag extra.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.umeng.socialize.utils.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.adapter.BaiduMapAdatper;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.util.CustomProgressDialog;
import net.galtenex.yanbaba.opto.util.PreferenceUtil;
import net.galtenex.yanbaba.opto.util.StringUtil;
import net.galtenex.yanbaba.opto.util.ToastUtil;
import net.galtenex.yanbaba.opto.volley.NormalPostRequest;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * onCreate registers this activity as the listener of both the PoiSearch and the GeoCoder, so
 * their replies arrive in the onGet methods below.
 */
public class ShopAddressMap3 extends BaseActivity implements OnGetPoiSearchResultListener,OnGetGeoCoderResultListener {

    @Bind(R.id.iv_return)
    ImageView ivReturn;
    @Bind(R.id.iv_search)
    TextView ivSearch;
    @Bind(R.id.rl_title)
    RelativeLayout rlTitle;
    @Bind(R.id.mapview_location)
    com.baidu.mapapi.map.MapView mMapView;
    @Bind(R.id.lv_location_nearby)
    ListView lvLocationNearby;
    private BaiduMap mBaiduMap;
    private MyLocationConfiguration.LocationMode mCurrentMode;
    // 定位相关
    LocationClient mLocClient;
    /**
     * Receives the fixes from mLocClient, but only the first one is acted on.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    private PoiSearch mPoiSearch;
    /**
     * The list shared with adatper: searchNearby clears it and onGetPoiResult appends to it, and
     * each change is followed by notifyDataSetChanged.
     */
    private List<PoiInfo> datas = new ArrayList<>();
    BaiduMapAdatper adatper;
    /**
     * The list position whose check icon is shown, or -1 when no row of the current results is
     * selected.
     */
    private int preCheckedPosition = -1;
    /**
     * The currently chosen point, set by initOverlay and by row taps and read by viewClick and the
     * updateUser response.
     */
    LatLng llA;

    GeoCoder mSearch;
    String flag;//页面不同而实现的效果不同
    private Marker mMarkerA;
    /**
     * The address of the last tapped nearby row; map taps and marker drags leave it unchanged.
     */
    String add;
    BitmapDescriptor bd = BitmapDescriptorFactory
            .fromResource(R.mipmap.icon_gcoding);//定位图标

    boolean isFirstLoc = true;// 是否首次定位

    // 网络访问相关
    private RequestQueue rQueue;
    /**
     * The shop coordinates read from the server reply in updateUser, before they are written to
     * preferences.
     */
    Double shop_lon, shop_lat;

    //进度条相关
    private CustomProgressDialog progressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_map);
        ButterKnife.bind(this);

        progressDialog = new CustomProgressDialog(this);
        rQueue = Volley.newRequestQueue(this);

        ivSearch.setOnClickListener(this);
        ivReturn.setOnClickListener(this);

        // With "regiter" the search button forwards the choice to StoreInfo2Activity, and with
        // "personal_center" it saves the choice through updateUser; with any other value it does
        // nothing.
        flag = getIntent().getStringExtra("flag");

        adatper = new BaiduMapAdatper(this, datas, R.layout.adapter_baidumap_item);
        lvLocationNearby.setAdapter(adatper);

        mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        mBaiduMap = mMapView.getMap();

        mPoiSearch = PoiSearch.newInstance();
        mPoiSearch.setOnGetPoiSearchResultListener(this);

        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);

        // initLocation uses mBaiduMap, and the fixes it starts lead to initOverlay, which needs
        // mSearch, mPoiSearch and adatper, so all of these are created above first.
        initLocation();
        initListener();

        // Runs only for "personal_center": it places the marker at the shop coordinates that
        // updateUser's success path saved in preferences.
        if (!"regiter".equals(flag) && "personal_center".equals(flag)) {
            double Lat = Double.parseDouble(PreferenceUtil.getValue(
                    "shop_lat", getBaseContext()));
            double Lon = Double.parseDouble(PreferenceUtil.getValue(
                    "shop_lon", getBaseContext()));
            initOverlay(Lat,Lon);
        }
    }

    /**
     * Turns on the my-location layer and starts a LocationClient that reports to myListener, with
     * high-accuracy bd09ll fixes that include address and POI data.
     */
    private void initLocation() {
        // 开启定位图层
        mBaiduMap.setMyLocationEnabled(true);

        // 定位初始化
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        mLocClient.start();

        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 设置定位模式
        option.setCoorType("bd09ll");// 返回的定位结果是百度经纬度
        // 设置发起定位请求的间隔时间为1000ms
        option.setScanSpan(1000);
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setOpenGps(true);// 打开GPS

        //设置是否当GPS有效时按照1S/1次频率输出GPS结果
        option.setLocationNotify(true);
        //设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到
        option.setIsNeedLocationDescribe(true);
        //设置是否需要POI结果，可以在BDLocation.getPoiList里得到
        option.setIsNeedLocationPoiList(true);
        // 设置定位时是否需要杀死正在运行的进程
        option.setIgnoreKillProcess(false);
        // 设置是否忽略缓存文件的异常
        option.SetIgnoreCacheException(false);
        // 不使用模拟GPS定位
        option.setEnableSimulateGps(false);

        mLocClient.setLocOption(option);
    }

    @Override
    public void initView() {

    }

    //监听事件
    private void initListener() {
        //地图点击事件
        mBaiduMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            // A tap anywhere on the map moves the marker there and reruns the reverse geocode and
            // the nearby search, but add keeps its old value.
            @Override
            public void onMapClick(LatLng latLng) {
                //把图标移到响应位置
                initOverlay(latLng.latitude, latLng.longitude);
            }

            @Override
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
        });

        lvLocationNearby.setOnItemClickListener(new MyItemClickListener());
    }

    /**
     * Handles the two title-bar views that onCreate registered with this activity as their click
     * listener.
     */
    @Override
    public void viewClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;

            case R.id.iv_search:
                // Passes add and llA on without saving them; add is still null if no nearby row
                // has been tapped.
                if ("regiter".equals(flag)) {
                    Intent intent = new Intent(this, StoreInfo2Activity.class);
                    intent.putExtra("address", add);
                    intent.putExtra("location", llA);
                    intent.putExtra("type", 10);
                    startActivity(intent);
                    finish();
                } else if ("personal_center".equals(flag)) {
                    updateUser(add, llA);
                }

                break;

        }
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

    }

    /**
     * Labels the geocoded point with its address as a text overlay. An error result only shows a
     * toast, and a null or empty address adds nothing.
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        if (reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
        } else {
            if (reverseGeoCodeResult.getAddress() != null && !StringUtil.isEmpty(reverseGeoCodeResult.getAddress())) {
                OverlayOptions textOption = new TextOptions()
                        .bgColor(0xAAFFFF00)
                        .fontSize(24)
                        .fontColor(0xFFFF00FF)
                        .text(reverseGeoCodeResult.getAddress())
                        .position(reverseGeoCodeResult.getLocation());
                mBaiduMap.addOverlay(textOption);
            }
        }
    }

    //搜索周边信息
    @Override
    public void onGetPoiResult(PoiResult poiResult) {
        // A null result or any error code gives a toast, and the list keeps whatever searchNearby
        // left in it.
        if (poiResult == null || poiResult.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "未找到结果", Toast.LENGTH_LONG)
                    .show();
        } else {
            if (datas != null){
                // Appends rather than replaces, because searchNearby already cleared the list when
                // it started this search.
                datas.addAll(poiResult.getAllPoi());
                adatper.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onGetPoiDetailResult(PoiDetailResult poiDetailResult) {

    }

    /**
     * 实现地图的放大缩小移动到指定位置
     */
    private void updateLocation(LatLng ll) {
        // Moves the existing marker to ll, which matters after a drag, and closes any open info
        // window; before the first initOverlay there is no marker to move.
        if (mMarkerA != null) {
            mMarkerA.setPosition(ll);
            mBaiduMap.hideInfoWindow();
        }

        MapStatus.Builder builder = new MapStatus.Builder();
        // The camera is centred on the point at zoom 18, and the change is animated.
        builder.target(ll).zoom(18f);
        mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        // Asynchronous; the address arrives later in onGetReverseGeoCodeResult.
        mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
    }

    /**
     * 添加标注，和Marker拖放控制Marker
     */
    public void initOverlay(double Latitude, double Longitude) {
        // Clearing removes the old marker and all address text overlays, so the map keeps a single
        // marker.
        mBaiduMap.clear();
        // 添加一个可拖动的Marker
        llA = new LatLng(Latitude, Longitude);
        MarkerOptions markerOptions = new MarkerOptions().position(llA).icon(bd)
                .zIndex(9).draggable(true);
        // 掉下动画
        markerOptions.animateType(MarkerOptions.MarkerAnimateType.drop);
        // Keeping this handle lets updateLocation move the marker later instead of adding another
        // one.
        mMarkerA = (Marker) (mBaiduMap.addOverlay(markerOptions));

        // 拖拽
        mBaiduMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
            public void onMarkerDrag(Marker marker) {
            }

            // After a drag the marker stays where it was dropped, and the camera, the address
            // label and the nearby list follow its new position.
            public void onMarkerDragEnd(Marker marker) {
                LatLng ll = new LatLng(marker.getPosition().latitude,
                        marker.getPosition().longitude);
                updateLocation(ll);
                searchNearby(ll);
            }

            public void onMarkerDragStart(Marker marker) {
            }
        });
        // Zooms in and requests the address first, then refreshes the nearby list for the same
        // point.
        updateLocation(llA);

        searchNearby(llA);
    }

    /**
     * Empties the list and the selection, then asks for places matching "店铺" within 1000 metres of
     * the given point; the matches arrive in onGetPoiResult.
     */
    private void searchNearby(LatLng llA) {
        datas.clear();
        // 新的列表里还没有选中的一行
        preCheckedPosition = -1;
        // Tells the adapter that no row is selected, which matches preCheckedPosition being -1.
        adatper.setSelection(-1);
        adatper.notifyDataSetChanged();
        PoiNearbySearchOption searchOption = new PoiNearbySearchOption().location(llA)
                .keyword("店铺").radius(1000);

        mPoiSearch.searchNearby(searchOption);
    }

    /**
     * The MapView is paused here and resumed in onResume, in step with the activity.
     */
    @Override
    public void onPause() {
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    /**
     * Stops location updates and releases the map view and the marker bitmap; bd can't be used for
     * new markers after recycle.
     */
    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        mLocClient.stop();
        // 关闭定位图层
        mBaiduMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        // A null mMapView makes MyLocationListenner ignore any fix delivered after destruction.
        mMapView = null;
        bd.recycle();
        super.onDestroy();
    }

    /**
     * 百度地图定位接口监听
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }

            // Only the first fix places the marker; the later fixes, which keep arriving every
            // 1000 ms, change nothing.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(location.getLatitude(),
                        location.getLongitude());
                initOverlay(location.getLatitude(), location.getLongitude());
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {

        }

    }

    //搜索周边adapter监听
    private class MyItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Tapping the row that is already selected does nothing.
            if (preCheckedPosition != position) {
                adatper.setSelection(position);
                // Turns the adapter position into an index among the visible rows; for example,
                // previous 7 with first visible 5 gives child 2. When preCheckedPosition is -1 or
                // the old row is off screen, getChildAt returns null and nothing is hidden.
                View preCheckedView = lvLocationNearby.getChildAt(preCheckedPosition - lvLocationNearby.getFirstVisiblePosition());
                if (preCheckedView != null) {
                    ImageView ivSelector = (ImageView) preCheckedView.findViewById(R.id.adapter_baidumap_location_checked);
                    ivSelector.setVisibility(View.GONE);
                }
                preCheckedPosition = position;
                // The row is read before initOverlay, because initOverlay runs searchNearby, which
                // clears datas.
                PoiInfo info = datas.get(position);
                llA = info.location;
                add = info.address;

                // Through searchNearby this also resets preCheckedPosition to -1 and the adapter
                // selection, while the tapped row's icon is shown directly below.
                initOverlay(llA.latitude, llA.longitude);

                ImageView ivSelector = (ImageView) view.findViewById(R.id.adapter_baidumap_location_checked);
                ivSelector.setVisibility(View.VISIBLE);
            }
        }
    }

    //修改店铺地址
    private void updateUser(String address, LatLng ll) {

        //设置请求参数
        String userId;
        // The server receives the address as working_position and the point as shop_location[0]
        // latitude and shop_location[1] longitude, both as decimal strings.
        Map<String, String> params = new HashMap<>();

        // The dialog is closed by the error listener, or after a response has been parsed.
        progressDialog.createDialog(this);

        userId = PreferenceUtil.getValue("id", this);
        params.put("uid", userId);
        params.put("working_position", address);
        params.put("shop_location[0]", ll.latitude + "");
        params.put("shop_location[1]", ll.longitude + "");


        Request<JSONObject> request = new NormalPostRequest("https://www.shop-service.example/api/user/changeprofile", new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                Log.e("修改店铺地址" + jsonObject);
                try {
                    String succeed = jsonObject.getString("succeed");
                    // A succeed value of "1" means saved and "0" means failed; any other value
                    // only closes the dialog.
                    if ("1".equals(succeed)) {
                        ToastUtil.getNormalToast(ShopAddressMap3.this, "资料修改成功");
                        JSONObject user = jsonObject.getJSONObject("user");
                        String role = user.getString("role");
                        // The shop object is read only for roles "1" and "2"; other roles skip the
                        // preference update but still move on.
                        if ("1".equals(role) || "2".equals(role)) {
                            JSONObject shop = user.getJSONObject("shop");
                            String  working_position = shop.getString("working_position");
                            // A missing or non-numeric shop_lon makes getDouble throw, so the
                            // value falls back to 0.0; shop_lat below works the same way.
                            try {
                                shop_lon = shop.getDouble("shop_lon");
                            } catch (Exception e) {
                                shop_lon = 0.0;

                            }
                            try {
                                shop_lat = shop.getDouble("shop_lat");
                            } catch (Exception e) {
                                shop_lat = 0.0;
                            }
                            // These are the keys onCreate reads for "personal_center", so the next
                            // visit shows the saved position.
                            PreferenceUtil.setEdit("working_position", working_position, getBaseContext());
                            PreferenceUtil.setEdit("shop_lon", shop_lon + "", getBaseContext());
                            PreferenceUtil.setEdit("shop_lat", shop_lat + "", getBaseContext());
                        }
                        // Forwards the same add and llA fields that were posted, as the "regiter"
                        // path in viewClick does.
                        Intent intent = new Intent(ShopAddressMap3.this, StoreInfo2Activity.class);
                        intent.putExtra("address", add);
                        intent.putExtra("location", llA);
                        intent.putExtra("type", 10);
                        startActivity(intent);
                        finish();
                    } else if ("0".equals(succeed)) {
                        ToastUtil.getNormalToast(ShopAddressMap3.this, "资料修改失败");
                    }

                    progressDialog.stopProgressDialog();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                ToastUtil.getNormalToast(getBaseContext(), "请求失败,请重新请求");
                progressDialog.stopProgressDialog();
            }
        }, params);
        // Volley's DefaultRetryPolicy with a 36000 ms timeout, zero retries and a backoff
        // multiplier of 0.
        request.setRetryPolicy(new DefaultRetryPolicy(36000, 0, 0));

        rQueue.add(request);
    }


}
