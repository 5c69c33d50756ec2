/*
 * Shows a list of stores for a city, which comes first from a one-shot Baidu location fix and
 * later from a city chosen in CitySelecterActivity. Each city query goes through ConsultService
 * and refills the stores list. The list is then passed through filterData using the current search
 * text, so typing and fresh results both go through the same filter before reaching
 * FindStoreAdapter. Tapping a row opens ShopInfoActivity with that store's id.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.adapter.FindStoreAdapter;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.base.BaseService;
import net.galtenex.yanbaba.opto.base.MyApplication;
import net.galtenex.yanbaba.opto.bean.StoreBean;
import net.galtenex.yanbaba.opto.city.CitySelecterActivity;
import net.galtenex.yanbaba.opto.service.ConsultService;
import net.galtenex.yanbaba.opto.util.CharacterParser;
import net.galtenex.yanbaba.opto.util.EditTextClears;

/**
 * 描述：查分店面的类
 */

public class FindStoreActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ImageView ivReturn;
    private TextView tvLocation;
    private ListView lvStore;
    /**
     * Holds the full, unfiltered result of the last city query; the adapter is only ever given
     * this list or a filtered copy of it.
     */
    private ArrayList<StoreBean> stores;//列表数据源
    private FindStoreAdapter storeAdapter;
    private LinearLayout llLocation;
    private EditTextClears et_search;
    private CharacterParser characterParser;
    public LocationClient mLocationClient;
    public BDLocationListener myListener = new FindStoreActivity.MyLocationListener();
    /**
     * Full city name from the location fix, last character included; stays null until the first
     * fix arrives, and onClick checks that.
     */
    private String city;
    private String newAddrees;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_store);
        initViews();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A city picked in CitySelecterActivity comes back here. When "citylength" is a single
        // character, "cityName" is used instead; for example "citylength" = "A" queries cityName.
        // Any longer value is used as the city itself.
        String city = intent.getStringExtra("cityName");
        String citylength = intent.getStringExtra("citylength");
        if (citylength != null && !"".equals(citylength)) {
            if (citylength.length() == 1) {
                getFindStoreShop(city);
                tvLocation.setText(city);

            } else {
                getFindStoreShop(citylength);
                tvLocation.setText(citylength);

            }
        } else {
            getFindStoreShop(city);
            tvLocation.setText(city);

        }

    }

    /**
     * 根据城市查询店
     *
     * @param city
     */
    private void getFindStoreShop(String city) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("area",city);
        // Both callbacks end in filterData with the current search text, so the list shown always
        // matches what is typed. On error the list is emptied first, so the previous city's stores
        // are not left on screen under the new city.
        ConsultService.me.getFindStoreShop(context, true, params, new BaseService.ServiceBeanCallBack<ArrayList<StoreBean>>() {
            @Override
            public void success(ArrayList<StoreBean> storeBean) {
                stores.clear();
                stores.addAll(storeBean);
                filterData(et_search.getText().toString());
            }

            @Override
            public void erro(String failReason) {
                stores.clear();
                filterData(et_search.getText().toString());
                Toast.makeText(context,failReason,Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initViews() {
        // The list must exist before the adapter wraps it and before any location callback or
        // query result tries to fill it.
        stores = new ArrayList<>();
        ivReturn = (ImageView) findViewById(R.id.iv_return);
        tvLocation = (TextView) findViewById(R.id.tv_location);
        lvStore = (ListView) findViewById(R.id.lv_store);
        llLocation = (LinearLayout) findViewById(R.id.ll_location);
        et_search = (EditTextClears) findViewById(R.id.et_search);
        /* 汉字转换成拼音的类 */
        characterParser = CharacterParser.getInstance();
        /**
         * 百度定位
         */
        mLocationClient = new LocationClient(MyApplication.getContext());     //声明LocationClient类
        // The listener takes only the first fix: it stops this client after one callback and then
        // starts the store query.
        mLocationClient.registerLocationListener(myListener);    //注册监听函数
        initLocation(0);
        mLocationClient.start();
        // The adapter is created after the location client starts, so filterData runs only once a
        // text change or query result calls it.
        storeAdapter = new FindStoreAdapter(context, stores);
        lvStore.setAdapter(storeAdapter);
        llLocation.setOnClickListener(this);
        ivReturn.setOnClickListener(this);
        lvStore.setOnItemClickListener(this);
//监听输入框，根据输入框的获取数据执行过滤
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Filtering runs on each keystroke against the stores already loaded; it sends no
                // new request.
                filterData(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void viewClick(View v) {

    }

    /**
     * 过滤输入框
     *
     * @param filterStr
     */
    private void filterData(String filterStr) {
        ArrayList<StoreBean> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            // With no filter text the adapter gets the stores list itself, not a copy.
            filterDateList = stores;
        } else {
            filterDateList.clear();
            for (StoreBean sortModel : stores) {
                String name = sortModel.getStoreName();
                // A store is kept if its name contains the text anywhere, or if the string
                // getSelling returns for the name starts with it. Both checks are case-sensitive,
                // and a null store name would throw here.
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }
        storeAdapter.setData(filterDateList);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_return:
                finish();
                break;

            case R.id.ll_location:
                Intent intent = new Intent(context, CitySelecterActivity.class);
                if (city != null) {// 定位还没有返回城市时不带当前城市
                    // Only sent once a fix has set city; the last character is dropped, the same
                    // trim used when showing and querying.
                    intent.putExtra("city",city.substring(0, city.length() - 1));
                }
                startActivity(intent);
                break;

        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (parent.getId()) {
            case R.id.lv_store:
                Intent intent = new Intent(this, ShopInfoActivity.class);
                // The item is read from the adapter at the tapped position, so it is the filtered
                // entry, not stores.get(position).
                intent.putExtra("optometrist_id", ((StoreBean) parent.getItemAtPosition(position)).getId());
                startActivity(intent);
                break;
        }
    }

    /**
     * 初始化定位参数配置
     */
    private void initLocation(int span) {
        // Sets high-accuracy mode with bd09ll coordinates and asks for address, description and
        // POI data. Address is needed, because onReceiveLocation reads address and city from it.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
        option.setCoorType("bd09ll");//返回的定位结果是百度经纬度
        option.setScanSpan(span);//设置发起定位请求的间隔时间
        option.setIsNeedAddress(true);//返回的定位结果包含地址信息

        option.setOpenGps(true);//打开gps

        option.setLocationNotify(true);
        option.setIsNeedLocationDescribe(true);//返回的定位结果包含地址描述信息
        option.setIsNeedLocationPoiList(true);//返回的定位结果包含POI信息
        option.setIgnoreKillProcess(false);//设置定位SDK在定位结束后，是否杀死定位服务进程
        option.SetIgnoreCacheException(false);
        option.setEnableSimulateGps(false);//设置是否模拟手机的GPS功能
        //设置locationClientOption
        mLocationClient.setLocOption(option);
    }

    /**
     * 实现实位回调监听
     */
    class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation bdLocation) {


            // The last character of the city name is removed before display and query; a
            // three-character name, for example, is shown and queried as its first two characters.
            // When city is null nothing is shown or queried, but the client is still stopped.
            newAddrees = bdLocation.getAddress().address;
            city = bdLocation.getAddress().city;
            if (city != null) {
                tvLocation.setText(city.substring(0, city.length() - 1));
                getFindStoreShop(city.substring(0, city.length() - 1));
            }
            mLocationClient.stop();
        }
    }
}
