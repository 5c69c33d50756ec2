/*
 * Shows one optical shop's details and photos, then hands off either to a photo viewer or to a
 * registration screen. The shop is fetched once, from onCreate, through ConsultService. The
 * request is keyed by the optometrist id that initView reads from the launching intent. The
 * success callback fills the text views and loads up to eight photo URLs into fixed image slots.
 * Only then does it store the bean, which viewClick needs before it reacts to any tap. A failed
 * load only shows the reason as a toast, so every tap stays ignored.
 */
package net.galtenex.yanbaba.opto.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;

import net.galtenex.yanbaba.opto.R;
import net.galtenex.yanbaba.opto.base.BaseActivity;
import net.galtenex.yanbaba.opto.base.BaseService;
import net.galtenex.yanbaba.opto.bean.ShopInfoBean;
import net.galtenex.yanbaba.opto.service.ConsultService;

/**
 * 眼镜店详情
 *
 */
public class ShopInfoActivity extends BaseActivity {

    private TextView tv_shop_name;
    private TextView tv_address;
    private TextView tv_service_describe;
    private TextView tv_finish;
    /**
     * Row holding photo slots 5 to 8; it is hidden only when the bean has null for all four of
     * those photos.
     */
    private LinearLayout lv_chat_detail;
    /**
     * Slots ima1 to ima8 show shop_price_1 to shop_price_8, and when tapped they open the viewer
     * at index 0 to 7 in the same order.
     */
    private ImageView store_info_ima1;
    private ImageView store_info_ima2;
    private ImageView store_info_ima3;
    private ImageView store_info_ima4;
    private ImageView store_info_ima5;
    private ImageView store_info_ima6;
    private ImageView store_info_ima7;
    private ImageView store_info_ima8;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Assigned only in the success callback, so it stays null until the shop detail has loaded.
     * viewClick reads it for every case, and ignores taps until then.
     */
    private ShopInfoBean storeBean;

    /**
     * Taken from the "optometrist_id" intent extra and sent to the server as the "user" query
     * parameter.
     */
    private String optometrist_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request reads optometrist_id, which only initView assigns, so initView must already
        // have run by this point for the query to carry an id.
        getOptistShopInfo();
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_shop_info);
        optometrist_id = getIntent().getStringExtra("optometrist_id");
        setTitle("眼镜店详情","",false, 0,null);
        tv_shop_name = (TextView) findViewById(R.id.tv_shop_name);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_service_describe = (TextView) findViewById(R.id.tv_service_describe);
        tv_finish = (TextView) findViewById(R.id.tv_finish);
        store_info_ima1 = (ImageView) findViewById(R.id.store_info_ima1);
        store_info_ima2 = (ImageView) findViewById(R.id.store_info_ima2);
        store_info_ima3 = (ImageView) findViewById(R.id.store_info_ima3);
        store_info_ima4 = (ImageView) findViewById(R.id.store_info_ima4);
        store_info_ima5 = (ImageView) findViewById(R.id.store_info_ima5);
        store_info_ima6 = (ImageView) findViewById(R.id.store_info_ima6);
        store_info_ima7 = (ImageView) findViewById(R.id.store_info_ima7);
        store_info_ima8 = (ImageView) findViewById(R.id.store_info_ima8);
        lv_chat_detail = (LinearLayout) findViewById(R.id.lv_chat_detail);
        tv_finish.setOnClickListener(this);
        store_info_ima1.setOnClickListener(this);
        store_info_ima2.setOnClickListener(this);
        store_info_ima3.setOnClickListener(this);
        store_info_ima4.setOnClickListener(this);
        store_info_ima5.setOnClickListener(this);
        store_info_ima6.setOnClickListener(this);
        store_info_ima7.setOnClickListener(this);
        store_info_ima8.setOnClickListener(this);
    }


    /**
     * Builds a query holding the optometrist id and asks ConsultService for the shop detail. The
     * result arrives through the callback rather than as a return value, so nothing after this
     * call can assume the bean is loaded.
     */
    private void getOptistShopInfo() {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("user", optometrist_id);
        ConsultService.me.
                getShopDetail(context, params, new BaseService.ServiceBeanCallBack<ShopInfoBean>() {
                    @Override
                    public void success(ShopInfoBean storeBean) {
                        // The description goes to a static method of ShopInfoBean rather than to
                        // this instance, so anything it keeps is shared beyond this screen.
                        ShopInfoBean.setShop_explains(storeBean.getShop_explain());
                        // A null field leaves the layout's default text in place instead of
                        // clearing it.
                        if(storeBean.getShop_name()!=null){
                            tv_shop_name.setText(storeBean.getShop_name());
                        }
                        if(storeBean.getWorking_position()!=null){
                            tv_address.setText(storeBean.getWorking_position());
                        }
                        if(storeBean.getShop_explain()!=null){
                            tv_service_describe.setText(storeBean.getShop_explain());
                        }
                        // Photos 1 to 4 are loaded with no null or empty check, and slots 2 to 4
                        // are made visible unconditionally, so the first row always shows four
                        // slots.
                        imageLoader.displayImage(storeBean.getShop_price_1(), store_info_ima1);
                        imageLoader.displayImage(storeBean.getShop_price_2(), store_info_ima2);
                        imageLoader.displayImage(storeBean.getShop_price_3(), store_info_ima3);
                        imageLoader.displayImage(storeBean.getShop_price_4(), store_info_ima4);
                        store_info_ima2.setVisibility(View.VISIBLE);
                        store_info_ima3.setVisibility(View.VISIBLE);
                        store_info_ima4.setVisibility(View.VISIBLE);

                        // Slots 5 to 8 appear only for a non-null, non-empty URL. For example, a
                        // bean with only shop_price_5 set shows slot 5 and leaves 6 to 8 in their
                        // layout state.
                        if (storeBean.getShop_price_5()!=null&&!"".equals(storeBean.getShop_price_5())){
                            store_info_ima5.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(storeBean.getShop_price_5(), store_info_ima5);
                        }
                        if (storeBean.getShop_price_6()!=null&&!"".equals(storeBean.getShop_price_6())){
                            store_info_ima6.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(storeBean.getShop_price_6(), store_info_ima6);
                        }
                        if (storeBean.getShop_price_7()!=null&&!"".equals(storeBean.getShop_price_7())){
                            store_info_ima7.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(storeBean.getShop_price_7(), store_info_ima7);
                        }
                        if (storeBean.getShop_price_8()!=null&&!"".equals(storeBean.getShop_price_8())){
                            store_info_ima8.setVisibility(View.VISIBLE);
                            imageLoader.displayImage(storeBean.getShop_price_8(), store_info_ima8);
                        }
                        // This check tests only for null, so a bean whose photo 5 is "" keeps the
                        // second row visible even though no image was drawn into it.
                        if(storeBean.getShop_price_5()==null&&storeBean.getShop_price_6()==null
                                &&storeBean.getShop_price_7()==null&&storeBean.getShop_price_8()==null){
                            lv_chat_detail.setVisibility(View.GONE);
                        }

                        // Stored last, after every view is filled, so a tap never sees a bean
                        // whose data is not yet on screen.
                        ShopInfoActivity.this.storeBean = storeBean;
                    }

                    @Override
                    public void erro(String failReason) {
                        // On failure storeBean stays null, so apart from this toast the screen
                        // does not respond to taps.
                        Toast.makeText(ShopInfoActivity.this.context, failReason, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void viewClick(View v) {
        Intent it;
        if (storeBean == null) {// 门店详情还没有加载成功
            return;
        }
        switch (v.getId()) {
            case R.id.tv_finish:
                // Passes the shop's id, name, coordinates, address and first photo URL on to
                // registration, then finishes so that going back does not return here.
                it = new Intent(context, RegisterInfoActivity.class);
                it.putExtra("shopId",storeBean.getId());
                it.putExtra("shopName",storeBean.getShop_name());
                it.putExtra("shopLon",storeBean.getShop_lon());
                it.putExtra("shopLat",storeBean.getShop_lat());
                it.putExtra("address",storeBean.getWorking_position());
                it.putExtra("file1",storeBean.getShop_price_1());
                startActivity(it);
                finish();
                break;
            case R.id.store_info_ima1:
                // The viewer gets the whole bean plus the tapped slot's zero-based index, from
                // ima1 as 0 through ima8 as 7. ShopInfoBean must therefore be a type that
                // Intent.putExtra accepts.
                it = new Intent(context, LookPhotoActivity.class);
                it.putExtra("currentItem",0);
                it.putExtra("bean",storeBean);
                startActivity(it);
                break;
            case R.id.store_info_ima2:
                it = new Intent(context, LookPhotoActivity.class);
                it.putExtra("currentItem",1);
                it.putExtra("bean",storeBean);
                startActivity(it);
                break;
            case R.id.store_info_ima3:
                it = new Intent(context, LookPhotoActivity.class);
                it.putExtra("currentItem",2);
                it.putExtra("bean",storeBean);
                startActivity(it);
                break;
            case R.id.store_info_ima4:
                it = new Intent(context, LookPhotoActivity.class);
                it.putExtra("currentItem",3);
                it.putExtra("bean",storeBean);
                startActivity(it);
                break;
            case R.id.store_info_ima5:
                it = new Intent(context, LookPhotoActivity.class);
                it.putExtra("currentItem",4);
                it.putExtra("bean",storeBean);
                startActivity(it);
                break;
            case R.id.store_info_ima6:
                it = new Intent(context, LookPhotoActivity.class);
                it.putExtra("currentItem",5);
                it.putExtra("bean",storeBean);
                startActivity(it);
                break;
            case R.id.store_info_ima7:
                it = new Intent(context, LookPhotoActivity.class);
                it.putExtra("currentItem",6);
                it.putExtra("bean",storeBean);
                startActivity(it);
                break;
            case R.id.store_info_ima8:
                it = new Intent(context, LookPhotoActivity.class);
                it.putExtra("currentItem",7);
                it.putExtra("bean",storeBean);
                startActivity(it);
                break;
        }
    }


}
