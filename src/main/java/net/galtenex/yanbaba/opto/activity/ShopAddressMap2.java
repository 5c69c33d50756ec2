/*
 * Shows a Baidu map centred on the device's position, reports the address of any point the user
 * picks, and stops locating when the activity closes. initView inflates the layout and sets the
 * zoom. It then starts a location client whose listener pushes each fix into the map's location
 * layer and into the latitude and longitude fields. It also wires listeners for map taps, marker
 * clicks and marker drags. A tap shows a bubble at that point, and clicking the bubble or
 * finishing a drag sends the point to reverseGeoCode, whose answer arrives asynchronously as a
 * toast.
 */
package net.galtenex.yanbaba.opto.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.base.BaseActivity;

/**
 * 验光配镜店用户选地址界面
 */
public class ShopAddressMap2 extends BaseActivity {
    private MapView mMapView;
    private BaiduMap bdMap;
    private ImageView ivReturn;
    private TextView ivSearch;
    /**
     * Cleared by the first location callback, so only the first fix recentres the map and shows
     * the address toast; later fixes only move the location dot.
     */
    private boolean isFirstLoc = true;

    private RelativeLayout rlTitle;
    private ListView lvLocationNearby;
    /**
     * Overwritten by every location callback with the latest fix, in the bd09ll coordinates
     * requested from the client.
     */
    private double latitude, longitude;

    private Marker marker1;
    private LocationClient locClient;
    BDLocationListener locListener;
    private LocationClientOption.LocationMode currentMode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initView() {

        setContentView(R.layout.activity_register_map);

        this.ivReturn = (ImageView) this.findViewById(R.id.iv_return);
        this.ivSearch = (TextView) this.findViewById(R.id.iv_search);
        this.rlTitle = (RelativeLayout) this.findViewById(R.id.rl_title);

        mMapView = (MapView) this.findViewById(R.id.mapview_location);
        lvLocationNearby = (ListView) this.findViewById(R.id.lv_location_nearby);

        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(15.0f);
        bdMap = mMapView.getMap();
        bdMap.setMapStatus(msu);
        bdMap.setMyLocationEnabled(true); //打开定位图层

        locClient = new LocationClient(ShopAddressMap2.this); //定位的初始化
        this.locListener = new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // A null fix is dropped at once; the next check also skips the update while bdMap
                // is still null.
                if (null == bdLocation) return;
                if (bdLocation != null && bdMap != null) {
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(bdLocation.getRadius()) // 设置定位数据的精度信息，单位：米
                            .direction(100) // 方向信息，顺时针0-360
                            .latitude(bdLocation.getLatitude())
                            .longitude(bdLocation.getLongitude()).build();
                    bdMap.setMyLocationData(locData);
                    latitude = bdLocation.getLatitude();
                    longitude = bdLocation.getLongitude();

                    // Example: with fixes arriving at one and two seconds, only the first animates
                    // the map centre and toasts getAddrStr, which is filled because
                    // setAddrType("all") asks for the address.
                    if (isFirstLoc) {
                        isFirstLoc = false;
                        LatLng ll = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());  //地图中心点移动到当前位置
                        MapStatusUpdate msu = MapStatusUpdateFactory.newLatLng(ll);
                        bdMap.animateMapStatus(msu);
                        Toast.makeText(getApplicationContext(), bdLocation.getAddrStr(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };
        locClient.registerLocationListener(this.locListener);    // 注册监听函数

        LocationClientOption option = new LocationClientOption(); //定位属性
        option.setOpenGps(true);        //打开gps
        // bd09ll matches the map's own coordinate system, so fix values can be used as map LatLng
        // points without conversion.
        option.setCoorType("bd09ll");   //设置坐标类型
        option.setAddrType("all");
        // With a 1000 ms span the listener fires about once per second until the client is
        // stopped in onDestroy.
        option.setScanSpan(1000);       //设置发起定位请求的间隔，以ms为单位
        locClient.setLocOption(option); //参数传给定位客户端
        locClient.start();      //启动定位

        //标记点击监听器
        bdMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            public boolean onMarkerClick(final Marker marker) {
                // Only a click on marker1 toasts its position; returning false leaves the click
                // unconsumed by this listener.
                if (marker == marker1) {
                    LatLng ll = marker.getPosition();
                    bdMap.getProjection().toScreenLocation(ll);
                    Toast.makeText(ShopAddressMap2.this, ll.toString(), Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });

        //地图事件监听器
        bdMap.setOnMapClickListener(new BaiduMap.OnMapClickListener() {
            public boolean onMapPoiClick(MapPoi mapPoi) {
                return false;
            }
            // Each tap replaces any bubble already shown with a new one anchored at the tapped
            // point.
            public void onMapClick(LatLng latLng) {
                displayInfoWindow(latLng);
            }
        });

        //拖曳定位标记
        bdMap.setOnMarkerDragListener(new BaiduMap.OnMarkerDragListener() {
            public void onMarkerDrag(Marker arg0) {

            }
            public void onMarkerDragEnd(Marker arg0) {
                Toast.makeText(ShopAddressMap2.this, "拖拽结束，新位置：" + arg0.getPosition().latitude
                        + ", " + arg0.getPosition().longitude, Toast.LENGTH_LONG).show();
                // The marker's final position is passed on; the address shows later, when the
                // geocoder answers.
                reverseGeoCode(arg0.getPosition()); //逆地理编码
            }
            public void onMarkerDragStart(Marker arg0) {

            }
        });

    }

    /**
     * 逆地理编码
     * @param latLng  经纬度值
     */
    private void reverseGeoCode(LatLng latLng) {
        // A new GeoCoder is made per lookup, and the listener is set before the request is sent,
        // so the callback is in place before any result can arrive.
        GeoCoder geoCoder = GeoCoder.newInstance();
        OnGetGeoCoderResultListener listener = new OnGetGeoCoderResultListener() {
            //正向地理编码查询结果回调函数
            public void onGetGeoCodeResult(GeoCodeResult result) {
                if (result != null && result.error != SearchResult.ERRORNO.NO_ERROR) {
                }
            }

            //反向地理编码查询结果回调函数
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // A null result or any error code gives the not-found toast instead of an address.
                if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    Toast.makeText(ShopAddressMap2.this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
                    return;
                }
                    Toast.makeText(ShopAddressMap2.this, "位置：" + result.getAddress(), Toast.LENGTH_LONG).show();
            }
        };
        geoCoder.setOnGetGeoCodeResultListener(listener);
        geoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
    }

    @Override
    public void viewClick(View view) {

    }

    /**
     * 显示气泡弹窗
     * @param latLng   点击的地理位置点
     */
    private void displayInfoWindow(final LatLng latLng) {
        // The button is turned into a bitmap by fromView, so it is drawn as an image; taps on it
        // reach the InfoWindow click listener, not the button.
        Button btn = new Button(getApplicationContext());
        btn.setBackgroundResource(R.mipmap.navi_map_gps_locked);
        btn.setText("点我点我~");
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(btn);
        //定义点击事件监听
        InfoWindow.OnInfoWindowClickListener infoWindowClickListener = new InfoWindow.OnInfoWindowClickListener() {
            public void onInfoWindowClick() {
                // The lookup uses the point captured when the bubble was made, then the bubble is
                // hidden.
                reverseGeoCode(latLng);
                bdMap.hideInfoWindow();
            }
        };
        //创建InfoWindow
        InfoWindow infoWindow = new InfoWindow(bitmapDescriptor, latLng, -47, infoWindowClickListener);
        //显示InfoWindow
        bdMap.showInfoWindow(infoWindow);
    }

    @Override
    protected void onDestroy() {
        // 退出时停止定位，关闭定位图层并销毁地图
        locClient.stop();
        // Location updates are stopped before the layer is disabled and the map is destroyed, so a
        // late fix cannot write to a torn-down map.
        bdMap.setMyLocationEnabled(false);
        mMapView.onDestroy();
        super.onDestroy();
        // Runs after super.onDestroy, as the last step of teardown.
        ButterKnife.unbind(this);
    }
}
